/*
 * Holds the conversion data map its creator passes; the constructor stores that reference as given
 * and does not copy the map.
 */
package shared.app.core.bus.events;

import java.util.Map;

/**
 * Install conversion data with a deep link.
 */
public class InstallConversionEvent {
    public final Map<String, String> conversionData;

    public InstallConversionEvent(Map<String, String> conversionData) {
        this.conversionData = conversionData;
    }
}
