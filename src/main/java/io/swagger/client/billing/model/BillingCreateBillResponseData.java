package io.swagger.client.billing.model; public class BillingCreateBillResponseData { } // SKELETON
