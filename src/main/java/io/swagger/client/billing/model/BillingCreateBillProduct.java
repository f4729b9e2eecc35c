package io.swagger.client.billing.model; public class BillingCreateBillProduct { } // SKELETON
