// Stand-in for the Appodeal ad SDK (not served on Maven Central); part of the base the app's copied banner adapters
// (com.appodeal.ads.banner) build on.
package com.appodeal.ads.networks.requests;

import android.util.Pair;

import com.appodeal.ads.AdError;

/**
 * Asks the ad server at url for a JSON creative; success gives the JSON and the base URL.
 */
public class MraidHtmlRequestTask<T> {
    public interface MraidHtmlRequestTaskCallback<T> {
        void onMarkupLoaded(T adCallback, Pair<String, String> result);

        void onLoadFailed(T adCallback, AdError error);
    }

    protected final MraidHtmlRequestTaskCallback<T> callback;
    protected final T adCallback;
    protected final String url;
    protected final String baseUrl;

    public MraidHtmlRequestTask(MraidHtmlRequestTaskCallback<T> callback, T adCallback, String url, String baseUrl) {
        this.callback = callback;
        this.adCallback = adCallback;
        this.url = url;
        this.baseUrl = baseUrl;
    }

    public void execute() {
        NoAdServer.answer(() -> callback.onLoadFailed(adCallback, AdError.NoFill));
    }
}
