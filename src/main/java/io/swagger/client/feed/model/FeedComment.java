package io.swagger.client.feed.model; public class FeedComment { } // SKELETON
