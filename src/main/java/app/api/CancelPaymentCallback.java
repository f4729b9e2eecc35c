package app.api;

import mobi.quarador.music.api.APITest;

/**
 * Logs whether cancelling a payment succeeded; the test argument is not kept.
 */
public class CancelPaymentCallback implements ApiCallback {

    public CancelPaymentCallback(APITest test) {
    }

    @Override
    public void onSuccess(Object o) {
        u.a.a.d.a("cancelPayment - onSuccess", new Object[0]);
    }

    @Override
    public void onError(Object o) {
        u.a.a.d.b("cancelPayment - onError", new Object[0]);
    }
}
