// Stand-in for the Appodeal SDK's NativeAdView (com.appodeal.ads, not served on Maven Central): the layout a native ad
// is shown in; registering an ad reports it as shown and its call-to-action clicks as clicks.
package com.appodeal.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class NativeAdView extends FrameLayout {
    protected NativeMediaView nativeMediaView;
    protected NativeIconView nativeIconView;
    protected View titleView;
    protected View descriptionView;
    protected View callToActionView;
    protected NativeAd nativeAd;

    public NativeAdView(Context context) {
        super(context);
    }

    public NativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNativeMediaView(NativeMediaView view) {
        nativeMediaView = view;
    }

    public void setNativeIconView(NativeIconView view) {
        nativeIconView = view;
    }

    public void setTitleView(View view) {
        titleView = view;
    }

    public void setDescriptionView(View view) {
        descriptionView = view;
    }

    public void setCallToActionView(View view) {
        callToActionView = view;
    }

    /**
     * Shows the ad in this view: the ad counts as shown now, and a tap on the call to action
     * counts as a click.
     */
    public void registerView(NativeAd ad) {
        nativeAd = ad;
        if (callToActionView != null) {
            callToActionView.setOnClickListener(v -> {
                if (Appodeal.nativeCallbacks != null) {
                    Appodeal.nativeCallbacks.onNativeClicked(ad);
                }
            });
        }
        if (Appodeal.nativeCallbacks != null) {
            Appodeal.nativeCallbacks.onNativeShown(ad);
        }
    }
}
