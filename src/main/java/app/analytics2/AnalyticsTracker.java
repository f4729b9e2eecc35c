/*
 * Event and user-property calls shared by each provider tracker and by AnalyticsManager, which
 * forwards them.
 */
package app.analytics2;

import java.util.Map;

public interface AnalyticsTracker {

    void logEvent(String eventName);

    void logEvent(String eventName, Map<String, Object> eventProperties);

    void logEvent(String eventName, Map<String, Object> eventProperties, boolean bool);

    void setUserProperties();
    void clearUserProperties();
}
