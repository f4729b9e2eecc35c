/*
 * Declares Retrofit calls for a forum's posts: create, fetch one, page through all, translate,
 * update, delete, and a POST to a post's constraint/credit path. Create and update share
 * FeedCreatePostRequest as their body. Delete and update return only FeedResponse.
 */
package io.swagger.client.feed.api;

import io.swagger.client.feed.model.FeedCreatePostRequest;
import io.swagger.client.feed.model.FeedCreatePostResponse;
import io.swagger.client.feed.model.FeedGetPostResponse;
import io.swagger.client.feed.model.FeedGetPostsResponse;
import io.swagger.client.feed.model.FeedGetTranslationResponse;
import io.swagger.client.feed.model.FeedPostUnconstraintResponse;
import io.swagger.client.feed.model.FeedResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface FeedPostApi {
  @Headers({
    "Content-Type:application/json"
  })
  @POST("forums/{forumId}/posts")
  public Call<FeedCreatePostResponse> createPost(@Path("forumId") String forumId, @Body FeedCreatePostRequest feedCreatePostRequest);
  

  @Headers({
    "Content-Type:application/json"
  })
  @DELETE("forums/{forumId}/posts/{postId}")
  public Call<FeedResponse> deletePost(@Path("forumId") String forumId, @Path("postId") Long postId);
  

  @Headers({
    "Content-Type:application/json"
  })
  @GET("forums/{forumId}/posts/{postId}")
  public Call<FeedGetPostResponse> getPost(@Path("forumId") String forumId, @Path("postId") Long postId);
  

  /**
   * offset and limit are Integer so they can be left null, in which case Retrofit leaves them out
   * of the query string.
   */
  @Headers({
    "Content-Type:application/json"
  })
  @GET("forums/{forumId}/posts")
  public Call<FeedGetPostsResponse> getPosts(@Path("forumId") String forumId, @Query("offset") Integer offset, @Query("limit") Integer limit);
  

  @Headers({
    "Content-Type:application/json"
  })
  @GET("forums/{forumId}/posts/{postId}/translation")
  public Call<FeedGetTranslationResponse> translatePost(@Path("forumId") String forumId, @Path("postId") Long postId);
  

  /**
   * Sends no body: the post is named only by its path, and the result is parsed as
   * FeedPostUnconstraintResponse.
   */
  @Headers({
    "Content-Type:application/json"
  })
  @POST("forums/{forumId}/posts/{postId}/constraint/credit")
  public Call<FeedPostUnconstraintResponse> unconstraintPost(@Path("forumId") String forumId, @Path("postId") Long postId);
  

  /**
   * Uses PUT on the same path that getPost reads and deletePost removes, with the request object
   * as the body.
   */
  @Headers({
    "Content-Type:application/json"
  })
  @PUT("forums/{forumId}/posts/{postId}")
  public Call<FeedResponse> updatePost(@Path("forumId") String forumId, @Path("postId") Long postId, @Body FeedCreatePostRequest feedCreatePostRequest);
  
}
