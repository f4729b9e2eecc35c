package io.swagger.client.billing.model; public class BillingPostPaymentMethodIdentityRequest { } // SKELETON
