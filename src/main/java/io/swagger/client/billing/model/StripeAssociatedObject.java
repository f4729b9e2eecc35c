package io.swagger.client.billing.model; public class StripeAssociatedObject { } // SKELETON
