package io.swagger.client.member.api;

import io.swagger.client.member.model.MembershipAccessTokenRequest;
import io.swagger.client.member.model.MembershipCreateAccessTokenResponse;
import io.swagger.client.member.model.MembershipPhoneVerificationRequest;
import io.swagger.client.member.model.MembershipPincodeVerificationRequest;
import io.swagger.client.member.model.MembershipResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * A Retrofit service interface. Each method only builds a Call, and no request is sent until the
 * Call is executed or enqueued.
 */
public interface AuthApi {
    /**
     * the api is used to send verification pincode by phone call
     * the api is used to send verification pincode by phone call
     *
     * @param body required parameter
     * @return Call&lt;MembershipResponse&gt;
     */
    @Headers("Content-Type:application/json")
    @POST("auth/pincodephonecalls")
    Call<MembershipResponse> sendPhoneVerificationPincodeByVoiceCall(
            @Body MembershipPhoneVerificationRequest body
    );

    /**
     * the api is used to send phone verification pincode
     * the api is used to send phone verification pincode
     *
     * @param body required parameter
     * @return Call&lt;MembershipResponse&gt;
     */
    @Headers("Content-Type:application/json")
    @POST("auth/phonepincodes")
    Call<MembershipResponse> createPhonePincode(
            @Body MembershipPhoneVerificationRequest body
    );

    /**
     * the api is used for generate the token
     * the api is used for generate the token
     *
     * @param body required parameter
     * @return Call&lt;MembershipCreateAccessTokenResponse&gt;
     */
    @Headers("Content-Type:application/json")
    @POST("auth/tokens")
    Call<MembershipCreateAccessTokenResponse> createToken(
            @Body MembershipAccessTokenRequest body
    );

    /**
     * the api is used to verification pincode
     * the api is used to verification pincode
     *
     * @param body required parameter
     * @return Call&lt;MembershipResponse&gt;
     */
    @Headers("Content-Type:application/json")
    @POST("auth/pincodeverifications")
    Call<MembershipResponse> verificationPincode(
            @Body MembershipPincodeVerificationRequest body
    );

}
