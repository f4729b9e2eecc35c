package io.swagger.client.billing.model; public enum BillingPaymentMethodType { STRIPE, GOOGLE_PLAY } // SKELETON
