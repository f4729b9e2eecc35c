package io.swagger.client.billing.model; public class BillingGetProductsResponse { } // SKELETON
