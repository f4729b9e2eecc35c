// Stand-in for the Appodeal ad SDK (com.appodeal.ads, not served on Maven Central); part of the base the app's copied
// banner adapters (com.appodeal.ads.banner) build on.
package com.appodeal.ads;

/**
 * Why an ad could not be loaded, with the code reported to the request callback.
 */
public enum AdError {
    NoFill(2),
    InternalError(3),
    IncorrectAdunit(4),
    IncorrectCreative(5);

    private final int code;

    AdError(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
