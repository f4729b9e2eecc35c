package io.swagger.client.billing.api;

import io.swagger.client.CollectionFormats;
import io.swagger.client.billing.model.BillingGetProductsResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Both filters are optional; passing null omits that query parameter, and the call then carries no
 * filter for it.
 */
public interface ProductApi {
  /**
   * get products and prices for product in a forum
   * 
   * @param forumId the forum id (required)
   * @param productTypes the product type (name) that want to get. (optional)
   * @param purchaseTypes the purchase type (name) that want to get. (optional)
   * @return Call&lt;BillingGetProductsResponse&gt;
   */
  
  @GET("forums/{forumId}/products")
  @Headers("Content-Type:application/json")
  Call<BillingGetProductsResponse> getProducts(
    @Path("forumId") String forumId, @Query("productTypes") CollectionFormats.CSVParams productTypes, @Query("purchaseTypes") CollectionFormats.CSVParams purchaseTypes
  );

}
