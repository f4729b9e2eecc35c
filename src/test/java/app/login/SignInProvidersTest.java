/*
 * Drives the Google, Facebook and Account Kit buttons on the login screen and answers each
 * provider's started activity with a result shaped like that provider's own, so the app's own code
 * carries the token to the stub server. Before each test, the login config naming all three types
 * is loaded into the app through the config download service, and the login screen is then built.
 * GraphHost shadows the Facebook SDK's "me" request so the profile lookup the SDK makes after
 * login gets an answer. For Google and Facebook, assertSignedInAs checks that the user the server
 * stored under "PROVIDER:token" is the one the app's profile call returns; the Account Kit test
 * does the same check inline and also expects name entry next.
 */
package app.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.view.ViewGroup;
import android.widget.EditText;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;

import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.FacebookActivity;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphRequestAsyncTask;
import com.facebook.GraphResponse;
import com.facebook.accountkit.ui.AccountKitActivity;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;

import app.analytics.CommonHelper;
import app.api.ServiceManager;
import io.swagger.client.member.model.MembershipUser;
import mobi.quarador.music.api.LoginActivity;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.officialApp.OfficialDownloadConfigService;
import mobi.quarador.music.standard.util.account.EnterUserNameActivtiy;

/**
 * Jobs 24-26: Google, Facebook and Account Kit sign-in from the login screen. The provider's own screen is the host:
 * the test answers it the way that screen answers the app, and the app's code takes the token from there to the
 * stub server (auth/tokens with the provider's grant type, profile sync, login events).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SignInProvidersTest.GraphHost.class)
public class SignInProvidersTest extends AccountTestBase {

    /** graph.facebook.com for the "me" request: the Facebook account of the request's token. */
    @Implements(GraphRequest.class)
    public static class GraphHost {
        /**
         * The real GraphRequest whose executeAsync is replaced, giving access to its path, token
         * and callback.
         */
        @RealObject GraphRequest request;

        @Implementation
        protected GraphRequestAsyncTask executeAsync() throws Exception {
            // The token is the request's, or the current one for the SDK's own profile request.
            AccessToken token = request.getAccessToken() != null ? request.getAccessToken() : AccessToken.getCurrentAccessToken();
            // Only "me" requests that have a callback and a token are answered; every other
            // request gets no response at all.
            if ("me".equals(request.getGraphPath()) && request.getCallback() != null && token != null) {
                // The id is the token's user id, so the returned account matches whichever token
                // asked for it.
                JSONObject me = new JSONObject().put("id", token.getUserId())
                        .put("name", "Night Owl").put("first_name", "Night").put("last_name", "Owl").put("gender", "female");
                GraphResponse response = new GraphResponse(request, null, me.toString(), me);
                // The callback is posted to the main looper rather than called inline, so it runs
                // later, as an asynchronous network answer would.
                new Handler(Looper.getMainLooper()).post(() -> request.getCallback().onCompleted(response));
            }
            // No task object is returned, so callers that use the returned task get null.
            return null;
        }
    }

    ActivityController<LoginActivity> controller;
    LoginActivity login;

    /** The login screen with the login types the server's config names (Account Kit for PHONE). */
    @Before
    public void openLoginScreen() throws Exception {
        // The cached ServiceManager instance is cleared before the config download, so one left
        // from an earlier test is not reused.
        ServiceManager.instance = null;
        server.updateForumConfig("{\"legacyCloudConfig\":{\"loginConfig\":{\"loginTypes\":[\"GOOGLE\",\"FACEBOOK\",\"PHONE\"]}}}");
        Intent download = new Intent(RuntimeEnvironment.getApplication(), OfficialDownloadConfigService.class)
                .setAction("downloadSingleArtistConfig").putExtra("forumId", "a883");
        // The download service is created and sent its command directly, with the action and forum
        // id the config download expects.
        Robolectric.buildService(OfficialDownloadConfigService.class, download).create().startCommand(0, 1);
        // The login screen reads its login types when it is built, so it is only built after the
        // downloaded config, including PHONE, reaches the session.
        until(() -> CommonHelper.session != null && CommonHelper.session.getLoginConfig().getLoginTypes().contains("PHONE"));
        controller = Robolectric.buildActivity(LoginActivity.class).setup();
        login = controller.get();
    }

    @After
    public void signOut() {
        // Provider tokens are cleared after each test so the next test does not start already
        // signed in to Facebook or Account Kit.
        AccessToken.setCurrentAccessToken(null);
        com.facebook.accountkit.AccountKit.logOut();
    }

    /** The user the server knows under the provider's token is the one the app is now signed in as. */
    void assertSignedInAs(String identity) throws InterruptedException {
        until(login::isFinishing);
        assertTrue("login screen still open", login.isFinishing());
        assertTrue(SysApplication.isLoggedIn);
        // The server's identities table maps "PROVIDER:token" to a user id; the profile the app
        // loads must belong to that same user.
        Object userId = serverTable("identities").get(identity);
        assertNotNull("server has no " + identity, userId);
        AtomicReference<Object[]> a = new AtomicReference<>();
        ServiceManager.getInstance().getUserProfile(into(a));
        assertEquals(userId, ((MembershipUser) await(a)).getUserId());
    }

    @Test
    public void job24_googleSignIn() throws Exception {
        login.googleButton.performClick();
        ShadowActivity.IntentForResult ask = shadowOf(login).getNextStartedActivityForResult();
        // The test pins the request code the Google sign-in start is expected to use.
        assertEquals(9050, ask.requestCode);

        // The sign-in hub's answer: the signed-in account (built by the SDK's reader of its stored form) and its status.
        String idToken = "google-id-" + System.nanoTime();
        GoogleSignInAccount account = GoogleSignInAccount.zaa("{\"id\":\"1077\",\"tokenId\":\"" + idToken + "\","
                + "\"email\":\"owl@example.com\",\"displayName\":\"Night Owl\",\"obfuscatedIdentifier\":\"1077\","
                + "\"expirationTime\":\"" + (System.currentTimeMillis() / 1000 + 3600) + "\",\"grantedScopes\":[\"email\"]}");
        // The result carries the account and status under the extra keys the Google sign-in result
        // is read from.
        Intent answer = new Intent().putExtra("googleSignInAccount", account).putExtra("googleSignInStatus", Status.RESULT_SUCCESS);
        shadowOf(login).receiveResult(ask.intent, Activity.RESULT_OK, answer);

        assertSignedInAs("GOOGLE:" + idToken);
    }

    @Test
    public void job25_facebookLogin() throws Exception {
        login.facebookButton.performClick();
        ShadowActivity.IntentForResult ask = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(FacebookActivity.class.getName(), ask.intent.getComponent().getClassName());

        // Facebook's login screen answers the request it was given with a token (LoginClient.Result.createTokenResult).
        Parcelable request = ask.intent.getBundleExtra("com.facebook.LoginFragment:Request").getParcelable("request");
        String token = "fb-token-" + System.nanoTime();
        AccessToken accessToken = new AccessToken(token, FacebookSdk.getApplicationId(), "10771077",
                Arrays.asList("public_profile", "email"), null, null, AccessTokenSource.FACEBOOK_APPLICATION_WEB, null, null, null);
        // createTokenResult is not public, so it is found and called by reflection with the
        // request's runtime class and made accessible first.
        Method tokenResult = Class.forName("com.facebook.login.LoginClient$Result")
                .getDeclaredMethod("createTokenResult", request.getClass(), AccessToken.class);
        tokenResult.setAccessible(true);
        Bundle result = new Bundle();
        // The result goes under the key the Facebook SDK reads it from, in the result intent's
        // extras.
        result.putParcelable("com.facebook.LoginFragment:Result", (Parcelable) tokenResult.invoke(null, request, accessToken));
        shadowOf(login).receiveResult(ask.intent, Activity.RESULT_OK, new Intent().putExtras(result));

        assertSignedInAs("FACEBOOK:" + token);
    }

    @Test
    public void job26_accountKitPhoneLogin() throws Exception {
        login.phoneButton.performClick();
        ShadowActivity.IntentForResult ask = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(AccountKitActivity.class.getName(), ask.intent.getComponent().getClassName());
        assertEquals(9052, ask.requestCode);
        // The same start is also recorded as a plain start; taking it here leaves the queue empty,
        // so the later peek sees only the screen that follows.
        shadowOf(login).getNextStartedActivity(); // the same start

        // Account Kit's phone screen (stand-in): a number, then OK.
        controller.pause();
        ActivityController<AccountKitActivity> kitController = Robolectric.buildActivity(AccountKitActivity.class, ask.intent).setup();
        AccountKitActivity kit = kitController.get();
        // The Account Kit screen's first content child is the form; its child 0 is the number
        // field and child 1 is the OK button.
        ViewGroup form = (ViewGroup) ((ViewGroup) kit.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) form.getChildAt(0)).setText("+16502530077");
        form.getChildAt(1).performClick();
        assertTrue(kit.isFinishing());
        kitController.pause();
        // The Account Kit screen's own result code and intent are handed back, so the app sees
        // exactly what that screen returned.
        shadowOf(login).receiveResult(ask.intent, shadowOf(kit).getResultCode(), shadowOf(kit).getResultIntent());
        controller.resume();
        kitController.stop().destroy();

        // A new phone user: the server made the account, and the app asks for a name next.
        until(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent next = shadowOf(login).getNextStartedActivity();
        assertNotNull("no next screen", next);
        assertEquals(EnterUserNameActivtiy.class.getName(), next.getComponent().getClassName());
        // The Account Kit token the app now holds is the key under which the server should have
        // stored the PHONE identity.
        String token = com.facebook.accountkit.AccountKit.getCurrentAccessToken().getToken();
        Object userId = serverTable("identities").get("PHONE:" + token);
        assertNotNull("server has no PHONE identity", userId);
        AtomicReference<Object[]> a = new AtomicReference<>();
        ServiceManager.getInstance().getUserProfile(into(a));
        MembershipUser me = (MembershipUser) await(a);
        assertEquals(userId, me.getUserId());
        // A fresh-user flag on the profile confirms the server created the account during this
        // sign-in.
        assertTrue(me.getFreshUser());
    }
}
