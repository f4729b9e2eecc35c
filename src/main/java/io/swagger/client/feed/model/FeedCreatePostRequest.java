package io.swagger.client.feed.model; public class FeedCreatePostRequest { } // SKELETON
