// Stand-in for the Appodeal ad SDK (not served on Maven Central); part of the base the app's copied banner adapters
// (com.appodeal.ads.banner) build on.
package com.appodeal.ads.networks.requests;

/**
 * What the ad server answered for an MRAID request.
 */
public class MraidAdResponse {
    public String url;
    public String impressionUrl;
    public String clickUrl;
    public String markup;
    public int width;
    public int height;
}
