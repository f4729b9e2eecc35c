// Stand-in for the Appodeal ad SDK (not served on Maven Central); part of the base the app's copied banner adapters
// (com.appodeal.ads.banner) build on.
package com.appodeal.ads.networks;

/**
 * Ads given as a JSON creative (rich media or image) with tracker lists.
 */
public class MraidHtmlNetwork {
    /** Base URL for creatives, taken from the first response that names one. */
    public static String defaultBaseUrl;

    public static class MraidHtmlRequestParams {
    }
}
