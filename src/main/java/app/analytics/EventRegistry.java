/*
 * Keeps one shared EventParams per key and creates an empty one on the first lookup. Callers then
 * add properties to the same stored map across calls.
 */
package app.analytics;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class EventRegistry {
    public static Map<String, EventParams> events = new ConcurrentHashMap<>();

    public static EventParams getEvent(String key) {
        if (events.get(key) == null) {
            events.put(key, new EventParams());
        }
        return events.get(key);
    }
}
