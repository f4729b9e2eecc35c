/*
 * Event whose parameter map stays null until the sender assigns it.
 */
package app.core.base.main.event;

import java.util.Map;

/**
 * Deep link query parameters for the main screen.
 */
public class DeepLinkSwitchEvent {
    public Map<String, String> queryPairs;
}
