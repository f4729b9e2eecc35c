/*
 * Retrofit interface for the comments under one post: create, read, list, edit and delete, each
 * sending the Authorization header and addressing the comment by appName, postId and commentId
 * path segments. Create and edit send a DalbeViaContentRequest as JSON, while reads decode into
 * DalbeViaComment or DalbeViaCommentListResponse. Nothing is sent until the returned Call is
 * executed or enqueued.
 */
package io.swagger.client.dalbevia.api;

import io.swagger.client.dalbevia.model.DalbeViaComment;
import io.swagger.client.dalbevia.model.DalbeViaCommentListResponse;
import io.swagger.client.dalbevia.model.DalbeViaContentRequest;

import retrofit2.Call;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;

public interface CommentApi {

  /**
   * The JSON content type is set here because the body is a DalbeViaContentRequest serialized by
   * the configured converter.
   */
  @Headers({
    "Content-Type:application/json"
  })
  @POST("{appName}/posts/{postId}/comments")
  Call<DalbeViaComment> createComment(
    @retrofit2.http.Header("Authorization") String authorization, @Path("appName") String appName, @Path("postId") Long postId, @retrofit2.http.Body DalbeViaContentRequest data
  );

  /**
   * Deletion returns Call<Void>, so success is known only from the response status.
   */
  @DELETE("{appName}/posts/{postId}/comments/{commentId}")
  Call<Void> deleteDalbeViaComment(
    @retrofit2.http.Header("Authorization") String authorization, @Path("appName") String appName, @Path("postId") Long postId, @Path("commentId") Long commentId
  );

  @GET("{appName}/posts/{postId}/comments/{commentId}")
  Call<DalbeViaComment> getComment(
    @retrofit2.http.Header("Authorization") String authorization, @Path("appName") String appName, @Path("postId") Long postId, @Path("commentId") Long commentId
  );

  /**
   * start and limit are paging query values; Retrofit leaves out a query parameter whose argument
   * is null, so passing null for both requests the list without paging values.
   */
  @GET("{appName}/posts/{postId}/comments")
  Call<DalbeViaCommentListResponse> listComments(
    @retrofit2.http.Header("Authorization") String authorization, @Path("appName") String appName, @Path("postId") Long postId, @retrofit2.http.Query("start") Integer start, @retrofit2.http.Query("limit") Integer limit
  );

  @Headers({
    "Content-Type:application/json"
  })
  @PUT("{appName}/posts/{postId}/comments/{commentId}")
  Call<DalbeViaComment> modifyComment(
    @retrofit2.http.Header("Authorization") String authorization, @Path("appName") String appName, @Path("postId") Long postId, @Path("commentId") Long commentId, @retrofit2.http.Body DalbeViaContentRequest data
  );

}
