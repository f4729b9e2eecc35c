/*
 * Declares the three sendEvent overloads each provider tracker implements: name only, name with
 * properties, and name with properties and a boolean flag.
 */
package app.analytics2;

import java.util.LinkedList;
import java.util.Map;

public abstract class AbstractEventTracker {
    public AbstractEventTracker() {
        getClass().getSimpleName();

        new LinkedList<String>();
    }

    public abstract void sendEvent(String eventName);


    public abstract void sendEvent(String eventName, Map<String, Object> eventProperties);

    public abstract void sendEvent(String eventName, Map<String, Object> eventProperties, boolean bool);
}
