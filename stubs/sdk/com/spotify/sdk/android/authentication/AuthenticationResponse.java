// Stand-in for the old Spotify Android auth SDK (com.spotify.sdk.android.authentication), which no reachable
// registry serves with this API. Written from the app's callers only.
package com.spotify.sdk.android.authentication;

/** The login screen's answer. */
public final class AuthenticationResponse {
    /**
     * Only TOKEN, ERROR and EMPTY exist here; the Spotify library's Type also has CODE and
     * UNKNOWN.
     */
    public enum Type {
        TOKEN,
        ERROR,
        EMPTY
    }

    private final Type type;
    private final String accessToken;
    private final String error;

    AuthenticationResponse(Type type, String accessToken, String error) {
        this.type = type;
        this.accessToken = accessToken;
        this.error = error;
    }

    public Type getType() {
        return type;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getError() {
        return error;
    }
}
