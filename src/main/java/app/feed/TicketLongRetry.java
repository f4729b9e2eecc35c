/*
 * Retry action run after a ticket renewal: repeats deleteAllDalbeViaComments with the stored owner
 * id and callback, ignoring the result object.
 */
package app.feed;

import app.api.ApiCallback;
import app.api.ResultCallback;

import network.remote.api.AdConfigHolder;

public final class TicketLongRetry implements ResultCallback {

    private final long ownerId;

    private final ApiCallback callback;

    @Override
    public final void onResult(Object obj) {
        AdConfigHolder.deleteAllDalbeViaComments(this.ownerId, this.callback);
    }

    public TicketLongRetry(long ownerId, ApiCallback apiCallback) {
        this.ownerId = ownerId;
        this.callback = apiCallback;
    }
}
