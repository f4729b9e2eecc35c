// Stand-in for the Appodeal ad SDK (not served on Maven Central); part of the base the app's copied banner adapters
// (com.appodeal.ads.banner) build on.
package com.appodeal.ads.networks;

/**
 * Ads whose MRAID markup is fetched from an ad server URL.
 */
public class MraidNetwork {
    public static class MraidRequestParams {
        public String url;
        public String markup;
    }
}
