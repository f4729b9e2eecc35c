package io.swagger.client.multimedia.model; public class MultimediaCreatePresignedUrlResponse { } // SKELETON
