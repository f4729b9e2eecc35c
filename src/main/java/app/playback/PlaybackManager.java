/*
 * One shared instance holds the app's link to the music service: a MediaBrowserCompat made once
 * from the application context, the MediaControllerCompat built on connection, and the subscribed
 * callbacks. Callbacks may subscribe before or after the connection, and whichever happens second
 * registers them and pushes the current metadata and state. disconnect unregisters the callbacks
 * but keeps the list, so the next connection registers the same subscribers again; clear also
 * drops the list and the browser. Position and duration come from the application's AudioPlayer,
 * not from the controller.
 */
package app.playback;

import android.content.ComponentName;
import android.content.Context;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import com.devbrackets.android.exomedia.AudioPlayer;

import app.analytics.EventParams;

import java.util.ArrayList;
import java.util.List;

import mobi.quarador.music.standard.application.SysApplication;

/**
 * The UI side of music playback: connects to the media browser service, keeps the media
 * controller of its session and hands the subscribed callbacks to it. The controller is null until
 * the connection is made.
 */
public final class PlaybackManager {
    public static final PlaybackManager instance = new PlaybackManager();

    public MediaBrowserCompat mediaBrowser;
    public MediaControllerCompat mediaController;
    /**
     * Prevents a second connect call on the browser while one is pending; every connection
     * callback resets it.
     */
    public boolean connecting;
    public final List<MediaControllerCompat.Callback> callbacks = new ArrayList<>();

    /**
     * Connects to the service once; later calls while connected or connecting do nothing.
     */
    public void connect(Context context, Class<?> serviceClass) {
        // The application context is used so that the browser and the controller hold no activity.
        Context appContext = context.getApplicationContext();
        // The browser is built once and reused; on later calls serviceClass is ignored until clear
        // drops the browser.
        if (mediaBrowser == null) {
            mediaBrowser = new MediaBrowserCompat(appContext, new ComponentName(appContext, serviceClass),
                    new ConnectionCallback(appContext), null);
        }
        if (!mediaBrowser.isConnected() && !connecting) {
            connecting = true;
            mediaBrowser.connect();
        }
    }

    public void disconnect() {
        if (mediaController != null) {
            // Callbacks are unregistered but stay in the list, so onConnected registers them again
            // after the next connect.
            for (MediaControllerCompat.Callback callback : callbacks) {
                mediaController.unregisterCallback(callback);
            }
            mediaController = null;
        }
        if (mediaBrowser != null) {
            mediaBrowser.disconnect();
        }
        // Reset so that a following connect calls connect on the browser again.
        connecting = false;
    }

    /**
     * Drops the connection and every subscriber, as when the app's task is gone.
     */
    public void clear() {
        disconnect();
        callbacks.clear();
        // With the browser null, the next connect builds a new one, possibly for another service
        // class.
        mediaBrowser = null;
    }

    /**
     * The callback gets the controller's current metadata and state at once when connected, and
     * every change after that.
     */
    public void subscribe(MediaControllerCompat.Callback callback) {
        // A callback already in the list is ignored, so subscribing twice neither registers it nor
        // notifies it twice.
        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
            // Before the connection the callback only waits in the list; onConnected later
            // registers it and makes the same two calls.
            if (mediaController != null) {
                mediaController.registerCallback(callback);
                callback.onMetadataChanged(mediaController.getMetadata());
                callback.onPlaybackStateChanged(mediaController.getPlaybackState());
            }
        }
    }

    public MediaControllerCompat getMediaController() {
        return mediaController;
    }

    public MediaControllerCompat.TransportControls getTransportControls() {
        return mediaController == null ? null : mediaController.getTransportControls();
    }

    /**
     * The local audio player the service plays through.
     */
    public AudioPlayer getMediaPlayer() {
        return SysApplication.instance.getAudioPlayer();
    }

    public int getDuration() {
        AudioPlayer player = getMediaPlayer();
        // The long from the player is cast to int, which keeps values only up to
        // Integer.MAX_VALUE; with no player the result is 0.
        return player == null ? 0 : (int) player.getDuration();
    }

    public int getCurrentPosition() {
        AudioPlayer player = getMediaPlayer();
        return player == null ? 0 : (int) player.getCurrentPosition();
    }

    public boolean isPlaying() {
        // False when not connected or when there is no state yet, so togglePlayback then takes the
        // play branch.
        return mediaController != null && mediaController.getPlaybackState() != null
                && mediaController.getPlaybackState().getState() == PlaybackStateCompat.STATE_PLAYING;
    }

    /**
     * Pauses when playing, otherwise plays, and logs the event with the parameters of the action
     * taken.
     */
    public void togglePlayback(String eventName, EventParams pauseParams, EventParams playParams) {
        MediaControllerCompat.TransportControls controls = getTransportControls();
        // The event is logged even when controls is null, so a toggle while not connected still
        // records a play or pause.
        if (isPlaying()) {
            SysApplication.instance.getAnalyticsClient().logEvent(eventName, pauseParams);
            if (controls != null) {
                controls.pause();
            }
        } else {
            SysApplication.instance.getAnalyticsClient().logEvent(eventName, playParams);
            if (controls != null) {
                controls.play();
            }
        }
    }

    /**
     * Inner, non-static class, so it writes the enclosing manager's connecting, mediaController
     * and callbacks directly.
     */
    public final class ConnectionCallback extends MediaBrowserCompat.ConnectionCallback {
        public final Context context;

        public ConnectionCallback(Context context) {
            this.context = context;
        }

        @Override
        public void onConnected() {
            connecting = false;
            // A new controller is built on every connection from the current session token.
            mediaController = new MediaControllerCompat(context, mediaBrowser.getSessionToken());
            // The session's queue is filled from the current playlist.
            MediaQueueManager.INSTANCE.refreshQueue(mediaController);
            // The same registration and first push as in subscribe, for everything that subscribed
            // before the connection.
            for (MediaControllerCompat.Callback callback : callbacks) {
                mediaController.registerCallback(callback);
                callback.onMetadataChanged(mediaController.getMetadata());
                callback.onPlaybackStateChanged(mediaController.getPlaybackState());
            }
        }

        @Override
        public void onConnectionSuspended() {
            connecting = false;
            // With the controller null, isPlaying is false and getTransportControls returns null
            // until onConnected runs again.
            mediaController = null;
        }

        @Override
        public void onConnectionFailed() {
            connecting = false;
            // mediaController keeps its previous value, and since connecting is false, a later
            // connect tries again.
            timber.log.Timber.w("media browser connection failed");
        }
    }
}
