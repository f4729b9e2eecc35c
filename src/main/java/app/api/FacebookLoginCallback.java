/*
 * Drives LoginActivity's UI from the Facebook login outcome: success shows the progress indicator,
 * cancel makes the buttons clickable again, and an error shows a connection error before
 * re-enabling them.
 */
package app.api;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;

import mobi.quarador.music.api.LoginActivity;

public class FacebookLoginCallback implements FacebookCallback {

    public final LoginActivity activity;

    public FacebookLoginCallback(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object loginResultObj) {
        LoginResult loginResult = (LoginResult) loginResultObj;
        LoginActivity.showProgressFor(activity, true);
    }

    @Override
    public void onCancel() {
        // Only cancel and error make the buttons clickable again; success leaves them as they
        // were.
        LoginActivity.setButtonsClickableFor(activity, true);
    }

    @Override
    public void onError(FacebookException error) {
        LoginActivity.showConnectionErrorFor(activity);
        LoginActivity.setButtonsClickableFor(activity, true);
    }
}
