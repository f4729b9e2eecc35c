/*
 * Forwards MoPub banner events for one ad unit to its request callback and to AdManager's
 * callbacks. Clicks and loads are passed straight through. Failures destroy the view and are split
 * into expiry and other errors. On load it first copies markup and tracking URLs from the
 * network's AdResponse onto the ad unit.
 */
package com.appodeal.ads.banner;

import com.appodeal.ads.AdManager;
import com.appodeal.ads.AdRequestCallback;
import com.appodeal.ads.AdUnit;
import com.appodeal.ads.networks.MoPubNetwork;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubView;
import com.mopub.network.AdResponse;

import java.util.List;

public class MoPubBannerListener implements MoPubView.BannerAdListener {

    public final AdRequestCallback adCallback;
    public final AdUnit adObject;

    public MoPubBannerListener(AdRequestCallback adCallback, AdUnit adObject) {
        this.adCallback = adCallback;
        this.adObject = adObject;
    }

    @Override
    public void onBannerClicked(MoPubView moPubView) {
        AdManager.getCallbacks().onAdClicked(adCallback, adObject);
    }

    @Override
    public void onBannerCollapsed(MoPubView moPubView) {
        // Do nothing
    }

    @Override
    public void onBannerExpanded(MoPubView moPubView) {
        // Do nothing
    }

    @Override
    public void onBannerFailed(MoPubView moPubView, MoPubErrorCode moPubErrorCode) {
        // The view is destroyed on every failure, before anything is reported.
        moPubView.destroy();
        // EXPIRED is reported only as an expiry. Any other code first sends its name and int code
        // as request-failure detail, then onAdFailed. A null code skips the detail but still
        // reports the failure.
        if (moPubErrorCode == MoPubErrorCode.EXPIRED) {
            AdManager.getCallbacks().onAdExpired(adCallback, adObject);
        } else {
            if (moPubErrorCode != null) {
                adCallback.onAdRequestFailed(adObject, moPubErrorCode.toString(), moPubErrorCode.getIntCode());
            }
            AdManager.getCallbacks().onAdFailed(adCallback, adObject);
        }
    }

    @Override
    public void onBannerLoaded(MoPubView moPubView) {
        // Anything thrown while collecting markup or tracking data is swallowed so that onAdLoaded
        // below still fires.
        try {
            AdResponse adResponse;
            String clickTrackingUrl = null;
            List<String> impressionUrl = null;
            MoPubNetwork network = (MoPubNetwork) adObject.getNetwork();

            adResponse = network.getAdResponse(moPubView);
            // A null response leaves the unit's markup unchanged and both tracking values null.
            if (adResponse != null) {
                adObject.setMarkup(adResponse.getStringBody());
                clickTrackingUrl = adResponse.getClickTrackingUrl();
                impressionUrl = adResponse.getImpressionTrackingUrls();
            }

            // Tracking data is built only when sending is enabled. It uses the unit's current
            // markup, which is not replaced when the response was null.
            if (AdManager.getSettings().isSendingEnabled()) {
                adObject.setTrackingInfo(network.createTrackingData(adObject.getMarkup(),
                        impressionUrl, clickTrackingUrl));
            }
        } catch (Throwable ignored) {
        }

        AdManager.getCallbacks().onAdLoaded(adCallback, adObject);
    }
}
