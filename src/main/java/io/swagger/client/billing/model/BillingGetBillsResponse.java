package io.swagger.client.billing.model; public class BillingGetBillsResponse { } // SKELETON
