package io.swagger.client.multimedia.api; public interface MultimediaApi { } // SKELETON
