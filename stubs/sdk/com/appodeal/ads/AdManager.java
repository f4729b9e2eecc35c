// Stand-in for the Appodeal ad SDK (com.appodeal.ads, not served on Maven Central); part of the base the app's copied
// banner adapters (com.appodeal.ads.banner) build on.
package com.appodeal.ads;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.appodeal.ads.utils.Log;

/**
 * Limits and settings shared by all ad units, and the callbacks their events are reported to.
 */
public class AdManager {
    /** Banners take the full screen width instead of their own. */
    public static boolean fullWidth;

    static final Callbacks callbacks = new Callbacks();
    static final Settings settings = new Settings();

    /** Largest ad width that fits on the screen, in dp. */
    public static int getMaxWidth() {
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        return Math.round(metrics.widthPixels / metrics.density);
    }

    /** Largest ad height that fits on the screen, in dp. */
    public static int getMaxHeight() {
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        return Math.round(metrics.heightPixels / metrics.density);
    }

    public static boolean isTablet() {
        Configuration configuration = Resources.getSystem().getConfiguration();
        return configuration.smallestScreenWidthDp >= 600;
    }

    public static Callbacks getCallbacks() {
        return callbacks;
    }

    public static Settings getSettings() {
        return settings;
    }

    /**
     * Where and how a loaded ad is shown.
     */
    public static class ShowParams {
    }

    public static class Settings {
        /** Whether tracking data is built for loaded ads; off unless the host turns it on. */
        public boolean sendingEnabled;

        public boolean isSendingEnabled() {
            return sendingEnabled;
        }
    }

    /**
     * Records each ad unit event in the SDK log.
     */
    public static class Callbacks {
        public void onAdLoaded(AdRequestCallback callback, AdUnit adUnit) {
            Log.log("ad loaded: " + adUnit);
        }

        public void onAdLoadFailed(AdRequestCallback callback, AdUnit adUnit, AdError error) {
            Log.log("ad load failed: " + adUnit + ", " + error);
        }

        public void onAdFailed(AdRequestCallback callback, AdUnit adUnit) {
            Log.log("ad failed: " + adUnit);
        }

        public void onAdClicked(AdRequestCallback callback, AdUnit adUnit) {
            Log.log("ad clicked: " + adUnit);
        }

        public void onAdExpired(AdRequestCallback callback, AdUnit adUnit) {
            Log.log("ad expired: " + adUnit);
        }
    }
}
