/*
 * Declares Retrofit calls that block a user through a post, a comment or a reply. Each call posts
 * a DalbeViaBlockReason body with the caller's Authorization header and returns no body.
 */
package io.swagger.client.dalbevia.api;

import io.swagger.client.dalbevia.model.DalbeViaBlockReason;

import retrofit2.Call;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface BlockApi {

  @POST("{appName}/posts/{postId}/comments/{commentId}/block")
  Call<Void> blockUserInComment(
    @retrofit2.http.Header("Authorization") String authorization, @Path("appName") String appName, @Path("postId") Long postId, @Path("commentId") Long commentId, @retrofit2.http.Body DalbeViaBlockReason data
  );

  @POST("{appName}/posts/{postId}/block")
  Call<Void> blockUserInPost(
    @retrofit2.http.Header("Authorization") String authorization, @Path("appName") String appName, @Path("postId") Long postId, @retrofit2.http.Body DalbeViaBlockReason data
  );

  /**
   * Each id fills its own path segment, so appName "demo" with ids 1, 2 and 3 yields
   * demo/posts/1/comments/2/replies/3/block.
   */
  @POST("{appName}/posts/{postId}/comments/{commentId}/replies/{replyId}/block")
  Call<Void> blockUserInReply(
    @retrofit2.http.Header("Authorization") String authorization, @Path("appName") String appName, @Path("postId") Long postId, @Path("commentId") Long commentId, @Path("replyId") Long replyId, @retrofit2.http.Body DalbeViaBlockReason data
  );

}
