// Stand-in for the Appodeal ad SDK (not served on Maven Central); part of the base the app's copied banner adapters
// (com.appodeal.ads.banner) build on.
package com.appodeal.ads.networks.requests;

import android.os.Handler;
import android.os.Looper;

/**
 * The stand-in reaches no ad server: each request ends as "no fill" on the main thread.
 */
final class NoAdServer {
    static final Handler MAIN = new Handler(Looper.getMainLooper());

    static void answer(Runnable failure) {
        MAIN.post(failure);
    }
}
