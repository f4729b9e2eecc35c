// Stand-in for the Appodeal ad SDK (not served on Maven Central); part of the base the app's copied banner adapters
// (com.appodeal.ads.banner) build on.
package com.appodeal.ads.utils.lifecycle;

import android.app.Activity;

/**
 * Resume and pause of the activities an ad is shown in.
 */
public interface ActivityLifecycleCallbacks {
    void onActivityResumed(Activity activity);

    void onActivityPaused(Activity activity);
}
