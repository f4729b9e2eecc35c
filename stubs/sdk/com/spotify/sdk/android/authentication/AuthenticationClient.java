// Stand-in for the old Spotify Android auth SDK (com.spotify.sdk.android.authentication), which no reachable
// registry serves with this API. Written from the app's callers only: the login screen is the plain LoginActivity
// beside this class.
package com.spotify.sdk.android.authentication;

import android.app.Activity;
import android.content.Intent;

public final class AuthenticationClient {
    static final String EXTRA_REQUEST = "com.spotify.sdk.android.authentication.request";
    /** Result extras written by LoginActivity. */
    public static final String EXTRA_TOKEN = "com.spotify.sdk.android.authentication.token";
    public static final String EXTRA_ERROR = "com.spotify.sdk.android.authentication.error";

    private AuthenticationClient() {
    }

    public static void openLoginActivity(Activity activity, int requestCode, AuthenticationRequest request) {
        Intent intent = new Intent(activity, LoginActivity.class);
        intent.putExtra(EXTRA_REQUEST, request);
        activity.startActivityForResult(intent, requestCode);
    }

    /** Reads the login screen's answer; no answer is EMPTY. */
    public static AuthenticationResponse getResponse(int resultCode, Intent intent) {
        if (intent != null && intent.getStringExtra(EXTRA_TOKEN) != null) {
            return new AuthenticationResponse(AuthenticationResponse.Type.TOKEN, intent.getStringExtra(EXTRA_TOKEN), null);
        }
        if (intent != null && intent.getStringExtra(EXTRA_ERROR) != null) {
            return new AuthenticationResponse(AuthenticationResponse.Type.ERROR, null, intent.getStringExtra(EXTRA_ERROR));
        }
        return new AuthenticationResponse(AuthenticationResponse.Type.EMPTY, null, null);
    }
}
