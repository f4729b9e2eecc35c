package io.swagger.client.feed.model; public class FeedCreateReplyResponse { } // SKELETON
