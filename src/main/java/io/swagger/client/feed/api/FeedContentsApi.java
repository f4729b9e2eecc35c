/*
 * Declares one Retrofit DELETE call aimed at a forum's blocked-user contents for a single user ID;
 * it is sent only when executed or enqueued.
 */
package io.swagger.client.feed.api;

import io.swagger.client.feed.model.FeedResponse;

import retrofit2.Call;
import retrofit2.http.DELETE;
import retrofit2.http.Headers;
import retrofit2.http.Path;

public interface FeedContentsApi {
  @Headers({
    "Content-Type:application/json"
  })
  @DELETE("forums/{forumId}/contents/block/{userId}")
  public Call<FeedResponse> deleteBlockedUserComment(@Path("forumId") String forumId, @Path("userId") Long userId);
  
}
