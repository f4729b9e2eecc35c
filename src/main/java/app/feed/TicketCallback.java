package app.feed;

import app.api.ApiCallback;
import app.api.ResultCallback;

import network.remote.api.AdConfigHolder;

import u.a.a.d;

/**
 * Wraps createServiceTicket: on success it notifies AdConfigHolder first and then runs the retry
 * action.
 */
public final class TicketCallback implements ApiCallback {

    public final ResultCallback successAction;

    public final ResultCallback errorAction;

    @Override
    public void onError(Object obj) {
        d.e("getTicket - Membership_createServiceTicket: onError", new Object[0]);

        if (this.errorAction != null) {
            this.errorAction.onResult(obj);
        }
    }

    @Override
    public void onSuccess(Object obj) {
        d.a("getTicket - Membership_createServiceTicket: onSuccess", new Object[0]);
        // Runs before the retry so the request that is repeated sees the new ticket.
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
