// Stand-in for the old Spotify Android auth SDK (com.spotify.sdk.android.authentication), which no reachable
// registry serves with this API. Written from the app's callers only.
package com.spotify.sdk.android.authentication;

import java.io.Serializable;

/** What the login screen is asked for. */
public final class AuthenticationRequest implements Serializable {
    private final String clientId;
    private final AuthenticationResponse.Type responseType;
    private final String redirectUri;
    private final String[] scopes;

    private AuthenticationRequest(Builder builder) {
        this.clientId = builder.clientId;
        this.responseType = builder.responseType;
        this.redirectUri = builder.redirectUri;
        this.scopes = builder.scopes;
    }

    public static final class Builder {
        private final String clientId;
        private final AuthenticationResponse.Type responseType;
        private final String redirectUri;
        private String[] scopes = new String[0];

        public Builder(String clientId, AuthenticationResponse.Type responseType, String redirectUri) {
            this.clientId = clientId;
            this.responseType = responseType;
            this.redirectUri = redirectUri;
        }

        public Builder setScopes(String[] scopes) {
            this.scopes = scopes.clone();
            return this;
        }

        public AuthenticationRequest build() {
            return new AuthenticationRequest(this);
        }
    }
}
