// Stand-in for the Appodeal ad SDK (not served on Maven Central); part of the base the app's copied banner adapters
// (com.appodeal.ads.banner) build on.
package com.appodeal.ads.networks.requests;

import com.appodeal.ads.AdError;

/**
 * Asks the ad server at url for an MRAID creative (or pings it, with no callback).
 */
public class MraidRequestTask<T> {
    public interface MraidRequestTaskCallback<T> {
        void onLoadFailed(T adCallback, AdError error);

        void onLoadSucceeded(T adCallback, MraidAdResponse response);
    }

    protected final MraidRequestTaskCallback<T> callback;
    protected final T adCallback;
    protected final String url;
    protected final String markup;
    protected final boolean isFirstRequest;

    public MraidRequestTask(MraidRequestTaskCallback<T> callback, T adCallback, String url, String markup, boolean isFirstRequest) {
        this.callback = callback;
        this.adCallback = adCallback;
        this.url = url;
        this.markup = markup;
        this.isFirstRequest = isFirstRequest;
    }

    public void execute() {
        if (callback != null) {
            NoAdServer.answer(() -> callback.onLoadFailed(adCallback, AdError.NoFill));
        }
    }
}
