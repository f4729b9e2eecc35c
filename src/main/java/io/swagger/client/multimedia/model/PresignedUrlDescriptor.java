package io.swagger.client.multimedia.model; public class PresignedUrlDescriptor { } // SKELETON
