package io.swagger.client.feed.model; public class FeedGetPostsResponse { } // SKELETON
