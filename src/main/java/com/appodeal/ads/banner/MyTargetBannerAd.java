/*
 * Loads a myTarget banner sized by device type. Tablets get 720x90 with myTarget size code 2, and
 * other devices get 320x50 with code 0. load builds a MyTargetView with pixel layout params,
 * initializes it with the slot, lets the network fill its custom params, attaches a
 * MyTargetBannerListener and starts loading. destroy releases the view.
 */
package com.appodeal.ads.banner;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.appodeal.ads.AdManager;
import com.appodeal.ads.AdRequestCallback;
import com.appodeal.ads.AdUnit;
import com.appodeal.ads.AdUtils;
import com.appodeal.ads.networks.MyTargetNetwork;
import com.my.target.ads.MyTargetView;

public class MyTargetBannerAd extends AdUnit<MyTargetNetwork, MyTargetNetwork.MyTargetRequestParams> {
    public MyTargetBannerAd(MyTargetNetwork network) {
        super(network);
    }

    @Override
    public ViewGroup getContainer() {
        return bannerView;
    }

    @Override
    public void load(Activity activity, AdRequestCallback adCallback, MyTargetNetwork.MyTargetRequestParams params, int adSize) {
        int width;
        int myTargetAdSize;
        if (AdManager.isTablet()) {
            width = 720;
            height = 90;
            // The size code passed to init must match the chosen dimensions: 2 with 720x90, 0 with
            // 320x50.
            myTargetAdSize = 2;
        } else {
            width = 320;
            height = 50;
            myTargetAdSize = 0;
        }

        // The view is created with the application context rather than the activity.
        bannerView = new MyTargetView(activity.getApplicationContext());
        // Width is MATCH_PARENT when fullWidth is set; otherwise dp times density, rounded, so 320
        // at density 2.0 gives 640 px. Height is always scaled, so 50 becomes 100.
        bannerView.setLayoutParams(new ViewGroup.LayoutParams(
                AdManager.fullWidth ? ViewGroup.LayoutParams.MATCH_PARENT : Math.round(AdUtils.getDensity((Context) activity) * width)
                , Math.round(AdUtils.getDensity((Context) activity) * height)));
        bannerView.init(params.slotId, myTargetAdSize, false);
        getNetwork().prepareParams(activity, bannerView.getCustomParams(), getParams());

        bannerView.setListener(new MyTargetBannerListener(adCallback, this));
        bannerView.load();
    }

    @Override
    public void destroy(Context context) {
        if (bannerView != null) {
            bannerView.destroy();
            bannerView = null;
        }
    }

    public MyTargetView bannerView;
}
