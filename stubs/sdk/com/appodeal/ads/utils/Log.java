// Stand-in for the Appodeal ad SDK (not served on Maven Central); part of the base the app's copied banner adapters
// (com.appodeal.ads.banner) build on.
package com.appodeal.ads.utils;

/**
 * The SDK's log, written to logcat under the tag "Appodeal".
 */
public class Log {
    public static void log(String message) {
        android.util.Log.d("Appodeal", message);
    }

    public static void log(Throwable throwable) {
        android.util.Log.w("Appodeal", throwable);
    }
}
