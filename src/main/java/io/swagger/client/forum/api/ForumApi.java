package io.swagger.client.forum.api;

import io.swagger.client.forum.model.ForumGetConfigResponse;
import io.swagger.client.forum.model.ForumGetForumsResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Retrofit service for the forums and their configs; each method returns an unstarted Call the
 * caller must execute or enqueue.
 */
public interface ForumApi {
  /**
   * Get the forums matching a forum id; data[0].apiBaseUrl is where that forum's calls go
   * @param forumId ForumId (required)
   * @return Call&lt;ForumGetForumsResponse&gt;
   */
  
  @GET("forums")
  @Headers("Content-Type:application/json")
  Call<ForumGetForumsResponse> getForums(
    @Query("forumId") String forumId
  );
  

  /**
   * Get the config of a forum
   * @param forumId ForumId (required)
   * @param lastUpdatedAt updatedAt of the config the app holds (optional)
   * @return Call&lt;ForumGetConfigResponse&gt;
   */
  
  @GET("forums/{forumId}/config")
  @Headers("Content-Type:application/json")
  Call<ForumGetConfigResponse> getForumConfig(
    @Path("forumId") String forumId, @Query("lastUpdatedAt") String lastUpdatedAt
  );
  

  /**
   * Get the app config (its legacyCloudConfig holds the version check)
   * @param forumId ForumId (required)
   * @return Call&lt;ForumGetConfigResponse&gt;
   */
  
  @GET("config")
  @Headers("Content-Type:application/json")
  Call<ForumGetConfigResponse> getConfig(
    @Query("forumId") String forumId
  );
  

}
