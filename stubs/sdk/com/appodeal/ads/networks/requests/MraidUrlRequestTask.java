// Stand-in for the Appodeal ad SDK (not served on Maven Central); part of the base the app's copied banner adapters
// (com.appodeal.ads.banner) build on.
package com.appodeal.ads.networks.requests;

import com.appodeal.ads.AdCallback;
import com.appodeal.ads.AdError;

/**
 * Asks the ad server at url for a creative URL.
 *
 * @param <T> the callback type of the requesting unit
 * @param <U> the requesting unit
 */
public class MraidUrlRequestTask<T extends AdCallback, U> {
    public interface MraidUrlRequestTaskCallback {
        void onLoadFailed(AdCallback adCallback, AdError error);

        void onResponseLoaded(AdCallback adCallback, String adUrl);
    }

    protected final MraidUrlRequestTaskCallback callback;
    protected final T adCallback;
    protected final String url;

    public MraidUrlRequestTask(MraidUrlRequestTaskCallback callback, T adCallback, String url) {
        this.callback = callback;
        this.adCallback = adCallback;
        this.url = url;
    }

    public void execute() {
        NoAdServer.answer(() -> callback.onLoadFailed(adCallback, AdError.NoFill));
    }
}
