/*
 * Receives the outcome of creating a service ticket and runs one of two optional ResultCallbacks,
 * which the 401 handlers use to retry a request or report failure.
 */
package app.feed;

import app.api.ApiCallback;
import app.api.ResultCallback;

import network.remote.api.AdConfigHolder;

import timber.log.Timber;

public final class TicketCallback implements ApiCallback {

    public final ResultCallback successAction;

    public final ResultCallback errorAction;

    @Override
    public void onError(Object obj) {
        Timber.w("getTicket - Membership_createServiceTicket: onError", new Object[0]);

        if (this.errorAction != null) {
            this.errorAction.onResult(obj);
        }
    }

    @Override
    public void onSuccess(Object obj) {
        Timber.d("getTicket - Membership_createServiceTicket: onSuccess", new Object[0]);
        // AdConfigHolder is notified before successAction runs, so any retry it triggers comes
        // after that notification.
        AdConfigHolder.onServiceTicketCreated();
        if (this.successAction != null) {
            this.successAction.onResult(obj);
        }
    }

    public TicketCallback(ResultCallback successAction, ResultCallback errorAction) {
        this.successAction = successAction;
        this.errorAction = errorAction;
    }
}
