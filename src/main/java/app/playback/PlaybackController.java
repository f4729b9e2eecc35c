/*
 * Drives playback of a PlaylistItem through the application's ExoMedia AudioPlayer, with
 * SpotifyManager callbacks as a second source. It publishes state to the media browser service's
 * session and notification. startPlayback loads the item's coverPath into the player and arms a
 * 500 ms timeout; onPrepared marks the item prepared and calls play(). Player errors, empty paths
 * and some Spotify states all go through skipToNextTrack. updatePlaybackState builds a
 * PlaybackStateCompat from the state, a position and an action mask, and publishes it only when
 * the service's player adapter holds metadata. The listener must be a
 * MediaBrowserService.PlayerListener, because several methods cast it.
 */
package app.playback;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.text.TextUtils;

import com.devbrackets.android.exomedia.AudioPlayer;
import com.devbrackets.android.exomedia.listener.OnCompletionListener;
import com.devbrackets.android.exomedia.listener.OnErrorListener;
import com.devbrackets.android.exomedia.listener.OnPreparedListener;

import app.boost.ForegroundTracker;

import app.auth.SpotifyManager;

import app.playlist.model.PlaylistItem;

import mobi.quarador.music.standard.MainActivity;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.service.MediaBrowserService;

public final class PlaybackController extends BasePlayer {
    /**
     * Read by startPlayback and ArtworkLoadListener without a null check, so it must be set before
     * either runs.
     */
    public PlaylistItem playingItem;
    /**
     * False from startPlayback until onPrepared fires; timeoutTask checks it to decide whether to
     * report connecting.
     */
    public boolean isPrepared;

    public MediaMetadataCompat mediaMetadata;
    public PlaybackListener listener;
    public AudioPlayer audioPlayer;
    public boolean spotifyPlaying;

    public int playbackState = PlaybackStateCompat.STATE_STOPPED;
    /**
     * A value of -1 means no stored position, and updatePlaybackState reads the player instead. A
     * non-negative value is reported as-is and cleared once a playing state is published.
     */
    public long position = -1;
    public String currentPath = "";

    public int failureCount;
    /**
     * Copied into the playback-state extras. Spotify state 1 sets it to false and startPlayback
     * sets it back to true.
     */
    public boolean useAudioPlayer = true;
    public boolean isStarted;

    public final Runnable timeoutTask;
    public final Handler handler;

    public PlaybackController(PlaybackListener listener) {
        super();

        this.listener = listener;
        // Registers this controller's callbacks on the application-wide player obtained here.
        audioPlayer = SysApplication.getInstance().getAudioPlayer();
        audioPlayer.setOnCompletionListener(new OnCompletionListener() {
            @Override
            public final void onCompletion() {
                PlaybackController.this.listener.onPlaybackComplete();
            }
        });
        audioPlayer.setOnPreparedListener(new OnPreparedListener() {
            @Override
            public final void onPrepared() {
                isPrepared = true;
                // A successful prepare clears the skip counter, so earlier failures no longer
                // count toward the pause.
                failureCount = 0;
                play();
            }
        });

        audioPlayer.setOnErrorListener(new OnErrorListener() {
            @Override
            public final boolean onError(Exception exception) {
                skipToNextTrack();
                return false;
            }
        });

        // Spotify state 1 switches the source away from the audio player and plays; 2 restarts
        // through the audio player; 3 and 4 skip. Any other value is ignored.
        SpotifyManager.ensureInstance().listener = new SpotifyManager.PlayerCallback() {
            @Override
            public void onStateChanged(int state) {
                switch (state) {
                    case 1:
                        useAudioPlayer = false;
                        play();
                        isStarted = true;
                        break;
                    case 2:
                        startPlayback();
                        isStarted = true;
                        break;
                    case 3:
                        skipToNextTrack();
                        break;
                    case 4:
                        skipToNextTrack();
                        break;
                }
            }

            @Override
            public void onPlayingChanged(boolean isPlaying) {
                if (!isPlaying) {
                    return;
                }
                // Only a true value is recorded. A playing report also resets the skip counter.
                spotifyPlaying = true;
                failureCount = 0;
            }
        };
        // Reports a connecting state when the audio player has not prepared in time.
        timeoutTask = new Runnable() {
            @Override
            public final void run() {
                if (!isPrepared) {
                    updatePlaybackState(PlaybackStateCompat.STATE_CONNECTING);
                }
            }
        };
        // A no-argument Handler binds to the constructing thread's Looper, so the constructor must
        // run on a thread that has one.
        handler = new Handler();
    }

    /**
     * Static accessor used by ArtworkLoadListener. It returns the field as-is and may be null.
     */
    public static final PlaylistItem getPlayingItem(PlaybackController playbackController) {
        PlaylistItem item = playbackController.playingItem;
        return item;
    }

