package io.swagger.client.feed.model; public class FeedAuthor { } // SKELETON
