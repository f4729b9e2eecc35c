/*
 * Retrofit calls that boost a post with stars and read superstar rankings, all under appName with
 * the Authorization header. boost posts a DalbeViaBoostRequest and receives a DalbeViaBoostResult,
 * while the two list calls return JSON arrays of DalbeViaSuperstarList.
 */
package io.swagger.client.dalbevia.api;

import io.swagger.client.CollectionFormats;
import io.swagger.client.dalbevia.model.DalbeViaBoostRequest;
import io.swagger.client.dalbevia.model.DalbeViaBoostResult;
import io.swagger.client.dalbevia.model.DalbeViaSuperstarList;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface SuperstarApi {

  /**
   * The result reports the stars spent, the stars left and any shortfall, and is returned in
   * DalbeViaBoostResult.
   */
  @POST("{appName}/posts/{postId}/boost")
  Call<DalbeViaBoostResult> boost(
    @retrofit2.http.Header("Authorization") String authorization, @Path("appName") String appName, @Path("postId") Long postId, @retrofit2.http.Body DalbeViaBoostRequest data
  );

  /**
   * postIds arrives as a CSVParams object that Retrofit turns into the single postIds query value
   * by string conversion; rankCount and keyword are dropped when null.
   */
  @GET("{appName}/superstar")
  Call<List<DalbeViaSuperstarList>> getSuperstarList(
    @retrofit2.http.Header("Authorization") String authorization, @Path("appName") String appName, @retrofit2.http.Query("postIds") CollectionFormats.CSVParams postIds, @retrofit2.http.Query("rankCount") Integer rankCount, @retrofit2.http.Query("keyword") String keyword
  );

  @GET("{appName}/superstar/perUser")
  Call<List<DalbeViaSuperstarList>> getSuperstarListPerUser(
    @retrofit2.http.Header("Authorization") String authorization, @Path("appName") String appName, @retrofit2.http.Query("data") CollectionFormats.CSVParams data
  );

}
