/*
 * Client for the membership user and auth endpoints. refreshClient builds a Retrofit instance from
 * the current ServiceManager ticket and clears both cached API proxies, which getUsersApi and
 * getAuthApi then recreate lazily. Each request method wraps its call in a lambda for makeRequest,
 * so the proxy is fetched only when that lambda runs, after any refresh that came before it.
 */
package app.api;

import io.swagger.client.member.api.AuthApi;
import io.swagger.client.member.api.MembershipUsersApi;
import io.swagger.client.member.model.MembershipAccessTokenRequest;
import io.swagger.client.member.model.MembershipLockedUserRequest;
import io.swagger.client.member.model.MembershipPhoneVerificationRequest;
import io.swagger.client.member.model.MembershipPincodeVerificationRequest;
import io.swagger.client.member.model.MembershipUpdatedUser;
import io.swagger.client.member.model.MembershipUserPreference;

import java.util.List;

import app.analytics.CommonHelper;

import mobi.quarador.music.standard.application.SysApplication;

import retrofit2.Retrofit;

public class MembershipService extends ApiBase {
    public Retrofit retrofit;
    public AuthApi authApi;
    public MembershipUsersApi usersApi;

    public MembershipService() {
        refreshClient();
    }

    @Override
    public void refreshClient() {
        String ticket = ServiceManager.getInstance().getTicket();
        timber.log.Timber.v("setClientTicket", new Object[0]);
        retrofit = new Retrofit.Builder()
                .baseUrl(String.format("%s/membership/v1/", CommonHelper.getBaseUrl()))
                .addConverterFactory(SysApplication.instance.getGsonConverterFactory())
                .client(SysApplication.instance.createRetrofitClient(ticket))
                .build();
        // Both proxies are cleared so that neither keeps using the client built from the previous
        // ticket.
        usersApi = null;
        authApi = null;
    }

    /**
     * Proxies are created on first use and then cached; they rely on retrofit having been set by
     * refreshClient, which the constructor calls.
     */
    public final MembershipUsersApi getUsersApi() {
        if (usersApi == null) {
            usersApi = retrofit.create(MembershipUsersApi.class);
        }
        return usersApi;
    }

    public final AuthApi getAuthApi() {
        if (authApi == null) {
            authApi = retrofit.create(AuthApi.class);
        }
        return authApi;
    }

    public void getUserProfile(ApiCallback callback) {
        timber.log.Timber.d("getUserProfile", new Object[0]);
        makeRequest(callback, () -> getUsersApi().getUser());
    }

    public void updateUser(MembershipUpdatedUser user, ApiCallback callback) {
        timber.log.Timber.d("updateUser", new Object[0]);
        makeRequest(callback, () -> getUsersApi().updateUser(user));
    }

    /**
     * keys is passed as one string to the preference query; setPreferences sends the whole list in
     * a single request.
     */
    public void getPreference(String keys, ApiCallback callback) {
        timber.log.Timber.d("getUserPreferences", new Object[0]);
        makeRequest(callback, () -> getUsersApi().getUserPreference(keys));
    }

    public void setPreferences(List<MembershipUserPreference> preferenceList, ApiCallback callback) {
        timber.log.Timber.d("updateUserPreferences", new Object[0]);
        makeRequest(callback, () -> getUsersApi().updateUserPreference(preferenceList));
    }

    /**
     * The second query argument is always null; areaType, parentArea and areaName narrow the
     * logistics area lookup.
     */
    public void requestAddressData(String areaType, String parentArea, String areaName, ApiCallback callback) {
        timber.log.Timber.d("getUserLogisticsAreas", new Object[0]);
        makeRequest(callback, () -> getUsersApi().getLogisticsAreas(SysApplication.shortPackName, null,
                areaType, parentArea, areaName));
    }

    /**
     * Unlike the other requests, this one writes no log line; userId selects the account to lock.
     */
    public void lockUser(long userId, MembershipLockedUserRequest request, ApiCallback callback) {
        makeRequest(callback, () ->  getUsersApi().setLockedUser(userId, request));
    }

    /**
     * The text and voice pin code requests share MembershipPhoneVerificationRequest;
     * verifyPhonePinCode takes a separate MembershipPincodeVerificationRequest.
     */
    public void requestPinCode(MembershipPhoneVerificationRequest membershipPhoneVerificationRequest, ApiCallback callback) {
        timber.log.Timber.d("requestPinCode", new Object[0]);
        makeRequest(callback, () -> getAuthApi().createPhonePincode(membershipPhoneVerificationRequest));
    }

    public void requestVoicePinCode(MembershipPhoneVerificationRequest membershipPhoneVerificationRequest, ApiCallback callback) {
        timber.log.Timber.d("requestVoicePinCode", new Object[0]);
        makeRequest(callback, () -> getAuthApi().sendPhoneVerificationPincodeByVoiceCall(membershipPhoneVerificationRequest));
    }

    public void verifyPhonePinCode(MembershipPincodeVerificationRequest pincodeVerificationRequest, ApiCallback callback) {
        timber.log.Timber.d("verifyPhonePinCode", new Object[0]);
        makeRequest(callback, () -> getAuthApi().verificationPincode(pincodeVerificationRequest));
    }

    /**
     * Requests an access token from the auth API with the given request body.
     */
    public void createAuthToken(MembershipAccessTokenRequest request, ApiCallback callback) {
        timber.log.Timber.d("createAuthToken", new Object[0]);
        makeRequest(callback, () -> getAuthApi().createToken(request));
    }
}
