// Stand-in for the Appodeal ad SDK (com.appodeal.ads, not served on Maven Central); part of the base the app's copied
// banner adapters (com.appodeal.ads.banner) build on.
package com.appodeal.ads;

/**
 * Receiver of an ad request's outcome, handed through the request tasks.
 */
public interface AdCallback {
}
