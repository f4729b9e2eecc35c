/*
 * Retrofit interface for posts in one app: create, fetch, list, edit and delete, plus a per-post
 * hide flag and app-wide hide listing and clearing. Every call sends the Authorization header and
 * the appName path segment, and request bodies go out as a JSON DalbeViaContentRequest.
 */
package io.swagger.client.dalbevia.api;

import io.swagger.client.dalbevia.model.DalbeViaContentRequest;
import io.swagger.client.dalbevia.model.DalbeViaPost;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;

public interface PostApi {

  @Headers({
    "Content-Type:application/json"
  })
  @POST("{appName}/posts")
  Call<DalbeViaPost> createPost(
    @retrofit2.http.Header("Authorization") String authorization, @Path("appName") String appName, @retrofit2.http.Body DalbeViaContentRequest data
  );

  @DELETE("{appName}/posts/{postId}")
  Call<Void> deletePost(
    @retrofit2.http.Header("Authorization") String authorization, @Path("appName") String appName, @Path("postId") Long postId
  );

  /**
   * The fixed segment hide sits where getPost puts a postId, and the response is a JSON array
   * decoded into a list of Long ids.
   */
  @GET("{appName}/posts/hide")
  Call<List<Long>> getHideAllPosts(
    @retrofit2.http.Header("Authorization") String authorization, @Path("appName") String appName
  );

  @GET("{appName}/posts/{postId}")
  Call<DalbeViaPost> getPost(
    @retrofit2.http.Header("Authorization") String authorization, @Path("appName") String appName, @Path("postId") Long postId
  );

  @POST("{appName}/posts/{postId}/hide")
  Call<Void> hidePost(
    @retrofit2.http.Header("Authorization") String authorization, @Path("appName") String appName, @Path("postId") Long postId
  );

  /**
   * A null start, limit or userId drops that query parameter from the URL, so each of the three
   * can be left unset.
   */
  @GET("{appName}/posts")
  Call<List<DalbeViaPost>> listPosts(
    @retrofit2.http.Header("Authorization") String authorization, @Path("appName") String appName, @retrofit2.http.Query("start") Integer start, @retrofit2.http.Query("limit") Integer limit, @retrofit2.http.Query("userId") Long userId
  );

  @Headers({
    "Content-Type:application/json"
  })
  @PUT("{appName}/posts/{postId}")
  Call<DalbeViaPost> modifyPost(
    @retrofit2.http.Header("Authorization") String authorization, @Path("appName") String appName, @Path("postId") Long postId, @retrofit2.http.Body DalbeViaContentRequest data
  );

  /**
   * Uses DELETE on the same app-wide hide path that getHideAllPosts reads with GET.
   */
  @DELETE("{appName}/posts/hide")
  Call<Void> unhideAllPost(
    @retrofit2.http.Header("Authorization") String authorization, @Path("appName") String appName
  );

  /**
   * hidePost and unhidePost share one per-post path and differ only by POST versus DELETE.
   */
  @DELETE("{appName}/posts/{postId}/hide")
  Call<Void> unhidePost(
    @retrofit2.http.Header("Authorization") String authorization, @Path("appName") String appName, @Path("postId") Long postId
  );

}
