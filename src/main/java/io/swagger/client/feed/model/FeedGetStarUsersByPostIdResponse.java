package io.swagger.client.feed.model; public class FeedGetStarUsersByPostIdResponse { } // SKELETON
