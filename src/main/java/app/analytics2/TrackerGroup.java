/*
 * Marks a tracker that forwards each call to others, as AnalyticsManager does.
 */
package app.analytics2;

public interface TrackerGroup extends AnalyticsTracker {

}
