/*
 * Logging-only callback for cancelling a payment; the test object is ignored, and each outcome
 * writes one log line without its payload.
 */
package app.api;

import mobi.quarador.music.api.APITest;

public class CancelPaymentCallback implements ApiCallback {

    public CancelPaymentCallback(APITest test) {
    }

    @Override
    public void onSuccess(Object o) {
        timber.log.Timber.d("cancelPayment - onSuccess", new Object[0]);
    }

    @Override
    public void onError(Object o) {
        timber.log.Timber.e("cancelPayment - onError", new Object[0]);
    }
}
