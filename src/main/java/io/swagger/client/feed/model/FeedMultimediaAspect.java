package io.swagger.client.feed.model; public class FeedMultimediaAspect { } // SKELETON
