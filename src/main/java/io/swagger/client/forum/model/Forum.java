package io.swagger.client.forum.model; public class Forum { } // SKELETON
