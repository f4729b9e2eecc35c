package io.swagger.client.feed.model; public class FeedGetBoostsResponse { } // SKELETON
