package io.swagger.client.feed.model; public class FeedCreatePostResponse { } // SKELETON
