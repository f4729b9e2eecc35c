// Stand-in for the old Stripe Android SDK (com.stripe.android), which no reachable registry serves. Written from the
// app's callers only.
package com.stripe.android.model;

import java.io.Serializable;

/** A saved way to pay; for cards, the brand and last four digits. */
public final class PaymentMethod implements Serializable {
    public enum Type {
        Card
    }

    public static final class Card implements Serializable {
        public final String brand;
        public final String last4;

        public Card(String brand, String last4) {
            this.brand = brand;
            this.last4 = last4;
        }
    }

    /** The payer's details sent with a new payment method; the card form collects none. */
    public static final class BillingDetails implements Serializable {
    }

    public final String id;
    /** Creation time in seconds since the epoch. */
    public final Long created;
    public final Card card;

    public PaymentMethod(String id, Long created, Card card) {
        this.id = id;
        this.created = created;
        this.card = card;
    }
}
