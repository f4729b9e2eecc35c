// Stand-in for Facebook Account Kit (com.facebook.accountkit), which no reachable registry serves. Written from the
// app's callers only: the phone login screen (ui.AccountKitActivity) issues the token on this device, and the
// current token is kept in memory until logOut.
package com.facebook.accountkit;

import android.content.Intent;

public final class AccountKit {
    /** Result extras written by ui.AccountKitActivity. */
    public static final String EXTRA_TOKEN = "com.facebook.accountkit.token";
    public static final String EXTRA_ERROR = "com.facebook.accountkit.error";

    private static AccessToken currentAccessToken;

    private AccountKit() {
    }

    public static synchronized AccessToken getCurrentAccessToken() {
        return currentAccessToken;
    }

    static synchronized void setCurrentAccessToken(AccessToken token) {
        // The token lives only in memory and is lost when the process ends, unlike Account Kit,
        // which kept it on the device between launches.
        currentAccessToken = token;
    }

    public static synchronized void logOut() {
        currentAccessToken = null;
    }

    /** Reads the login screen's answer; null when there is no intent. */
    public static AccountKitLoginResult loginResultWithIntent(Intent data) {
        if (data == null) {
            return null;
        }
        String token = data.getStringExtra(EXTRA_TOKEN);
        if (token != null) {
            AccessToken accessToken = new AccessToken(token);
            setCurrentAccessToken(accessToken);
            return new AccountKitLoginResult(accessToken, null);
        }
        String error = data.getStringExtra(EXTRA_ERROR);
        if (error != null) {
            return new AccountKitLoginResult(null, new AccountKitError(AccountKitError.Type.valueOf(error)));
        }
        return new AccountKitLoginResult(null, null);
    }
}
