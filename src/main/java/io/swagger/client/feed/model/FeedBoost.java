package io.swagger.client.feed.model; public class FeedBoost { } // SKELETON
