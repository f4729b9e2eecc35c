// Stand-in for Facebook Account Kit (com.facebook.accountkit), which no reachable registry serves. Written from the
// app's callers only.
package com.facebook.accountkit;

/** What the phone login screen answered: a token, an error, or nothing when it was cancelled. */
public final class AccountKitLoginResult {
    private final AccessToken accessToken;
    private final AccountKitError error;

    AccountKitLoginResult(AccessToken accessToken, AccountKitError error) {
        this.accessToken = accessToken;
        this.error = error;
    }

    public AccessToken getAccessToken() {
        return accessToken;
    }

    public AccountKitError getError() {
        return error;
    }

    public boolean wasCancelled() {
        return accessToken == null && error == null;
    }
}
