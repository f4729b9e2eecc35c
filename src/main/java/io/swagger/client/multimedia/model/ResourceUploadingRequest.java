package io.swagger.client.multimedia.model; public class ResourceUploadingRequest { } // SKELETON
