package io.swagger.client.member.api;

import io.swagger.client.member.model.CreditBalanceResponse;
import io.swagger.client.member.model.MembershipGetUserResponse;
import io.swagger.client.member.model.MembershipLockedUserRequest;
import io.swagger.client.member.model.MembershipLogisticsAreasResponse;
import io.swagger.client.member.model.MembershipResponse;
import io.swagger.client.member.model.MembershipUpdatedUser;
import io.swagger.client.member.model.MembershipUserPreference;
import io.swagger.client.member.model.MembershipUserPreferenceResponse;
import io.swagger.client.member.model.MembershipUserPreferencesResponse;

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
 * A Retrofit service interface. Each Call is sent only when executed or enqueued, and a Call can
 * run only once unless cloned.
 */
public interface MembershipUsersApi {
    /**
     * the api is used to get credit balances
     * the api is used to get credit balances
     *
     * @param creditBalanceType optional parameter
     * @param sourceType        optional parameter
     * @param offset            optional parameter
     * @param limit             optional parameter
     * @return Call&lt;CreditBalanceResponse&gt;
     */
    @Headers("Content-Type:application/json")
    @GET("users/credit/balances")
    Call<CreditBalanceResponse> getCreditBalances(
            @Query("creditBalanceType") String creditBalanceType,
            @Query("sourceType") String sourceType,
            @Query("offset") Integer offset,
            @Query("limit") Integer limit
    );


    /**
     * the api is used to query the logistics area information of the store
     * the api is used to query the logistics area information of the store
     *
     * @param forumId     required parameter
     * @param countryCode optional parameter
     * @param province    optional parameter
     * @param city        optional parameter
     * @param district    optional parameter
     * @return Call&lt;MembershipLogisticsAreasResponse&gt;
     */
    @Headers("Content-Type:application/json")
    @GET("forums/{forumId}/logisticsareas")
    Call<MembershipLogisticsAreasResponse> getLogisticsAreas(
            @Path("forumId") String forumId,
            @Query("countryCode") String countryCode,
            @Query("province") String province,
            @Query("city") String city,
            @Query("district") String district
    );

    /**
     * the api is used to get user
     * the api is used to get user.
     *
     * @return Call&lt;MembershipGetUserResponse&gt;
     */
    @Headers("Content-Type:application/json")
    @GET("users/profile")
    Call<MembershipGetUserResponse> getUser();


    /**
     * the api is used to get a user preference by its key
     * the api is used to get a user preference by its key
     *
     * @param preferenceKey required parameter
     * @return Call&lt;MembershipUserPreferenceResponse&gt;
     */
    @Headers("Content-Type:application/json")
    @GET("users/preferences/{preferenceKey}")
    Call<MembershipUserPreferenceResponse> getUserPreference(
            @Path("preferenceKey") String preferenceKey
    );

    /**
     * the api is used to get user preferences
     * the api is used to get user preferences
     *
     * @return Call&lt;MembershipUserPreferencesResponse&gt;
     */
    @Headers("Content-Type:application/json")
    @GET("users/preferences")
    Call<MembershipUserPreferencesResponse> getUserPreferences();

    /**
     * the api is used to set the locked status of a user
     * the api is used to set the locked status of a user
     *
     * @param userID required parameter
     * @param body   required parameter
     * @return Call&lt;MembershipResponse&gt;
     */
    @Headers("Content-Type:application/json")
    @POST("users/{userId}/status")
    Call<MembershipResponse> setLockedUser(
            @Path("userId") Long userID,
            @Body MembershipLockedUserRequest body
    );

    /**
     * the api is used to save user&#x27;s preferences
     * the api is used to save user&#x27;s preferences
     *
     * @param body required parameter
     * @return Call&lt;MembershipResponse&gt;
     */
    @Headers("Content-Type:application/json")
    @PUT("users/preferences")
    Call<MembershipResponse> updateUserPreference(
            @Body List<MembershipUserPreference> body
    );

    /**
     * the api is used to update a user
     * the api is used to update a user
     *
     * @param body required parameter
     * @return Call&lt;MembershipResponse&gt;
     */
    @Headers("Content-Type:application/json")
    @PUT("users/profile")
    Call<MembershipResponse> updateUser(
            @Body MembershipUpdatedUser body
    );

}
