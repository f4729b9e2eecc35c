// Stand-in for the Appodeal SDK's NativeCallbacks (com.appodeal.ads, not served on Maven Central).
package com.appodeal.ads;

/**
 * Events of native ad loading and display.
 */
public interface NativeCallbacks {
    void onNativeLoaded();

    void onNativeFailedToLoad();

    void onNativeShown(NativeAd nativeAd);

    void onNativeClicked(NativeAd nativeAd);

    void onNativeExpired();
}
