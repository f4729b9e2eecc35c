package io.swagger.client.billing.model; public class BillingPostPaymentMethodIdentityResponse { } // SKELETON
