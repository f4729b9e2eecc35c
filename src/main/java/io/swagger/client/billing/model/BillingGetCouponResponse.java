package io.swagger.client.billing.model; public class BillingGetCouponResponse { } // SKELETON
