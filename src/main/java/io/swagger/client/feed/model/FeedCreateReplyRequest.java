package io.swagger.client.feed.model; public class FeedCreateReplyRequest { } // SKELETON
