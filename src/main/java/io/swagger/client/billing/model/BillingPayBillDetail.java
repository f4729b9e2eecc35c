package io.swagger.client.billing.model; public class BillingPayBillDetail { } // SKELETON
