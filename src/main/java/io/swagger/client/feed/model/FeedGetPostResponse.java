package io.swagger.client.feed.model; public class FeedGetPostResponse { } // SKELETON
