// Stand-in for the Appodeal ad SDK (com.appodeal.ads, not served on Maven Central); part of the base the app's copied
// banner adapters (com.appodeal.ads.banner) build on.
package com.appodeal.ads;

/**
 * Told why an ad unit's request to its network failed.
 */
public interface AdRequestCallback extends AdCallback {
    void onAdRequestFailed(AdUnit adUnit, String reason, int code);

    void onAdRequestFailed(AdUnit adUnit, String reason);
}
