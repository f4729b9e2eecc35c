/*
 * Declares Retrofit calls for replies nested under one comment of a post: create, list, fetch,
 * translate, update and delete. Every path carries forumId, postId and commentId. All calls except
 * create and list also add replyId, so the caller needs the whole chain of IDs first, and Retrofit
 * rejects any of those path values that is null.
 */
package io.swagger.client.feed.api;

import io.swagger.client.feed.model.FeedCreateReplyRequest;
import io.swagger.client.feed.model.FeedCreateReplyResponse;
import io.swagger.client.feed.model.FeedGetRepliesResponse;
import io.swagger.client.feed.model.FeedGetReplyResponse;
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

public interface FeedReplyApi {
  /**
   * The reply body is serialized by the Retrofit instance's converter; updateReply reuses the same
   * request type.
   */
  @Headers({
    "Content-Type:application/json"
  })
  @POST("forums/{forumId}/posts/{postId}/comments/{commentId}/replies")
  public Call<FeedCreateReplyResponse> createReply(@Path("forumId") String forumId, @Path("postId") Long postId, @Path("commentId") Long commentId, @Body FeedCreateReplyRequest feedCreateReplyRequest);
  

  @Headers({
    "Content-Type:application/json"
  })
  @DELETE("forums/{forumId}/posts/{postId}/comments/{commentId}/replies/{replyId}")
  public Call<FeedResponse> deleteReply(@Path("forumId") String forumId, @Path("postId") Long postId, @Path("commentId") Long commentId, @Path("replyId") Long replyId);
  

  /**
   * A null offset or limit is left out of the query string, as in the other feed paging calls.
   */
  @Headers({
    "Content-Type:application/json"
  })
  @GET("forums/{forumId}/posts/{postId}/comments/{commentId}/replies")
  public Call<FeedGetRepliesResponse> getReplies(@Path("forumId") String forumId, @Path("postId") Long postId, @Path("commentId") Long commentId, @Query("offset") Integer offset, @Query("limit") Integer limit);
  

  @Headers({
    "Content-Type:application/json"
  })
  @GET("forums/{forumId}/posts/{postId}/comments/{commentId}/replies/{replyId}")
  public Call<FeedGetReplyResponse> getReply(@Path("forumId") String forumId, @Path("postId") Long postId, @Path("commentId") Long commentId, @Path("replyId") Long replyId);
  

  @Headers({
    "Content-Type:application/json"
  })
  @GET("forums/{forumId}/posts/{postId}/comments/{commentId}/replies/{replyId}/translation")
  public Call<FeedGetTranslationResponse> translateReply(@Path("forumId") String forumId, @Path("postId") Long postId, @Path("commentId") Long commentId, @Path("replyId") Long replyId);
  

  /**
   * Shares its path with getReply and deleteReply; only the HTTP method and the body differ.
   */
  @Headers({
    "Content-Type:application/json"
  })
  @PUT("forums/{forumId}/posts/{postId}/comments/{commentId}/replies/{replyId}")
  public Call<FeedResponse> updateReply(@Path("forumId") String forumId, @Path("postId") Long postId, @Path("commentId") Long commentId, @Path("replyId") Long replyId, @Body FeedCreateReplyRequest feedCreateReplyRequest);
  
}
