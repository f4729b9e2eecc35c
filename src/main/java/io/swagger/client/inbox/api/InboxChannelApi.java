package io.swagger.client.inbox.api;

import io.swagger.client.inbox.model.InboxGetChannelsResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Path;

/**
 * Retrofit fills {forumId} from the argument, so a null forumId makes building the call fail.
 */
public interface InboxChannelApi {
  /**
   * Get the channels of a forum
   * @param forumId forum unique identifier
   * @return Call&lt;InboxGetChannelsResponse&gt;
   */
  
  @Headers({
    "Content-Type:application/json"
  })
  @GET("forums/{forumId}/channels")
  Call<InboxGetChannelsResponse> getChannels(
    @Path("forumId") String forumId
  );

}
