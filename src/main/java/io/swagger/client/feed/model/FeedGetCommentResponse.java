package io.swagger.client.feed.model; public class FeedGetCommentResponse { } // SKELETON
