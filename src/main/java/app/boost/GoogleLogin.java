/*
 * Adds Google sign-in to AccountLogin. getSignInIntent builds a client that requests an ID token
 * and email, and returns the intent the caller launches; the caller then passes the returned data
 * to handleSignInResult. On success handleSignIn records the auth source and a LoginSuccess
 * analytics event, then hands the account's ID token to loginWithToken. loginWithCachedToken does
 * the same hand-off from the last signed-in account without showing a screen. logOut signs the
 * client out and creates the client first when none exists.
 */
package app.boost;

import android.app.Activity;
import android.content.Intent;

import app.analytics.CommonHelper;
import app.analytics.EventParams;
import app.analytics.UserProfile;
import app.analytics2.AnalyticsManager;
import app.api.LoginMethod;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.ApiExceptionUtil;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import quarador.android.a883.R;

import mobi.quarador.music.standard.application.SysApplication;

import timber.log.Timber;

public final class GoogleLogin extends AccountLogin {

    public GoogleLogin() {
        super(LoginMethod.TYPE_GOOGLE);
    }

    /**
     * Turns every outcome into a Task so that one getResult call yields the account or throws
     * ApiException. A null result becomes an internal-error failure, and a non-success status
     * becomes a failure with that status. true means the token was passed on, not that the server
     * login succeeded.
     */
    public final boolean handleSignInResult(final Intent data) {
        if(data == null) throw new NullPointerException("data");
        {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);

            Task<GoogleSignInAccount> task;
            if (result == null) {
                task = Tasks.forException(ApiExceptionUtil.fromStatus(Status.RESULT_INTERNAL_ERROR));
            } else if (result.getStatus().isSuccess() && result.getSignInAccount() != null) {
                task = Tasks.forResult(result.getSignInAccount());
            } else {
                task = Tasks.forException(ApiExceptionUtil.fromStatus(result.getStatus()));
            }
            if(task == null) throw new NullPointerException("task");
            try {

                final GoogleSignInAccount account = task.getResult(ApiException.class);
                handleSignIn(account);
                return true;
            } catch (ApiException e) {
                Timber.d(e, "handleSignInResult:failed");
                return false;
            }
        }
    }

    /**
     * Reuses the last signed-in account when it has not expired. Returns true only when its token was
     * handed to loginWithToken.
     */
    public final boolean loginWithCachedToken() {
        Timber.d("createNewServerToken");
        GoogleSignInAccount lastSignedInAccount = GoogleSignIn.getLastSignedInAccount(SysApplication.getInstance());

        // An expired or missing account returns false and starts nothing. The token is read only
        // once the account is known to be usable.
        if (lastSignedInAccount != null && !lastSignedInAccount.isExpired()) {
            String token = lastSignedInAccount.getIdToken();
            loginWithToken(token);
            return true;
        }


        return false;
    }


    public final void logOut() {
        Timber.d("doLogout");
        if (signInClient == null) {
            createSignInClient();
        }

        // The completion listener is bound to the current activity, so it is dropped if that
        // activity stops first; the listener only logs.
        Task task = signInClient.signOut();
        Activity activity = SysApplication.getInstance().getCurrentActivity();
        task.addOnCompleteListener(activity, LogoutListener.INSTANCE);
    }

    /**
     * Stays null until createSignInClient runs. getSignInIntent rebuilds the client on every call,
     * but logOut builds one only when it is absent.
     */
    public GoogleSignInClient signInClient;

    /**
     * Needs a current activity, which supplies the ID-token client id from the app's string
     * resources. Email access is requested as well.
     */
    public final void createSignInClient() {
        Activity activity = SysApplication.getInstance().getCurrentActivity();
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestIdToken(activity.getString(R.string.Google_SignIn_IdToken)).requestEmail().build();
        Preconditions.checkNotNull(gso);
        signInClient = GoogleSignIn.getClient(activity, gso);
        if(signInClient == null)   throw new NullPointerException("signInClient");
    }

    public final Intent getSignInIntent(Activity activity) {
        if(activity == null)    throw new NullPointerException("activity");
        Timber.d("doSignIn - activity: " + activity);
        createSignInClient();
        Intent intent = signInClient.getSignInIntent();

        if (intent == null) {
            throw new NullPointerException("signInClient.signInIntent");
        }
        return intent;
    }

    /**
     * The auth source and the LoginSuccess event are recorded before the token exchange, even when
     * account is null. In that case loginWithToken then reports the failure.
     */
    public final void handleSignIn(GoogleSignInAccount account) {
        Timber.d("handleSignIn");
        UserProfile.getInstance().authSrc = "Google";
        CommonHelper.saveAuthSource(SysApplication.getInstance(), "Google");
        SysApplication.getInstance().getAnalyticsClient().setUserProperties();
        AnalyticsManager analytics = SysApplication.getInstance().getAnalyticsClient();
        EventParams params = new EventParams();
        params.setSource("google");
        params.setDurationMillis(System.currentTimeMillis() - AnalyticsManager.lastSessionStart);
        analytics.logEvent("LoginSuccess", params);

        String token = null;
        if(account != null){
            token = account.getIdToken();
        }
        loginWithToken(token);
    }
}
