package io.swagger.client.billing.api;

import io.swagger.client.billing.model.BillingPostPaymentMethodIdentityRequest;
import io.swagger.client.billing.model.BillingPostPaymentMethodIdentityResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * Returns an unexecuted Call like the other API interfaces; the request is sent only once execute
 * or enqueue runs on it.
 */
public interface PaymentMethodApi {
  /**
   * get payment method identity
   * 
   * @param forumId the forum id (required)
   * @param body the request of getting payment method identity (required)
   * @return Call&lt;BillingPostPaymentMethodIdentityResponse&gt;
   */
  
  @Headers("Content-Type:application/json")
  @POST("forums/{forumId}/paymentmethods/identities")
  Call<BillingPostPaymentMethodIdentityResponse> createIdentity(
    @Path("forumId") String forumId, @Body BillingPostPaymentMethodIdentityRequest body
  );

}
