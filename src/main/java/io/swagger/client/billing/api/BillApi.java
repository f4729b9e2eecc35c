package io.swagger.client.billing.api;

import io.swagger.client.CollectionFormats;
import io.swagger.client.billing.model.BillingBillVerificationRequest;
import io.swagger.client.billing.model.BillingCreateBillRequest;
import io.swagger.client.billing.model.BillingCreateBillResponse;
import io.swagger.client.billing.model.BillingGetBillResponse;
import io.swagger.client.billing.model.BillingGetBillsResponse;
import io.swagger.client.billing.model.BillingGetCouponResponse;
import io.swagger.client.billing.model.BillingGetUserCreditResponse;
import io.swagger.client.billing.model.BillingPayBillRequest;
import io.swagger.client.billing.model.BillingPayBillResponse;
import io.swagger.client.billing.model.BillingResponse;
import io.swagger.client.billing.model.BillingRestoreBill;
import io.swagger.client.billing.model.BillingVerifyBillResponse;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Each method returns an unexecuted Retrofit Call; nothing reaches the server until execute or
 * enqueue is called, and a Call can run only once, so a retry needs clone(). Paths are relative
 * and are resolved against the base URL of the Retrofit instance that builds this interface.
 */
public interface BillApi {
  /**
   * cancel the bill payment
   * 
   * @param forumId the forum id (required)
   * @param billId the bill id to cancel (required)
   * @return Call&lt;BillingResponse&gt;
   */
  
  @Headers("Content-Type:application/json")
  @POST("forums/{forumId}/bills/{billId}/payment/cancel")
  Call<BillingResponse> cancelPayment(
    @Path("forumId") String forumId, @Path("billId") Long billId
  );

  /**
   * create a bill in a forum
   * 
   * @param forumId the forum id (required)
   * @param body the bill to create (required)
   * @return Call&lt;BillingCreateBillResponse&gt;
   */
  
  @Headers("Content-Type:application/json")
  @POST("forums/{forumId}/bills")
  Call<BillingCreateBillResponse> createBill(
    @Path("forumId") String forumId, @Body BillingCreateBillRequest body
  );

  /**
   * get bill info with bill ID
   * 
   * @param forumId the forum id (required)
   * @param billId the bill id (required)
   * @return Call&lt;BillingGetBillResponse&gt;
   */
  
  @GET("forums/{forumId}/bills/{billId}")
  @Headers("Content-Type:application/json")
  Call<BillingGetBillResponse> getBill(
    @Path("forumId") String forumId, @Path("billId") Long billId
  );

  /**
   * get a list of bills
   * 
   * @param forumId the forum id (required)
   * @param productTypes Only list bills of the specified product type (optional)
   * @param purchaseTypes Only list bills of the specified purchase type (optional)
   * @param paymentMethodTypes Only list bills of the specified payment method type (optional)
   * @param billStatuses Only list bills of the specified bill status (optional)
   * @param offset the offset of the list of bills (optional)
   * @param limit the max items in each call (optional)
   * @return Call&lt;BillingGetBillsResponse&gt;
   */
  
  @GET("forums/{forumId}/bills")
  @Headers("Content-Type:application/json")
  Call<BillingGetBillsResponse> getBills(
    @Path("forumId") String forumId, @Query("productTypes") CollectionFormats.CSVParams productTypes, @Query("purchaseTypes") CollectionFormats.CSVParams purchaseTypes, @Query("paymentMethodTypes") CollectionFormats.CSVParams paymentMethodTypes, @Query("billStatuses") CollectionFormats.CSVParams billStatuses, @Query("offset") Integer offset, @Query("limit") Integer limit
  );

  /**
   * get a coupon by its code
   * 
   * @param forumId the forum id (required)
   * @param couponCode the coupon code to query in a forum (required)
   * @return Call&lt;BillingGetCouponResponse&gt;
   */
  
  @GET("forums/{forumId}/coupons/{couponCode}")
  @Headers("Content-Type:application/json")
  Call<BillingGetCouponResponse> getCoupon(
    @Path("forumId") String forumId, @Path("couponCode") String couponCode
  );

  /**
   * get user credit info
   * 
   * @param forumId the forum id (required)
   * @return Call&lt;BillingGetUserCreditResponse&gt;
   */
  
  @GET("forums/{forumId}/credit")
  @Headers("Content-Type:application/json")
  Call<BillingGetUserCreditResponse> getUserCredit(
    @Path("forumId") String forumId
  );

  /**
   * pay the bill
   * 
   * @param forumId the forum id (required)
   * @param billId the bill id to pay (required)
   * @param body the payment request (required)
   * @return Call&lt;BillingPayBillResponse&gt;
   */
  
  @Headers("Content-Type:application/json")
  @POST("forums/{forumId}/bills/{billId}/pay")
  Call<BillingPayBillResponse> payBill(
    @Path("forumId") String forumId, @Path("billId") Long billId, @Body BillingPayBillRequest body
  );

  /**
   * restore bills from receipts
   * 
   * @param forumId the forum id (required)
   * @param body the bills to restore (required)
   * @return Call&lt;BillingResponse&gt;
   */
  
  @Headers("Content-Type:application/json")
  @POST("forums/{forumId}/bills/receipts")
  Call<BillingResponse> restoreBills(
    @Path("forumId") String forumId, @Body List<BillingRestoreBill> body
  );

  /**
   * update the status of a bill
   * 
   * @param forumId the forum id (required)
   * @param billId the bill id (required)
   * @param body the bill information to verify (required)
   * @return Call&lt;BillingVerifyBillResponse&gt;
   */
  
  @Headers("Content-Type:application/json")
  @PUT("forums/{forumId}/bills/{billId}/status")
  Call<BillingVerifyBillResponse> verifyBill(
    @Path("forumId") String forumId, @Path("billId") Long billId, @Body BillingBillVerificationRequest body
  );

}
