/*
 * Runs the sign-in steps shared by every login kind. A subclass gets a third-party token and
 * passes it to loginWithToken, which asks the service manager to exchange it using an
 * AuthTokenCallback bound to this object; phone sign-in goes through loginWithPhone, which stores
 * the returned tokens with saveTokens. syncUserProfile then fetches the user and either opens the
 * name entry screen or calls finishLogin and onLoginSuccess. Failures go to the service manager
 * and post a loginFail LoginEvent on the default EventBus.
 */
package app.boost;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import app.analytics.CommonHelper;
import app.analytics.UserProfile;
import app.api.ApiCallback;
import app.api.LoginMethod;
import app.api.ServiceManager;
import d.a.a.e.callback.ResultCallback;
import app.events.EventType;
import app.events.LoginEvent;
import app.prefs.Preferences;

import io.swagger.client.ApiException;
import io.swagger.client.member.model.MembershipCreateAccessTokenResponse;
import io.swagger.client.member.model.MembershipUser;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.mainView.ActionFragment;
import mobi.quarador.music.standard.util.account.EnterUserNameActivtiy;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.greenrobot.eventbus.EventBus;

import timber.log.Timber;

public class AccountLogin {

    /**
     * Set once and never null. syncUserProfile reads it to pick the name-entry branch, and
     * saveTokens records it as the last login kind.
     */
    public final LoginMethod loginType;

    public AccountLogin(LoginMethod loginType) {
        if(loginType == null)   throw new NullPointerException("loginType");
        this.loginType = loginType;
    }

    /** Starts this session's own sign-in screen; sessions with one override it. */
    public void startLogin(Activity activity) {
    }

    /** Signs in again from what the session kept; false when the user has to log in. */
    public boolean tryRestoreSession() {
        return false;
    }

    /** Ends this session's sign-in. */
    public void logOut() {
    }

    /**
     * Reports the created ticket to the service manager, posts loginSuccess and then cancels the
     * application's pending task. The normal path of syncUserProfile ends here.
     */
    public final void onLoginSuccess(){
        ServiceManager.getInstance().onCreateTicketSuccess();
        EventBus.getDefault().post(new LoginEvent(EventType.loginSuccess));
        SysApplication.getInstance().cancelPendingTask();
    }

    /**
     * Passes the error object unchanged to the service manager and posts loginFail. Unlike the
     * success path, no pending task is cancelled.
     */
    public final void onLoginFailure(final Object o){
        ServiceManager.getInstance().onCreateTicketError(o);
        EventBus.getDefault().post(new LoginEvent(EventType.loginFail));
    }

    /**
     * r must be non-null, but its data may be null. Each token is saved only when both the token
     * and its expiry are present. The expiry goes in as seconds by integer division, so 90500 ms
     * is stored as 90.
     */
    public final void saveTokens(final MembershipCreateAccessTokenResponse r){
        String accessToken = null;
        Long accessExpiresAt = null;
        if(r.getData() !=null) {
            accessToken = r.getData().getAccessToken();
        }
        if(r.getData() !=null && r.getData().getAccessTokenExpiredAt() != null){
            accessExpiresAt = r.getData().getAccessTokenExpiredAt().getMillis();
        }

        // Becomes true if either the access pair or the refresh pair was written. When neither was
        // usable, the previous last-login kind stays in place.
        boolean dataSaved = false;
        if(accessToken != null && accessExpiresAt != null){
            SignInManager.getInstance().saveTokenToPref(accessToken, accessExpiresAt / 1000);
            dataSaved = true;
        }


        String refreshToken = null;
        Long refreshExpiresAt = null;
        if(r.getData() !=null) {
            refreshToken = r.getData().getRefreshToken();
        }
        if(r.getData() !=null && r.getData().getRefreshTokenExpiredAt() != null){
            refreshExpiresAt = r.getData().getRefreshTokenExpiredAt().getMillis();
        }
        if(refreshToken != null && refreshExpiresAt != null){
            SignInManager.getInstance().saveRefreshTokenToPref(refreshToken, refreshExpiresAt / 1000);
            dataSaved = true;
        }

        if(dataSaved){
            SignInManager.getInstance().saveLastLoginToPref(loginType);
        }
    }

    /**
     * A null token skips the network call and fails the same way onLoginFailure would, with an
     * ApiException carrying code 989 and the message "Token invalid".
     */
    public final void loginWithToken(String thirdPartyToken) {
        if(thirdPartyToken != null) {
            ServiceManager.getInstance().loginWithThirdParty(loginType, thirdPartyToken, new AuthTokenCallback(this));
        }
        else{
            Exception e = new ApiException(989, "Token invalid");
            ServiceManager.getInstance().onCreateTicketError(e);
            EventBus.getDefault().post(new LoginEvent(EventType.loginFail));
        }
    }

