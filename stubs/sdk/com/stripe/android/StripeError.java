// Stand-in for the old Stripe Android SDK (com.stripe.android), which no reachable registry serves. Written from the
// app's callers only. Billing stand-in: Stripe is never reached, so nothing is ever paid.
package com.stripe.android;

/** Why a Stripe request failed. */
public final class StripeError {
    public final String message;

    public StripeError(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return "StripeError{" + message + "}";
    }
}
