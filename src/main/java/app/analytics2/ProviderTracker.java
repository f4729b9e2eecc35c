/*
 * Marks a single-provider tracker; AnalyticsManager keeps these in its trackers list.
 */
package app.analytics2;

public interface ProviderTracker extends AnalyticsTracker {

}
