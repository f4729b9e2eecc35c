// Stand-in for the old Stripe Android SDK (com.stripe.android), which no reachable registry serves. Written from the
// app's callers only. Billing stand-in: Stripe is never reached, so nothing is ever paid.
package com.stripe.android;

/** Supplies the key for customer requests; the app fetches it from its own backend. */
public interface EphemeralKeyProvider {
    void createEphemeralKey(String apiVersion, EphemeralKeyUpdateListener keyUpdateListener);
}
