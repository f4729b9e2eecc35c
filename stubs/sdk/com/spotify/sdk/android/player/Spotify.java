// Stand-in for the old Spotify Android player SDK (com.spotify.sdk.android.player), which no reachable registry
// serves. Written from the app's callers only.
package com.spotify.sdk.android.player;

import android.os.Handler;
import android.os.Looper;

import java.util.IdentityHashMap;
import java.util.Map;

/** Makes players and keeps which owner holds which. */
public final class Spotify {
    private static final Map<Object, SpotifyPlayer> players = new IdentityHashMap<>();

    private Spotify() {
    }

    /** The player is ready, and logs in with the config's token, after this call returns (posted). */
    public static synchronized SpotifyPlayer getPlayer(Config config, Object owner, SpotifyPlayer.InitializationObserver observer) {
        SpotifyPlayer player = players.get(owner);
        if (player == null || player.isShutdown()) {
            player = new SpotifyPlayer();
            players.put(owner, player);
        }
        final SpotifyPlayer ready = player;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (observer != null) {
                observer.onInitialized(ready);
            }
            ready.login(config.oauthToken);
        });
        return player;
    }

    public static synchronized void destroyPlayer(Object owner) {
        SpotifyPlayer player = players.remove(owner);
        if (player != null) {
            player.shutdown();
        }
    }
}
