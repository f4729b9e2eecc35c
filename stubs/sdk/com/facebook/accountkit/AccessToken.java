// Stand-in for Facebook Account Kit (com.facebook.accountkit), which no reachable registry serves. Written from the
// app's callers only.
package com.facebook.accountkit;

/** The token a phone login hands back. */
public final class AccessToken {
    /**
     * Only the token string is kept, unlike Account Kit's AccessToken, which also carries the
     * account ID.
     */
    private final String token;

    public AccessToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
