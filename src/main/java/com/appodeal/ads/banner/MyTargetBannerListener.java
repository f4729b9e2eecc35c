/*
 * Forwards myTarget banner events for one ad unit. Loads and clicks go straight to AdManager's
 * callbacks, and a no-ad result first hands its reason to the request callback and then reports
 * the failure.
 */
package com.appodeal.ads.banner;

import com.appodeal.ads.AdManager;
import com.appodeal.ads.AdRequestCallback;
import com.appodeal.ads.AdUnit;
import com.my.target.ads.MyTargetView;

public class MyTargetBannerListener implements MyTargetView.MyTargetViewListener {

    public final AdRequestCallback adCallback;
    public final AdUnit adObject;

    public MyTargetBannerListener(AdRequestCallback adCallback, AdUnit adObject) {
        this.adCallback = adCallback;
        this.adObject = adObject;
    }

    @Override
    public void onLoad(MyTargetView myTargetView) {
        AdManager.getCallbacks().onAdLoaded(adCallback, adObject);
    }

    @Override
    public void onNoAd(String reason, MyTargetView myTargetView) {
        // The reason string is passed on as-is before the generic failure, so the detail is
        // recorded first.
        adCallback.onAdRequestFailed(adObject, reason);
        AdManager.getCallbacks().onAdFailed(adCallback, adObject);
    }

    @Override
    public void onClick(MyTargetView myTargetView) {
        AdManager.getCallbacks().onAdClicked(adCallback, adObject);
    }
}
