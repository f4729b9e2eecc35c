package io.swagger.client.billing.model; public class BillingCreateBillRequest { } // SKELETON
