package io.swagger.client.billing.model; public class BillingApiGatewayResponse { } // SKELETON
