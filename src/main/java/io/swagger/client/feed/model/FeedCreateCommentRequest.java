package io.swagger.client.feed.model; public class FeedCreateCommentRequest { } // SKELETON
