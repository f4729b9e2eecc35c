// Stand-in for the Appodeal ad SDK (not served on Maven Central); part of the base the app's copied banner adapters
// (com.appodeal.ads.banner) build on.
package com.appodeal.ads.utils;

/**
 * What a tracking URL is reported for.
 */
public enum TrackingEvent {
    SEND
}
