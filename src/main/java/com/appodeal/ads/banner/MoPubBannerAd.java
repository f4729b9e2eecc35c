/*
 * Wraps a MoPub banner view as an ad unit. load reads the size from the unit's JSON and rejects it
 * if it is larger than AdManager allows. Otherwise it builds a MoPubView with autorefresh off,
 * attaches a MoPubBannerListener and starts the request while the view is paused. onShow registers
 * an activity lifecycle callback that resumes and pauses the banner along with the host activity.
 * onPause and destroy unregister that callback, and destroy also detaches the listener and
 * releases the view.
 */
package com.appodeal.ads.banner;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.appodeal.ads.AdError;
import com.appodeal.ads.AdManager;
import com.appodeal.ads.AdRequestCallback;
import com.appodeal.ads.AdUnit;
import com.appodeal.ads.networks.MoPubNetwork;
import com.appodeal.ads.utils.lifecycle.ActivityLifecycleAdapter;
import com.appodeal.ads.utils.lifecycle.ActivityLifecycleCallbacks;
import com.appodeal.ads.utils.lifecycle.ActivityObserver;
import com.mopub.mobileads.MoPubView;

public class MoPubBannerAd extends AdUnit<MoPubNetwork, MoPubNetwork.MoPubRequestParams> {
    public MoPubBannerAd(MoPubNetwork network) {
        super(network);
    }

    @Override
    public ViewGroup getContainer() {
        return bannerView;
    }

    @Override
    public void onPause() {
        super.onPause();
        ActivityObserver.NotAd.unregister(activityCallback);
        getNetwork().pauseBanner(bannerView);
    }

    public MoPubView bannerView;

    @Override
    public void load(Activity activity, AdRequestCallback adCallback, MoPubNetwork.MoPubRequestParams params, int adSize) {
        // width is only used for the size check, while height is stored on the unit. A JSON object
        // without either key gives 320x50.
        int width = getJson().optInt("width", 320);
        height = getJson().optInt("height", 50);
        if (width > AdManager.getMaxWidth() || height > AdManager.getMaxHeight()) {
            // Reports IncorrectAdunit and returns before any view is created, so no request goes
            // out.
            AdManager.getCallbacks().onAdLoadFailed(adCallback, this, AdError.IncorrectAdunit);
            return;
        }
        bannerView = new MoPubView(activity);
        bannerView.setAdUnitId(params.adUnitId);
        bannerView.setAutorefreshEnabled(false);
        bannerView.setBannerAdListener(new MoPubBannerListener(adCallback, this));
        // The banner starts paused and is only resumed by onShow or, while the callback is
        // registered, by an activity resume.
        getNetwork().pauseBanner(bannerView);
        if (params.keywords != null) {
            bannerView.setKeywords(params.keywords);
        }
        if (params.location != null) {
            bannerView.setLocation(params.location);
        }
        bannerView.loadAd();
    }

    @Override
    public void onShow(Activity activity, AdRequestCallback adCallback, AdManager.ShowParams showParams, boolean b, AdManager.ShowParams showParams1) {
        super.onShow(activity, adCallback, showParams, b, showParams1);
        // The registration check makes repeated onShow calls register the callback and resume the
        // banner only once until onPause or destroy unregisters it.
        if (!ActivityObserver.NotAd.isRegistered(activityCallback)) {
            ActivityObserver.NotAd.register(activityCallback);
            getNetwork().resumeBanner(activity, bannerView);
        }
    }

    @Override
    public void destroy(Context context) {
        ActivityObserver.NotAd.unregister(activityCallback);
        if (this.bannerView != null) {
            // The listener is cleared before destroying so the released view reports nothing more.
            // Nulling the field makes a second destroy call a no-op.
            this.bannerView.setBannerAdListener(null);
            this.bannerView.destroy();
            this.bannerView = null;
        }
    }

    /**
     * Registered only between onShow and onPause or destroy. It keeps the banner's paused state
     * matched to the activity's.
     */
    public final ActivityLifecycleCallbacks activityCallback = new ActivityLifecycleAdapter() {
        @Override
        public void onActivityResumed(Activity activity) {
            getNetwork().resumeBanner(activity, bannerView);
        }

        @Override
        public void onActivityPaused(Activity activity) {
            getNetwork().pauseBanner(bannerView);
        }
    };
}
