// Stand-in for the old Spotify Android player SDK (com.spotify.sdk.android.player), which no reachable registry
// serves. Written from the app's callers only.
package com.spotify.sdk.android.player;

public enum Error {
    kSpErrorFailed,
    kSpErrorNotActiveDevice
}
