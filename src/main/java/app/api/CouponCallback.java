/*
 * Logging-only callback for a coupon request. Both outcomes log the payload, and an error that is
 * an ApiException is logged a second time with its stack trace.
 */
package app.api;

import io.swagger.client.ApiException;

import mobi.quarador.music.api.APITest;

public class CouponCallback implements ApiCallback {

    public CouponCallback(APITest test) {
    }

    @Override
    public void onSuccess(Object o) {
        timber.log.Timber.d("getCoupon - onSuccess, o = " + o, new Object[0]);
    }

    @Override
    public void onError(Object o) {
        timber.log.Timber.d("getCoupon - onError, o = " + o, new Object[0]);
        if (o instanceof ApiException) {
            ApiException apiException = (ApiException)o;
            timber.log.Timber.d(apiException, "getCoupon - onError", new Object[0]);
        }
    }
}
