/*
 * Declares Retrofit calls for the comments of one post: create, fetch one, list, list star users'
 * comments, translate, update and delete. Every path is relative, so it resolves against the base
 * URL of the Retrofit instance that creates this interface. forumId, postId and commentId are
 * URL-encoded into their path segments.
 */
package io.swagger.client.feed.api;

import io.swagger.client.feed.model.FeedCreateCommentRequest;
import io.swagger.client.feed.model.FeedCreateCommentResponse;
import io.swagger.client.feed.model.FeedGetCommentResponse;
import io.swagger.client.feed.model.FeedGetCommentsResponse;
import io.swagger.client.feed.model.FeedGetTranslationResponse;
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

public interface FeedCommentApi {
  /**
   * The body is serialized by the converter the Retrofit instance was built with. Retrofit rejects
   * a null forumId or postId, because path values may not be null.
   */
  @Headers({
    "Content-Type:application/json"
  })
  @POST("forums/{forumId}/posts/{postId}/comments")
  public Call<FeedCreateCommentResponse> createComment(@Path("forumId") String forumId, @Path("postId") Long postId, @Body FeedCreateCommentRequest feedCreateCommentRequest);
  

  /**
   * Returns only the generic FeedResponse, not the removed comment.
   */
  @Headers({
    "Content-Type:application/json"
  })
  @DELETE("forums/{forumId}/posts/{postId}/comments/{commentId}")
  public Call<FeedResponse> deleteComment(@Path("forumId") String forumId, @Path("postId") Long postId, @Path("commentId") Long commentId);
  

  @Headers({
    "Content-Type:application/json"
  })
  @GET("forums/{forumId}/posts/{postId}/comments/{commentId}")
  public Call<FeedGetCommentResponse> getComment(@Path("forumId") String forumId, @Path("postId") Long postId, @Path("commentId") Long commentId);
  

  /**
   * includeStarUserComments, offset and limit are optional: a null value drops that parameter from
   * the query string.
   */
  @Headers({
    "Content-Type:application/json"
  })
  @GET("forums/{forumId}/posts/{postId}/comments")
  public Call<FeedGetCommentsResponse> getComments(@Path("forumId") String forumId, @Path("postId") Long postId, @Query("includeStarUserComments") Boolean includeStarUserComments, @Query("offset") Integer offset, @Query("limit") Integer limit);
  

  @Headers({
    "Content-Type:application/json"
  })
  @GET("forums/{forumId}/posts/{postId}/starusercomments")
  public Call<FeedGetCommentsResponse> getStarUserComments(@Path("forumId") String forumId, @Path("postId") Long postId, @Query("offset") Integer offset, @Query("limit") Integer limit);
  

  @Headers({
    "Content-Type:application/json"
  })
  @GET("forums/{forumId}/posts/{postId}/comments/{commentId}/translation")
  public Call<FeedGetTranslationResponse> translateComment(@Path("forumId") String forumId, @Path("postId") Long postId, @Path("commentId") Long commentId);
  

  /**
   * Reuses the create request type as its body, so a new comment and an edited one are sent with
   * the same fields.
   */
  @Headers({
    "Content-Type:application/json"
  })
  @PUT("forums/{forumId}/posts/{postId}/comments/{commentId}")
  public Call<FeedResponse> updateComment(@Path("forumId") String forumId, @Path("postId") Long postId, @Path("commentId") Long commentId, @Body FeedCreateCommentRequest feedCreateCommentRequest);
  
}
