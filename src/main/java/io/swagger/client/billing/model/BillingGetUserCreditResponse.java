package io.swagger.client.billing.model; public class BillingGetUserCreditResponse { } // SKELETON
