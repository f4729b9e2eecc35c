/*
 * Fetches the trial quota as a DalbeViaQuota; its path carries no appName segment.
 */
package io.swagger.client.dalbevia.api;

import io.swagger.client.dalbevia.model.DalbeViaQuota;

import retrofit2.Call;
import retrofit2.http.GET;

public interface QuotaApi {

  @GET("quota")
  Call<DalbeViaQuota> getTrialQuota(
    @retrofit2.http.Header("Authorization") String authorization
  );

}