    /**
     * All three arguments are required. doResult gets false after the failure path runs, or true
     * once the tokens are saved. onLoginSuccess is not called here, so the success event is left
     * to a later step.
     */
    public final void loginWithPhone(String  phoneNumber, String pinCode, final Function1<? super Boolean, Unit> doResult) {
        if(phoneNumber == null) throw new NullPointerException("phoneNumber");
        if(pinCode == null) throw new NullPointerException("pinCode");
        if(doResult == null) throw new NullPointerException("doResult");
        ServiceManager.getInstance().loginWithSms(phoneNumber, pinCode, new ApiCallback() {
            @Override
            public void onError(Object o) {
                if(o == null) throw new NullPointerException("o");
                Timber.w("createAuthTokenWithNumber - onError - o: " + o);
                onLoginFailure(o);
                doResult.invoke(false);
            }

            @Override
            public void onSuccess(Object o) {
                if(o == null) throw new NullPointerException("o");
                // The success payload of loginWithSms is cast to the token response, so a payload
                // of any other type throws ClassCastException here.
                final MembershipCreateAccessTokenResponse r = (MembershipCreateAccessTokenResponse) o;
                Timber.d("createAuthTokenWithNumber - onSuccess");
                saveTokens(r);
                doResult.invoke(true);
            }
        });
    }

    /**
     * Fetches the profile through the service manager. On error it runs onLoginFailure and passes
     * false to doResult. On success it stores account details and passes true on both of its
     * branches.
     */
    public final void syncUserProfile(final Function1<? super Boolean, Unit> doResult) {
        if(doResult == null) throw new NullPointerException("doResult");
        ServiceManager serviceManager = ServiceManager.getInstance();
        ApiCallback callback = new ApiCallback() {
            @Override
            public void onError(Object o) {
                if(o == null) throw new NullPointerException("o");
                Timber.w("syncUserProfile - onError");
                onLoginFailure(o);
                doResult.invoke(false);
            }

            @Override
            public void onSuccess(Object o) {
                if(o == null) throw new NullPointerException("o");
                final MembershipUser user = (MembershipUser) o;
                ServiceManager s = ServiceManager.getInstance();
                // Records the business user id as the old account, then sets the converted package
                // name on the ticket service. It also writes the name to default preferences with
                // commit, so the write finishes before the next step.
                s.saveOldAccount(user.getBusinessUserId());
                String p = user.getPackageName();
                s.getTicketService().convertedPackageName = p;
                Timber.d("saveConvertPackageNameToPref - convertedPackageName: " + p);
                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(SysApplication.getAppContext()).edit();
                editor.putString("Pref_Converted_Package_Name", p);
                editor.commit();
                CommonHelper.saveNicknameAndIcon(SysApplication.getAppContext(), user.getDisplayName(), user.getPortraitUrl());

                // A fresh user who signed in by phone or SMS is sent to the name entry screen and
                // doResult gets true. On this branch finishLogin, the credit refresh and
                // onLoginSuccess are all skipped. The current activity must be non-null here.
                if (user.getFreshUser() && (AccountLogin.this.loginType == LoginMethod.TYPE_PHONE || AccountLogin.this.loginType == LoginMethod.TYPE_SMS)) {
                    Activity activity = SysApplication.getInstance().getCurrentActivity();
                    activity.startActivity(new Intent(activity, EnterUserNameActivtiy.class));
                    doResult.invoke(true);
                    return;
                }

                // finishLogin marks the app logged in and stores the artist flag before the credit
                // refresh and the success broadcast run.
                final boolean isArtist = user.getArtist();
                finishLogin(isArtist);
                UserAccount.refreshCredit((ResultCallback) null);
                AccountLogin.this.onLoginSuccess();

                doResult.invoke(true);
            }
        };
        serviceManager.getUserProfile(callback);
    }

    /**
     * Spreads the artist flag over the user's saved preference, the analytics profile, the common
     * helper and the application. It also marks the app logged in and makes the action fragment
     * refresh when it resumes. The analytics user properties are set after the admin flag changes.
     */
    public final void finishLogin(final boolean isArtist){
        SysApplication.getInstance().setLoggedIn(true);
        Preferences.saveArtistFlag(SysApplication.userId, isArtist);
        ActionFragment.shouldRefreshOnResume = true;
        UserProfile.getInstance().admin = isArtist;

        UserProfile.getInstance();
        SysApplication.getInstance().getAnalyticsClient().setUserProperties();

        CommonHelper.saveAdminFlag(SysApplication.getAppContext(), isArtist);
        SysApplication.getInstance().setArtist(isArtist);
    }

}
