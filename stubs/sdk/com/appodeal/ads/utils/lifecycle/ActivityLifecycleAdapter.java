// Stand-in for the Appodeal ad SDK (not served on Maven Central); part of the base the app's copied banner adapters
// (com.appodeal.ads.banner) build on.
package com.appodeal.ads.utils.lifecycle;

import android.app.Activity;

/**
 * ActivityLifecycleCallbacks whose methods do nothing until overridden.
 */
public class ActivityLifecycleAdapter implements ActivityLifecycleCallbacks {
    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }
}
