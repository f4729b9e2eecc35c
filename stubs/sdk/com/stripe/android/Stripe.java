// Stand-in for the old Stripe Android SDK (com.stripe.android), which no reachable registry serves. Written from the
// app's callers only. Billing stand-in: Stripe is never reached, so nothing is ever paid.
package com.stripe.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.stripe.android.model.PaymentMethod;
import com.stripe.android.model.PaymentMethodCreateParams;

import java.io.IOException;

public class Stripe {
    private static AppInfo appInfo;

    private final String publishableKey;

    public Stripe(Context context, String publishableKey) {
        this.publishableKey = publishableKey;
    }

    public static void setAppInfo(AppInfo info) {
        appInfo = info;
    }

    /** Stripe cannot be reached, so no payment method is created: the callback hears an error (posted). */
    public void createPaymentMethod(PaymentMethodCreateParams params, ApiResultCallback<PaymentMethod> callback) {
        new Handler(Looper.getMainLooper()).post(
                () -> callback.onError(new IOException(CustomerSession.UNAVAILABLE_MESSAGE)));
    }
}
