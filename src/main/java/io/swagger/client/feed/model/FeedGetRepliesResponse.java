package io.swagger.client.feed.model; public class FeedGetRepliesResponse { } // SKELETON
