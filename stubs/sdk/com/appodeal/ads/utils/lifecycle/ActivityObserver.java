// Stand-in for the Appodeal ad SDK (not served on Maven Central); part of the base the app's copied banner adapters
// (com.appodeal.ads.banner) build on.
package com.appodeal.ads.utils.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.appodeal.ads.Appodeal;

import java.util.ArrayList;
import java.util.List;

/**
 * Passes activity resume and pause to registered callbacks. NotAd observes the app's own
 * activities (not the SDK's full-screen ad activities).
 */
public class ActivityObserver implements Application.ActivityLifecycleCallbacks {
    public static final ActivityObserver NotAd = new ActivityObserver();

    protected final List<ActivityLifecycleCallbacks> callbacks = new ArrayList<>();
    protected boolean attached;

    public synchronized void register(ActivityLifecycleCallbacks callback) {
        if (!attached && Appodeal.context != null) {
            ((Application) Appodeal.context.getApplicationContext()).registerActivityLifecycleCallbacks(this);
            attached = true;
        }
        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public synchronized void unregister(ActivityLifecycleCallbacks callback) {
        callbacks.remove(callback);
    }

    public synchronized boolean isRegistered(ActivityLifecycleCallbacks callback) {
        return callbacks.contains(callback);
    }

    protected synchronized List<ActivityLifecycleCallbacks> snapshot() {
        return new ArrayList<>(callbacks);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        for (ActivityLifecycleCallbacks callback : snapshot()) {
            callback.onActivityResumed(activity);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        for (ActivityLifecycleCallbacks callback : snapshot()) {
            callback.onActivityPaused(activity);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
