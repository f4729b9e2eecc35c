package io.swagger.client.billing.model; public class BillingCreateBillPaymentMethod { } // SKELETON
