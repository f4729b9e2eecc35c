// Stand-in for the old Stripe Android SDK (com.stripe.android), which no reachable registry serves. Written from the
// app's callers only. Billing stand-in: Stripe is never reached, so nothing is ever paid.
package com.stripe.android;

public final class PaymentConfiguration {
    private static PaymentConfiguration instance;

    private final String publishableKey;

    private PaymentConfiguration(String publishableKey) {
        this.publishableKey = publishableKey;
    }

    public static synchronized void init(String publishableKey) {
        instance = new PaymentConfiguration(publishableKey);
    }

    public static synchronized PaymentConfiguration getInstance() {
        if (instance == null) {
            throw new IllegalStateException("PaymentConfiguration.init was not called");
        }
        return instance;
    }

    public String getPublishableKey() {
        return publishableKey;
    }
}
