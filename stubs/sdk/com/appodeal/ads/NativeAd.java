// Stand-in for the Appodeal SDK's NativeAd (com.appodeal.ads, not served on Maven Central).
package com.appodeal.ads;

/**
 * Texts of one native ad.
 */
public interface NativeAd {
    String getTitle();

    String getDescription();

    String getCallToAction();
}
