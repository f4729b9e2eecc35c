package io.swagger.client.billing.model; public class BillingPaymentMethod { } // SKELETON
