/*
 * Requests storage for a resource as a DalbeViaResourceLink; type and format are query values, and
 * each is left out of the URL when null.
 */
package io.swagger.client.dalbevia.api;

import io.swagger.client.dalbevia.model.DalbeViaResourceLink;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

public interface ResourceApi {

  @GET("{appName}/resources/storage")
  Call<DalbeViaResourceLink> getResourceStorage(
    @retrofit2.http.Header("Authorization") String authorization, @Path("appName") String appName, @retrofit2.http.Query("type") Integer type, @retrofit2.http.Query("format") String format
  );

}
