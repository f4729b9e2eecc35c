/*
 * Holds a public enabled flag, default true, and creates Geocoder instances fixed to English
 * whatever the device locale.
 */
package app.boost;

import android.content.Context;
import android.location.Geocoder;

import java.util.Locale;

public class LocationHelper {
    public static LocationHelper instance;

    public boolean enabled = true;

    public final boolean isEnabled() {
        return enabled;
    }

    public final Geocoder createGeocoder(Context context) {
        return new Geocoder(context, Locale.ENGLISH);
    }
}
