package io.swagger.client.billing.model; public class BillingPayBillRequest { } // SKELETON
