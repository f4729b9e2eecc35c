// Stand-in for the old Spotify Android player SDK (com.spotify.sdk.android.player), which no reachable registry
// serves. Written from the app's callers only.
// There is no Spotify service to stream from: this player logs in with any non-empty token and keeps the playing
// state (track, position, playing or paused) without sound. Callbacks come on the main thread, as posted events.
package com.spotify.sdk.android.player;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SpotifyPlayer implements Player {
    public interface InitializationObserver {
        void onInitialized(SpotifyPlayer player);

        void onError(Throwable error);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<ConnectionStateCallback> connectionCallbacks = new CopyOnWriteArrayList<>();
    private final List<NotificationCallback> notificationCallbacks = new CopyOnWriteArrayList<>();
    private boolean loggedIn;
    private boolean shutdown;
    private boolean playing;
    private String currentUri;
    /**
     * The position never advances while playing, as a real player's would; only playUri and
     * seekToPosition change it.
     */
    private int positionMs;

    SpotifyPlayer() {
    }

    public void addConnectionStateCallback(ConnectionStateCallback callback) {
        connectionCallbacks.add(callback);
    }

    public void removeConnectionStateCallback(ConnectionStateCallback callback) {
        connectionCallbacks.remove(callback);
    }

    public void addNotificationCallback(NotificationCallback callback) {
        notificationCallbacks.add(callback);
    }

    public void removeNotificationCallback(NotificationCallback callback) {
        notificationCallbacks.remove(callback);
    }

    /** Logs in with the token; an empty token fails. The answer comes as a posted callback. */
    public boolean login(String oauthToken) {
        if (shutdown) {
            return false;
        }
        final boolean ok = !TextUtils.isEmpty(oauthToken);
        handler.post(() -> {
            loggedIn = ok;
            for (ConnectionStateCallback callback : connectionCallbacks) {
                if (ok) {
                    callback.onLoggedIn();
                } else {
                    callback.onLoginFailed(Error.kSpErrorFailed);
                }
            }
        });
        return true;
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }

    public boolean isShutdown() {
        return shutdown;
    }

    void shutdown() {
        shutdown = true;
        loggedIn = false;
        playing = false;
    }

    @Override
    public void playUri(OperationCallback callback, String uri, int index, int positionMs) {
        if (!ready(callback)) {
            return;
        }
        currentUri = uri;
        this.positionMs = positionMs;
        playing = true;
        finish(callback, PlayerEvent.kSpPlaybackNotifyTrackChanged, PlayerEvent.kSpPlaybackNotifyPlay);
    }

    @Override
    public void pause(OperationCallback callback) {
        if (!ready(callback)) {
            return;
        }
        playing = false;
        finish(callback, PlayerEvent.kSpPlaybackNotifyPause);
    }

    @Override
    public void resume(OperationCallback callback) {
        if (!ready(callback) || !hasTrack(callback)) {
            return;
        }
        playing = true;
        finish(callback, PlayerEvent.kSpPlaybackNotifyPlay);
    }

    @Override
    public void seekToPosition(OperationCallback callback, int positionMs) {
        if (!ready(callback) || !hasTrack(callback)) {
            return;
        }
        this.positionMs = positionMs;
        finish(callback);
    }

    /** Operations need a logged-in, running player; otherwise the callback hears kSpErrorNotActiveDevice. */
    private boolean ready(OperationCallback callback) {
        if (loggedIn && !shutdown) {
            return true;
        }
        handler.post(() -> callback.onError(Error.kSpErrorNotActiveDevice));
        return false;
    }

    /** Resume and seek need a track that playUri started; otherwise the callback hears kSpErrorFailed. */
    private boolean hasTrack(OperationCallback callback) {
        if (currentUri != null) {
            return true;
        }
        handler.post(() -> callback.onError(Error.kSpErrorFailed));
        return false;
    }

    private void finish(OperationCallback callback, PlayerEvent... events) {
        handler.post(() -> {
            callback.onSuccess();
            for (PlayerEvent event : events) {
                for (NotificationCallback notificationCallback : notificationCallbacks) {
                    notificationCallback.onPlaybackEvent(event);
                }
            }
        });
    }
}
