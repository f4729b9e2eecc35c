/*
 * Once the Spotify player has initialized, this registers the shared SpotifyManager for the
 * player's notification and connection-state callbacks. An initialization failure is only logged.
 */
package app.auth;

import com.spotify.sdk.android.player.SpotifyPlayer;

public class SpotifyInitObserver implements SpotifyPlayer.InitializationObserver {
    public final SpotifyManager manager;

    public SpotifyInitObserver(SpotifyManager manager) {
        this.manager = manager;
    }
    @Override
    public void onInitialized(SpotifyPlayer spotifyPlayer) {
        timber.log.Timber.d("onInitialized");
        // Registration goes through the manager's own player field rather than the spotifyPlayer
        // argument, and is skipped while that field is null.
        if (manager.player != null) {
            manager.player.addNotificationCallback(manager);
            manager.player.addConnectionStateCallback(manager);
        }
    }

    @Override
    public void onError(Throwable throwable) {
        timber.log.Timber.d(throwable, "Could not initialize player: ");
    }
}
