// Stand-in for the Appodeal ad SDK (com.appodeal.ads, not served on Maven Central); part of the base the app's copied
// banner adapters (com.appodeal.ads.banner) build on.
package com.appodeal.ads;

import android.content.Context;

import com.appodeal.ads.utils.Log;
import com.appodeal.ads.utils.TrackingEvent;

public class AdUtils {
    /**
     * Reports a tracking URL; the stand-in reaches no ad server, so the event is only logged.
     */
    public static void track(String url, TrackingEvent event) {
        Log.log("track " + event + ": " + url);
    }

    public static float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }
}
