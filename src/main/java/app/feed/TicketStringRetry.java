/*
 * Retry action run after a ticket renewal: repeats translate with the stored text and callback,
 * ignoring the result object passed in.
 */
package app.feed;

import app.api.ApiCallback;
import app.api.ResultCallback;

import network.remote.api.AdConfigHolder;

public final class TicketStringRetry implements ResultCallback {

    private final String text;

    private final ApiCallback callback;

    @Override
    public final void onResult(Object obj) {
        AdConfigHolder.translate(this.text, this.callback);
    }

    public TicketStringRetry(String str, ApiCallback apiCallback) {
        this.text = str;
        this.callback = apiCallback;
    }
}
