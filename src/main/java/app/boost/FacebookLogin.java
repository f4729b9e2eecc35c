/*
 * Adds Facebook sign-in to AccountLogin. signIn uses a valid current Facebook token directly
 * through fetchProfile, and otherwise opens the Facebook login screen with public_profile and
 * email read permissions. fetchProfile sends an asynchronous Graph "me" request. It records the
 * auth source, gender and a LoginSuccess analytics event, then hands the current token to
 * loginWithToken through handleSignIn. A cancel or an error returns the user to the login page.
 * loginWithCachedToken skips the Graph request and exchanges a valid token at once.
 */
package app.boost;

import android.app.Activity;
import android.os.Bundle;

import app.analytics.CommonHelper;
import app.analytics.EventParams;
import app.analytics.UserProfile;
import app.analytics2.AnalyticsManager;
import app.api.LoginMethod;
import app.api.TokenHolder;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.Arrays;

import mobi.quarador.music.standard.application.SysApplication;

import org.json.JSONObject;

import timber.log.Timber;

public final class FacebookLogin extends AccountLogin {

    /**
     * Replaced on each signIn call. The login screen's results reach the registered callback only
     * if the activity forwards its activity results to this manager.
     */
    public CallbackManager callbackManager;

    public FacebookLogin() {
        super(LoginMethod.TYPE_FB);
    }

    /**
     * callback may be null. On the valid-token path callback is never notified, because
     * fetchProfile runs without it.
     */
    public final void signIn(final FacebookCallback<LoginResult> callback) {
        this.callbackManager = CallbackManager.Factory.create();

        Activity activity = SysApplication.getInstance().getCurrentActivity();
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        if (accessToken != null) {
            Timber.d("doSignIn - token present");
            if (accessToken.isExpired()) {
                startLogin(activity, callback);
            }
            else{
                fetchProfile();
            }
        }
        else{
            startLogin(activity, callback);
        }
    }


    /**
     * Returns true when an unexpired current token was passed to loginWithToken. The server's
     * answer arrives later through the callback and is not part of this result.
     */
    public final boolean loginWithCachedToken() {
        Timber.d("createNewServerToken");
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        if (accessToken != null && !accessToken.isExpired()) {
            this.loginWithToken(accessToken.getToken());
            return true;
        }

        return false;
    }

    @Override
    public final void logOut() {
        LoginManager.getInstance().logOut();
    }

    /**
     * Clears the logged-in flag before showing the sign-in manager's login page, so the app does
     * not stay marked as signed in after a Facebook cancel or error.
     */
    public final void goToLoginPage() {
        Timber.d("goToLoginPage");
        SysApplication.getInstance().setLoggedIn(false);
        SignInManager.showLoginPage(SignInManager.getInstance(), null, 1);
    }


    /**
     * Needs a current access token, because the callback reads its token without a null check.
     */
    public final void fetchProfile(){
        GraphRequest request = GraphRequest.newMeRequest(AccessToken.getCurrentAccessToken(), new GraphRequest.GraphJSONObjectCallback() {
            public final void onCompleted(JSONObject object, GraphResponse response) {
                UserProfile.getInstance().authSrc = "Facebook";
                CommonHelper.saveAuthSource(SysApplication.getInstance(), "Facebook");
                // A failed graph request leaves the response without a JSON object, so the gender
                // is empty then.
                JSONObject json = response != null ? response.getJSONObject() : null;
                String gender = json != null ? json.optString("gender") : "";
                UserProfile.getInstance().setGender(gender);
                CommonHelper.saveGender(SysApplication.getInstance(), gender);
                SysApplication.getInstance().getAnalyticsClient().setUserProperties();
                AnalyticsManager analytics = SysApplication.getInstance().getAnalyticsClient();
                EventParams params = new EventParams();
                params.setSource("facebook");
                // The duration is the time in milliseconds from AnalyticsManager.lastSessionStart
                // to the moment the request completes.
                params.setDurationMillis(System.currentTimeMillis() - AnalyticsManager.lastSessionStart);
                analytics.logEvent("LoginSuccess", params);
                TokenHolder tokenHolder = new TokenHolder();
                AccessToken accessToken = AccessToken.getCurrentAccessToken();
                // The token passed on is the SDK's current token, read again when the request
                // completes, not a value taken from the Graph response.
                tokenHolder.token = accessToken.getToken();
                // A null object sends null to handleSignIn, and loginWithToken then reports
                // failure without calling the server.
                if (object != null) {
                    String firstName = object.optString("name");
                    AccessToken accessToken2 = AccessToken.getCurrentAccessToken();
                    String photoUrl = "http://graph.facebook.com/" + accessToken2.getUserId() + "/picture?height=100&width=100";

                    handleSignIn(tokenHolder);
                } else {
                    handleSignIn(null);
                }

            }
        });
        Bundle parameter = new Bundle();
        parameter.putString("fields", "id,name,link,email,last_name,first_name,token_for_business");
        request.setParameters(parameter);
        request.executeAsync();
    }

    /**
     * A null holder becomes a null token, which loginWithToken treats as failure.
     */
    public final void handleSignIn(TokenHolder tokenHolder) {
        Timber.d("handleSignIn");
        loginWithToken(tokenHolder != null ? tokenHolder.token : null);
    }

    /**
     * Starts the login screen and registers the handlers on this object's callbackManager. On
     * success fetchProfile starts asynchronously before the caller's onSuccess runs. The caller
     * can therefore see success before the server exchange has finished.
     */
    public final void startLogin(Activity activity, final FacebookCallback<LoginResult> callback) {
        LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList("public_profile", "email"));
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {

            public void onCancel() {
                Timber.w("fbSignIn - onCancel");
                if(callback != null) callback.onCancel();
                goToLoginPage();
            }

            public void onError(FacebookException exception) {
                if(exception == null) throw new NullPointerException("exception");
                Timber.d(exception, "fbSignIn - onError");
                AnalyticsManager analytics = SysApplication.getInstance().getAnalyticsClient();
                EventParams params = new EventParams();
                params.setSource("facebook");
                params.setDurationMillis(System.currentTimeMillis() - AnalyticsManager.lastSessionStart);
                // Logs LoginFailure with the same source and duration fields as the success event.
                analytics.logEvent("LoginFailure", params);
                if(callback != null) callback.onError(exception);
                goToLoginPage();
            }

            public void onSuccess(LoginResult loginResult) {

                if(loginResult == null) throw new NullPointerException("loginResult");
                Timber.d("fbSignIn - onSuccess");

                fetchProfile();
                if(callback != null) callback.onSuccess(loginResult);
            }
        });
    }
}
