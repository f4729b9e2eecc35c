// Stand-in for the old Stripe Android SDK (com.stripe.android), which no reachable registry serves. Written from the
// app's callers only.
package com.stripe.android.model;

/** What a new card payment method is made from. */
public final class PaymentMethodCreateParams {
    /** The card part of the request. */
    public static final class Card {
        private final String number;
        private final int expMonth;
        private final int expYear;
        private final String cvc;

        public Card(String number, int expMonth, int expYear, String cvc) {
            this.number = number;
            this.expMonth = expMonth;
            this.expYear = expYear;
            this.cvc = cvc;
        }

        /** The brand Stripe reads from the number's leading digits. */
        String brand() {
            if (number.startsWith("4")) {
                return "visa";
            }
            if (number.matches("5[1-5].*|2(2[2-9]|[3-6]\\d|7[01]|720).*")) {
                return "mastercard";
            }
            if (number.matches("3[47].*")) {
                return "amex";
            }
            if (number.matches("6011.*|65.*|64[4-9].*")) {
                return "discover";
            }
            if (number.matches("35.*")) {
                return "jcb";
            }
            if (number.matches("3(0[0-5]|[689]).*")) {
                return "diners";
            }
            if (number.matches("62.*")) {
                return "unionpay";
            }
            return "unknown";
        }
    }

    private final Card card;
    private final PaymentMethod.BillingDetails billingDetails;

    private PaymentMethodCreateParams(Card card, PaymentMethod.BillingDetails billingDetails) {
        this.card = card;
        this.billingDetails = billingDetails;
    }

    /** The card as a saved payment method shows it: brand and last four digits. */
    public PaymentMethod.Card toCard() {
        // Brand and last four digits are worked out on the device here, and the billing details
        // are dropped; Stripe's SDK sends the card to Stripe and reads both from the PaymentMethod
        // it gets back.
        return new PaymentMethod.Card(card.brand(), card.number.substring(card.number.length() - 4));
    }

    public static PaymentMethodCreateParams create(Card card, PaymentMethod.BillingDetails billingDetails) {
        return new PaymentMethodCreateParams(card, billingDetails);
    }
}
