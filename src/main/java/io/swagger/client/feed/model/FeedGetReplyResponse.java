package io.swagger.client.feed.model; public class FeedGetReplyResponse { } // SKELETON
