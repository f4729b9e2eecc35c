package io.swagger.client.feed.model; public class FeedGetCommentsResponse { } // SKELETON
