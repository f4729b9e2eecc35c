// Stand-in for the old Stripe Android SDK (com.stripe.android), which no reachable registry serves. Written from the
// app's callers only.
package com.stripe.android.model;

public final class Customer {
    private final String id;

    public Customer(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
