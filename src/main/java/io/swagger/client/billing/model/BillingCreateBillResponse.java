package io.swagger.client.billing.model; public class BillingCreateBillResponse { } // SKELETON
