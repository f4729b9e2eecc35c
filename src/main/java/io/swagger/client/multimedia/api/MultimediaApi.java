package io.swagger.client.multimedia.api;

import io.swagger.client.multimedia.model.MultimediaCreatePresignedUrlResponse;
import io.swagger.client.multimedia.model.ResourceUploadingRequest;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Retrofit service for the multimedia resources of a forum; each method returns an unstarted Call
 * the caller must execute or enqueue.
 */
public interface MultimediaApi {
  /**
   * Generate a presigned url to upload a resource to; the file is then sent there with a PUT.
   * @param forumId ForumId (required)
   * @param region the region of the user (required)
   * @param body the resource to upload (required)
   * @return Call&lt;MultimediaCreatePresignedUrlResponse&gt;
   */
  
  @POST("forums/{forumId}/resources/presignedurls")
  @Headers("Content-Type:application/json")
  Call<MultimediaCreatePresignedUrlResponse> generateResourceUploadingPresignedUrl(
    @Path("forumId") String forumId, @Query("region") String region, @Body ResourceUploadingRequest body
  );
}
