// Stand-in for the old Stripe Android SDK (com.stripe.android), which no reachable registry serves. Written from the
// app's callers only. Billing stand-in: Stripe is never reached, so nothing is ever paid.
package com.stripe.android;

public interface ApiResultCallback<T> {
    void onSuccess(T result);

    void onError(Exception error);
}
