// Stand-in for the old Stripe Android SDK (com.stripe.android), which no reachable registry serves. Written from the
// app's callers only. Billing stand-in: nothing is ever charged here; a card only becomes a payment method that the
// customer can save (CustomerSession.attachPaymentMethod) and name when paying through the billing server.
package com.stripe.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.stripe.android.model.PaymentMethod;
import com.stripe.android.model.PaymentMethodCreateParams;

import java.security.SecureRandom;

public class Stripe {
    private static final SecureRandom RANDOM = new SecureRandom();
    private static AppInfo appInfo;

    private final String publishableKey;

    public Stripe(Context context, String publishableKey) {
        this.publishableKey = publishableKey;
    }

    public static void setAppInfo(AppInfo info) {
        appInfo = info;
    }

    /** Makes a card payment method (brand and last four digits of the card) and hands it to the callback (posted). */
    public void createPaymentMethod(PaymentMethodCreateParams params, ApiResultCallback<PaymentMethod> callback) {
        // The id is 12 random hex digits made on the device; Stripe's SDK instead creates the
        // payment method through the Stripe API, sending the publishable key.
        StringBuilder id = new StringBuilder("pm_");
        for (int i = 0; i < 12; i++) {
            id.append(Integer.toHexString(RANDOM.nextInt(16)));
        }
        PaymentMethod method = new PaymentMethod(id.toString(), System.currentTimeMillis() / 1000, params.toCard());
        CustomerSession.addCreatedMethod(method);
        new Handler(Looper.getMainLooper()).post(() -> callback.onSuccess(method));
    }
}
