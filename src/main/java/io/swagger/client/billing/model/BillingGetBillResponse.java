package io.swagger.client.billing.model; public class BillingGetBillResponse { } // SKELETON
