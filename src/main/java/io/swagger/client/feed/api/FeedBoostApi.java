/*
 * Declares Retrofit calls for boosts and star users within one forum: posting a tutorial boost for
 * a post, reading boosts for several posts, and paging the star users of one post or of several.
 * Each method only builds a Call; no request goes out until the caller runs execute or enqueue.
 */
package io.swagger.client.feed.api;

import io.swagger.client.CollectionFormats;
import io.swagger.client.feed.model.FeedGetBoostsResponse;
import io.swagger.client.feed.model.FeedGetStarUsersByPostIdResponse;
import io.swagger.client.feed.model.FeedGetStarUsersByPostIdsResponse;
import io.swagger.client.feed.model.FeedResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface FeedBoostApi {
  @Headers({
    "Content-Type:application/json"
  })
  @POST("forums/{forumId}/posts/{postId}/tutorialBoosts")
  public Call<FeedResponse> boostTutorial(@Path("forumId") String forumId, @Path("postId") Long postId);
  

  /**
   * postIds is sent as a single postIds query value, taken from the string form of the CSVParams
   * object.
   */
  @Headers({
    "Content-Type:application/json"
  })
  @GET("forums/{forumId}/boosts")
  public Call<FeedGetBoostsResponse> getMeBoosts(@Path("forumId") String forumId, @Query("postIds") CollectionFormats.CSVParams postIds);
  

  /**
   * If displayName, offset or limit is null, that query parameter is left out of the URL.
   */
  @Headers({
    "Content-Type:application/json"
  })
  @GET("forums/{forumId}/posts/{postId}/starusers")
  public Call<FeedGetStarUsersByPostIdResponse> getStarUsersByPostId(@Path("forumId") String forumId, @Path("postId") Long postId, @Query("displayName") String displayName, @Query("offset") Integer offset, @Query("limit") Integer limit);
  

  @Headers({
    "Content-Type:application/json"
  })
  @GET("forums/{forumId}/starusers")
  public Call<FeedGetStarUsersByPostIdsResponse> getStarUsersByPostIds(@Path("forumId") String forumId, @Query("postIds") CollectionFormats.CSVParams postIds, @Query("offset") Integer offset, @Query("limit") Integer limit);
  
}
