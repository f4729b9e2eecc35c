package io.swagger.client.device.api;

import io.swagger.client.device.model.DeviceCreateOrUpdateOwnDeviceRequest;
import io.swagger.client.device.model.DeviceCreateOrUpdateOwnDeviceResponse;
import io.swagger.client.device.model.DeviceDeleteOwnDeviceResponse;
import io.swagger.client.device.model.DeviceGetOwnDeviceListResponse;
import io.swagger.client.device.model.DeviceGetOwnDeviceResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Retrofit service for a forum's own devices; each method returns an unstarted Call the caller
 * must execute or enqueue.
 */
public interface DeviceApi {
  /**
   * Delete own device
   * @param forumId ForumId (required)
   * @param deviceId DeviceId (required)
   * @return Call&lt;DeviceDeleteOwnDeviceResponse&gt;
   */
  
  @DELETE("forums/{forumId}/devices/{deviceId}")
  @Headers("Content-Type:application/json")
  Call<DeviceDeleteOwnDeviceResponse> forumsForumIdDevicesDeviceIdDelete(
    @Path("forumId") String forumId, @Path("deviceId") Long deviceId
  );
  

  /**
   * Get own device
   * @param forumId ForumId (required)
   * @param deviceId DeviceId (required)
   * @return Call&lt;DeviceGetOwnDeviceResponse&gt;
   */
  
  @GET("forums/{forumId}/devices/{deviceId}")
  @Headers("Content-Type:application/json")
  Call<DeviceGetOwnDeviceResponse> forumsForumIdDevicesDeviceIdGet(
    @Path("forumId") String forumId, @Path("deviceId") Long deviceId
  );
  

  /**
   * Get own device list
   * @param forumId ForumId (required)
   * @param offset how many items to skip before returning results (optional)
   * @param limit maximum number of results to return (optional)
   * @return Call&lt;DeviceGetOwnDeviceListResponse&gt;
   */
  
  @GET("forums/{forumId}/devices")
  @Headers("Content-Type:application/json")
  Call<DeviceGetOwnDeviceListResponse> forumsForumIdDevicesGet(
    @Path("forumId") String forumId, @Query("offset") Integer offset, @Query("limit") Integer limit
  );
  

  /**
   * Create or update device
   * @param forumId ForumId (required)
   * @param body Device
   * @return Call&lt;DeviceCreateOrUpdateOwnDeviceResponse&gt;
   */
  
  @Headers("Content-Type:application/json")
  @POST("forums/{forumId}/devices")
  Call<DeviceCreateOrUpdateOwnDeviceResponse> forumsForumIdDevicesPost(
    @Path("forumId") String forumId, @Body DeviceCreateOrUpdateOwnDeviceRequest body
  );
  

}
