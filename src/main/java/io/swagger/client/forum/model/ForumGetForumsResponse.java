package io.swagger.client.forum.model; public class ForumGetForumsResponse { } // SKELETON
