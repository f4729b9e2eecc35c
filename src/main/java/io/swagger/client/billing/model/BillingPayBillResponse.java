package io.swagger.client.billing.model; public class BillingPayBillResponse { } // SKELETON