    /**
     * failureCount counts skips since the last successful start; pausing happens once it reaches
     * the queue size, and the count then starts over.
     */
    public final void skipToNextTrack() {
        // With a queue of 3, the first two failures each skip to the next track and the third
        // pauses and resets the count to 0. With an empty queue, the first failure pauses.
        failureCount++;
        MediaBrowserService.PlayerListener playerListener = (MediaBrowserService.PlayerListener) listener;
        // Pauses once as many tracks have been skipped as the queue holds.
        if (failureCount >= playerListener.service.getQueue().size()) {
            failureCount = 0;
            // The pause goes through the service's player adapter rather than directly through
            // this instance.
            MediaBrowserService.getPlayerAdapter(playerListener.service).updatePlaybackState(PlaybackStateCompat.STATE_PAUSED);
        } else {
            // Each link is null-checked. If any is missing, the call only increments the counter
            // and nothing is skipped.
            MediaSessionCompat mediaSession = playerListener.service.mediaSession;
            if (mediaSession != null) {
                MediaControllerCompat controller = mediaSession.getController();
                if (controller != null) {
                    MediaControllerCompat.TransportControls transportControls = controller.getTransportControls();
                    if (transportControls != null) {
                        transportControls.skipToNext();
                    }
                }
            }
        }
    }

    public final void startPlayback() {
        // An item without a path is treated like a failure and counts toward the pause threshold.
        if (TextUtils.isEmpty(playingItem.coverPath)) {
            skipToNextTrack();
            return;
        }
        useAudioPlayer = true;
        isPrepared = false;
        // Removing before posting keeps at most one timeout pending when startPlayback is called
        // repeatedly.
        handler.removeCallbacks(timeoutTask);
        handler.postDelayed(timeoutTask, 500);
        playFromPath(playingItem.coverPath);

        SysApplication sysApplication = SysApplication.getInstance();
        // Preview counting happens only when the current activity is MainActivity and the
        // foreground tracker reports true.
        if (sysApplication.getCurrentActivity() instanceof MainActivity) {
            ForegroundTracker foregroundTracker = ForegroundTracker.getInstance();
            if (foregroundTracker.updateForegroundState()) {
                SpotifyManager sm = SpotifyManager.ensureInstance();
                sm.previewCount++;
                sm.reportPreview();
                return;
            }
        }
    }

    @Override
    public boolean isActive() {
        // True when either the audio player or SpotifyManager reports playing.
        return audioPlayer.isPlaying() || SpotifyManager.ensureInstance().playing;
    }

    /**
     * Volume changes are ignored.
     */
    @Override
    public void setVolume(long volume) {}

    public final void updateMetadata(MediaMetadataCompat metadata) {
        if (metadata != null) {
            this.mediaMetadata = metadata;
            updatePlaybackState(PlaybackStateCompat.STATE_BUFFERING);
        }
    }

    public final int updatePlaybackState(int state) {
        this.playbackState = state;

        int currentState = this.playbackState;
        long pos;
        // Stored position 12000 with state 3 reports 12000 and resets to -1, so the next call
        // reads the player. For any other state, the stored value is kept for later calls.
        if (this.position >= 0L) {
            pos = this.position;
            if (this.playbackState == 3) {
                this.position = -1L;
            }
        } else {
            // Falls back to 0 when no player exists.
            pos = this.audioPlayer == null ? 0L : this.audioPlayer.getCurrentPosition();
        }

        long pos0 = pos;
        PlaybackStateCompat.Builder stateBuilder = new PlaybackStateCompat.Builder();
        // Default action mask for states not listed below. STOPPED, PLAYING and 14 each get their
        // own mask.
        long actions = 3639L;

        switch (playbackState) {
            case PlaybackStateCompat.STATE_STOPPED:
                actions = 3126L;
                break;
            case PlaybackStateCompat.STATE_PLAYING:
                actions = 3379L;
                break;
            case 14:
                actions = 3125L;
        }
        stateBuilder.setActions(actions);

        Bundle bundle;
        bundle = new Bundle();
        bundle.putBoolean("useAudioPlayer", this.useAudioPlayer);
        stateBuilder.setExtras(bundle);
        // Speed 1.0 plus the elapsedRealtime timestamp lets session clients extrapolate the
        // position from pos0.
        stateBuilder.setState(playbackState, pos0, 1.0F, SystemClock.elapsedRealtime());
        PlaybackStateCompat stateCompat = stateBuilder.build();

        MediaBrowserService.PlayerListener playerListener = (MediaBrowserService.PlayerListener) listener;
        // Uses metadata held by the service's player adapter, not this.mediaMetadata. When it is
        // null, nothing is published and service.playbackState is left unchanged.
        MediaMetadataCompat metadata = MediaBrowserService.getPlayerAdapter(playerListener.service).mediaMetadata;
        if (metadata != null) {
            MediaBrowserService service = playerListener.service;
            service.playbackState = stateCompat;
            MediaSessionCompat mediaSession = service.mediaSession;
            if (mediaSession != null) {
                mediaSession.setMetadata(metadata);
            }
            mediaSession = playerListener.service.mediaSession;
            if (mediaSession != null) {
                mediaSession.setPlaybackState(stateCompat);
            }
            playerListener.updateNotification(stateCompat, metadata);
        }
        // Callers get 0 regardless of state.
        return 0;
    }

    /**
     * Sets the audio player's data source to the supplied path.
     *
     * @param filePath Path to the audio file.
     */
    public final void playFromPath(String filePath) {
        // An empty or null path leaves the player's previous data source in place.
        if (!TextUtils.isEmpty(filePath)) {
            String uri = Uri.parse(filePath).toString();
            AudioPlayer player = this.audioPlayer;
            player.setDataSource(Uri.parse(uri));
            player.overrideDuration(-1);
        }
    }
}
