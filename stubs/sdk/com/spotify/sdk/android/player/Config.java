// Stand-in for the old Spotify Android player SDK (com.spotify.sdk.android.player), which no reachable registry
// serves. Written from the app's callers only.
package com.spotify.sdk.android.player;

import android.content.Context;

/** What a player is made with: the access token and the client id. */
public class Config {
    final Context context;
    final String oauthToken;
    final String clientId;

    public Config(Context context, String oauthToken, String clientId) {
        this.context = context;
        this.oauthToken = oauthToken;
        this.clientId = clientId;
    }
}
