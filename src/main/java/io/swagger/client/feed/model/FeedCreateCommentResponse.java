package io.swagger.client.feed.model; public class FeedCreateCommentResponse { } // SKELETON
