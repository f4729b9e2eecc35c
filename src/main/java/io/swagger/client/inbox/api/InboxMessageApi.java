package io.swagger.client.inbox.api;

import io.swagger.client.CollectionFormats;
import io.swagger.client.inbox.model.InboxGetMessageResponse;
import io.swagger.client.inbox.model.InboxGetMessagesResponse;
import io.swagger.client.inbox.model.InboxResponse;
import io.swagger.client.inbox.model.InboxUpdatedLabel;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Retrofit leaves out queryLabels, offset and limit when they are null, but a null forumId or
 * messageId makes building the call fail. queryLabels is sent as one comma-separated parameter,
 * not repeated. updateMessageLabels sends InboxUpdatedLabel as the JSON request body.
 */
public interface InboxMessageApi {
  /**
   * get a message by its unique id &#x27;messageId&#x27;
   * @param forumId forum unique identifier
   * @param messageId messageId
   * @return Call&lt;InboxGetMessageResponse&gt;
   */
  
  @Headers({
    "Content-Type:application/json"
  })
  @GET("forums/{forumId}/messages/{messageId}")
  Call<InboxGetMessageResponse> getMessage(
    @Path("forumId") String forumId, @Path("messageId") Long messageId
  );

  /**
   * get a list of messages
   * @param forumId forum unique identifier
   * @param queryLabels query labels (separated by comma)
   * @param offset offset
   * @param limit limit
   * @return Call&lt;InboxGetMessagesResponse&gt;
   */
  
  @Headers({
    "Content-Type:application/json"
  })
  @GET("forums/{forumId}/messages")
  Call<InboxGetMessagesResponse> getMessages(
    @Path("forumId") String forumId, @Query("queryLabels") CollectionFormats.CSVParams queryLabels, @Query("offset") Integer offset, @Query("limit") Integer limit
  );

  /**
   * update labels in the message
   * @param forumId forum unique identifier
   * @param messageId messageId
   * @param updatedLabel updatedLabel
   * @return Call&lt;InboxResponse&gt;
   */
  
  @Headers({
    "Content-Type:application/json"
  })
  @PUT("forums/{forumId}/messages/{messageId}/labels")
  Call<InboxResponse> updateMessageLabels(
    @Path("forumId") String forumId, @Path("messageId") Long messageId, @Body InboxUpdatedLabel updatedLabel
  );

}
