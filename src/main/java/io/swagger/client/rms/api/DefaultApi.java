package io.swagger.client.rms.api;

import io.swagger.client.rms.model.ChannelInfo;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * The push channels (RMS) a device may be subscribed to; the base URL is B/rms/v1/.
 */
public interface DefaultApi {
  /**
   * Get the channels of a guest of an app
   * @param storePackageName the app&#39;s store package name
   * @return Call&lt;List&lt;ChannelInfo&gt;&gt;
   */
  
  @Headers({
    "Content-Type:application/json"
  })
  @GET("guest/{storePackageName}/channels")
  Call<List<ChannelInfo>> guestStorePackageNameChannelsGet(
    @Path("storePackageName") String storePackageName
  );

  /**
   * Get the channels of a user of an app
   * @param userId the user&#39;s id
   * @param storePackageName the app&#39;s store package name
   * @return Call&lt;List&lt;ChannelInfo&gt;&gt;
   */
  
  @Headers({
    "Content-Type:application/json"
  })
  @GET("users/{userId}/channels")
  Call<List<ChannelInfo>> usersUserIdChannelsGet(
    @Path("userId") Long userId, @Query("storePackageName") String storePackageName
  );

}
