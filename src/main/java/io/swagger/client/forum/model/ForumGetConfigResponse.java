package io.swagger.client.forum.model; public class ForumGetConfigResponse { } // SKELETON
