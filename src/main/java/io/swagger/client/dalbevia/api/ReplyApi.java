/*
 * Retrofit interface for the replies nested under one comment: create, read, list, edit and
 * delete. Each is addressed by appName, postId and commentId, plus replyId for a single reply.
 * Every call carries the Authorization header, and create and edit send a DalbeViaContentRequest
 * as JSON and receive a DalbeViaReply.
 */
package io.swagger.client.dalbevia.api;

import io.swagger.client.dalbevia.model.DalbeViaContentRequest;
import io.swagger.client.dalbevia.model.DalbeViaReply;
import io.swagger.client.dalbevia.model.DalbeViaReplyListResponse;

import retrofit2.Call;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;

public interface ReplyApi {

  /**
   * The JSON content type matches the DalbeViaContentRequest body serialized by the converter.
   */
  @Headers({
    "Content-Type:application/json"
  })
  @POST("{appName}/posts/{postId}/comments/{commentId}/replies")
  Call<DalbeViaReply> createCommentReply(
    @retrofit2.http.Header("Authorization") String authorization, @Path("appName") String appName, @Path("postId") Long postId, @Path("commentId") Long commentId, @retrofit2.http.Body DalbeViaContentRequest data
  );

  /**
   * All four ids must be non-null, because Retrofit rejects a null path argument with
   * IllegalArgumentException when it builds the request.
   */
  @DELETE("{appName}/posts/{postId}/comments/{commentId}/replies/{replyId}")
  Call<Void> deleteCommentReply(
    @retrofit2.http.Header("Authorization") String authorization, @Path("appName") String appName, @Path("postId") Long postId, @Path("commentId") Long commentId, @Path("replyId") Long replyId
  );

  @GET("{appName}/posts/{postId}/comments/{commentId}/replies/{replyId}")
  Call<DalbeViaReply> getCommentReply(
    @retrofit2.http.Header("Authorization") String authorization, @Path("appName") String appName, @Path("postId") Long postId, @Path("commentId") Long commentId, @Path("replyId") Long replyId
  );

  /**
   * start and limit page through the replies of one comment; a null argument leaves that query
   * parameter out of the URL.
   */
  @GET("{appName}/posts/{postId}/comments/{commentId}/replies")
  Call<DalbeViaReplyListResponse> listAllReplies(
    @retrofit2.http.Header("Authorization") String authorization, @Path("appName") String appName, @Path("postId") Long postId, @Path("commentId") Long commentId, @retrofit2.http.Query("start") Integer start, @retrofit2.http.Query("limit") Integer limit
  );

  /**
   * Uses the same path as getCommentReply and deleteCommentReply, with PUT sending the new reply
   * content.
   */
  @Headers({
    "Content-Type:application/json"
  })
  @PUT("{appName}/posts/{postId}/comments/{commentId}/replies/{replyId}")
  Call<DalbeViaReply> modifyCommentReply(
    @retrofit2.http.Header("Authorization") String authorization, @Path("appName") String appName, @Path("postId") Long postId, @Path("commentId") Long commentId, @Path("replyId") Long replyId, @retrofit2.http.Body DalbeViaContentRequest data
  );

}
