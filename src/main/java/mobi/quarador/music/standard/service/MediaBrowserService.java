/*
 * Runs a media browser service whose MediaSessionCompat receives transport commands, keeps a queue
 * of QueueItems and drives a PlaybackController that plays through either an audio player or the
 * Spotify SDK. onCreate builds the session, installs MediaCallback as its callback and creates the
 * controller with a PlayerListener, and getPlayerAdapter throws until that has happened.
 * MediaCallback owns the queue position and current metadata, resolves each queue entry to a
 * PlaylistItem through MediaQueueManager and starts the matching playback path. PlayerListener
 * turns playback states into notifications and foreground changes through ForegroundNotifier, and
 * skips to the next entry when a track completes. The browse tree itself exposes no items.
 */
package mobi.quarador.music.standard.service;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Process;
import android.preference.PreferenceManager;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaDescriptionCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;
import androidx.media.MediaBrowserServiceCompat;

import com.spotify.sdk.android.player.SpotifyPlayer;

import app.playlist.model.PlaylistItem;
import app.boost.PlaybackNotifier;
import app.playback.BasePlayer;
import app.playback.PlaybackController;
import app.playback.PlaybackListener;
import app.playback.MediaQueueManager;
import app.playback.PlaybackManager;
import app.auth.SpotifyManager;
import app.auth.SpotifyManager.AuthMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import network.remote.api.AdConfigHolder;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import mobi.quarador.music.standard.application.SysApplication;
import util.log.AppLogger;

public final class MediaBrowserService extends MediaBrowserServiceCompat {

    /**
     * Set once the service has been started through startForegroundService, so later PLAYING
     * states only call startForeground; showStoppedNotification resets it when the service ends.
     */
    public boolean foregroundStarted;

    /**
     * Created in onCreate, null-checked wherever it is used, and released in onDestroy.
     */
    public MediaSessionCompat mediaSession;
    /**
     * Holds the allowed action mask; only one build of it is published, in onCreate.
     */
    public PlaybackStateCompat.Builder stateBuilder;
    public PlaybackStateCompat playbackState;
    /**
     * Set in onCreate and read through getPlayerAdapter, which throws while it is still null.
     */
    public PlaybackController playerAdapter;
    /**
     * Shared play queue: MediaCallback adds and removes entries, indexes it with queueIndex and
     * republishes it to the session with setQueue after each change.
     */
    public final ArrayList<MediaSessionCompat.QueueItem> queue = new ArrayList<>();

    /**
     * Static accessor used by MediaCallback; throws Kotlin's uninitialized-property exception if
     * called before onCreate has assigned playerAdapter.
     */
    public static final PlaybackController getPlayerAdapter(MediaBrowserService service) {
        PlaybackController playerAdapter = service.playerAdapter;
        if (playerAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("playerAdapter");
        }
        return playerAdapter;
    }

    public final ArrayList<MediaSessionCompat.QueueItem> getQueue() {
        return this.queue;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        AppLogger.Logger.debug("create");
        // The session gets its flags, state and callback before its token is handed to
        // setSessionToken, so browser clients connect to a session that is already configured.
        MediaSessionCompat mediaSessionCompat = new MediaSessionCompat(this.getBaseContext(), "logTag");
        mediaSessionCompat.setFlags(7);
        // The action constants are distinct single bits, so adding them yields the same mask as
        // OR-ing them.
        stateBuilder = new PlaybackStateCompat.Builder().setActions(
            PlaybackStateCompat.ACTION_PLAY
                + PlaybackStateCompat.ACTION_PLAY_PAUSE
                + PlaybackStateCompat.ACTION_SKIP_TO_NEXT
                + PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS
                + PlaybackStateCompat.ACTION_PREPARE
                + PlaybackStateCompat.ACTION_PREPARE_FROM_URI);
        if (stateBuilder == null) {
            Intrinsics.throwUninitializedPropertyAccessException("stateBuilder");
        }
        mediaSessionCompat.setPlaybackState(stateBuilder.build());
        mediaSessionCompat.setCallback(new MediaBrowserService.MediaCallback());
        this.setSessionToken(mediaSessionCompat.getSessionToken());
        this.mediaSession = mediaSessionCompat;
        // PlayerListener is an inner class, so its callbacks reach this service's session, session
        // token and foregroundStarted flag.
        this.playerAdapter = new PlaybackController(new MediaBrowserService.PlayerListener());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppLogger.Logger.debug("onDestroy");
        MediaQueueManager tagComponent = MediaQueueManager.INSTANCE;
        MediaSessionCompat session = this.mediaSession;
        // The controller is taken before the session is released below; if the session was never
        // created, null is passed to clearQueue.
        tagComponent.clearQueue((MediaControllerCompat) (session != null ? session.getController() : null));
        PlaybackNotifier.instance.cancelNotification();
        // Throws if onCreate never assigned playerAdapter, in which case the stop and the session
        // release below are not reached.
        BasePlayer player = this.playerAdapter;
        if (player == null) {
            Intrinsics.throwUninitializedPropertyAccessException("playerAdapter");
        }

        player.stop();
        session = this.mediaSession;
        if (session != null) {
            session.release();
        }
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        // Tears down playback when the task is removed: clears PlaybackManager, leaves foreground
        // while removing the notification, cancels it through PlaybackNotifier and stops the
        // service.
        PlaybackManager.instance.clear();
        stopForeground(true);
        PlaybackNotifier.instance.cancelNotification();
        this.stopSelf();
        SysApplication application = SysApplication.instance;
        Intrinsics.checkExpressionValueIsNotNull(application, "SysApplication.getInstance()");
        // The process is killed only when SysApplication reports no remaining activities, so an
        // open screen keeps the process alive.
        if (application.getActivityCount() == 0) {
            Process.killProcess(Process.myPid());
        }
    }

    @Override
    public void onLoadChildren(String parentId, MediaBrowserServiceCompat.Result<List<MediaBrowserCompat.MediaItem>> result) {
        if (parentId == null) {
            Intrinsics.checkNotNullParameter(null, "parentId");
        }
        if (result == null) {
            Intrinsics.checkNotNullParameter(null, "result");
        }
        // The parent id "emptyRootId" gets a null result; every other id, including the
        // "mediaRootId" returned by onGetRoot, gets an empty list.
        if (Intrinsics.areEqual("emptyRootId", parentId)) {
            result.sendResult(null);
        } else {
            ArrayList<MediaBrowserCompat.MediaItem> listOfMediaItems = new ArrayList<>();
            result.sendResult(listOfMediaItems);
        }
    }

    @Override
    public MediaBrowserServiceCompat.BrowserRoot onGetRoot(String clientPackageName, int clientUid, Bundle rootHints) {
        // Every client gets the same root with no extras; clientPackageName, clientUid and
        // rootHints are not examined.
        return new MediaBrowserServiceCompat.BrowserRoot("mediaRootId", (Bundle) null);
    }

    /**
     * Receives playback events from the PlaybackController created in onCreate and turns them into
     * session commands and notifications.
     */
    public final class PlayerListener extends PlaybackListener {

        public final MediaBrowserService service = MediaBrowserService.this;

        public MediaBrowserService.PlayerListener.ForegroundNotifier notifier = new MediaBrowserService.PlayerListener.ForegroundNotifier();

        @Override
        public void onPlaybackComplete() {
            // Completion advances through the session's own transport controls, so it runs
            // MediaCallback.onSkipToNext and wraps to the first entry after the last.
            MediaSessionCompat mediaSession = MediaBrowserService.this.mediaSession;
            if (mediaSession != null) {
                MediaControllerCompat controller = mediaSession.getController();
                if (controller != null) {
                    MediaControllerCompat.TransportControls controls = controller.getTransportControls();
                    if (controls != null) {
                        controls.skipToNext();
                    }
                }
            }
        }

        /**
         * Maps a playback state to a notifier action: STOPPED ends the service, PAUSED leaves
         * foreground but keeps a notification, PLAYING enters foreground, BUFFERING only rebuilds
         * the notification, and any other state changes nothing.
         */
        public final void updateNotification(PlaybackStateCompat state, MediaMetadataCompat mediaMetadata) {
            switch(state.getState()) {
                case PlaybackStateCompat.STATE_STOPPED: {
                    this.notifier.showStoppedNotification();
                    return;
                }

                case PlaybackStateCompat.STATE_PAUSED: {
                    this.notifier.stopForegroundNotification(state, mediaMetadata);
                    return;
                }

                case PlaybackStateCompat.STATE_PLAYING: {
                    this.notifier.startForegroundNotification(state, mediaMetadata);
                    return;
                }

                case PlaybackStateCompat.STATE_BUFFERING: {
                    this.notifier.showPlaybackNotification(state, mediaMetadata);
                    return;
                }

                default: {
                    return;
                }
            }
        }

        public final class ForegroundNotifier {

            public final void showPlaybackNotification(PlaybackStateCompat state, MediaMetadataCompat mediaMetadata) {
                if (state == null) {
                    Intrinsics.checkNotNullParameter(null, "state");
                }

                if (mediaMetadata == null) {
                    Intrinsics.checkNotNullParameter(null, "mediaMetadata");
                }

                // The playing flag is true only for STATE_PLAYING, so when called for BUFFERING
                // the notification is built as not playing; foreground state is left untouched.
                PlaybackNotifier.instance.buildNotification(state, MediaBrowserService.this.getSessionToken(), state.getState() == PlaybackStateCompat.STATE_PLAYING, mediaMetadata.getDescription());
            }

            public final void startForegroundNotification(PlaybackStateCompat state, MediaMetadataCompat mediaMetadata) {
                if (state == null) {
                    Intrinsics.checkNotNullParameter(null, "state");
                }

                if (mediaMetadata == null) {
                    Intrinsics.checkNotNullParameter(null, "mediaMetadata");
                }

                Notification notification = PlaybackNotifier.instance.createNotification(mediaMetadata, state, MediaBrowserService.this.getSessionToken());
                // When createNotification returns null, the service is neither started nor put
                // into foreground.
                if (notification != null) {
                    // startForegroundService is called only on the first PLAYING state after
                    // creation or after showStoppedNotification; later PLAYING states go straight
                    // to startForeground.
                    if (!MediaBrowserService.this.foregroundStarted) {
                        Context context = SysApplication.appContext;
                        ContextCompat.startForegroundService(context, new Intent(context, MediaBrowserService.class));
                        MediaBrowserService.this.foregroundStarted = true;
                    }
                    // Id 1 is also used by the paused notification in stopForegroundNotification,
                    // so each replaces the other instead of adding a second entry.
                    MediaBrowserService.this.startForeground(1, notification);
                }
            }

            public final void stopForegroundNotification(PlaybackStateCompat state, MediaMetadataCompat mediaMetadata) {
                if(mediaMetadata == null) {
                    Intrinsics.checkNotNullParameter(null, "mediaMetadata");
                }

                // false keeps the current notification on screen while the service leaves
                // foreground, so the paused notification below can replace it in place.
                MediaBrowserService.this.stopForeground(false);
                Notification notification = PlaybackNotifier.instance.createNotification(mediaMetadata, state, MediaBrowserService.this.getSessionToken());
                if(notification != null) {
                    PlaybackNotifier musicNotificationUtil = PlaybackNotifier.instance;
                    Intrinsics.checkExpressionValueIsNotNull(musicNotificationUtil, "MusicNotificationUtil.getInstance()");
                    // Posted directly through the notification service rather than through
                    // startForeground, so the paused service stays out of foreground.
                    musicNotificationUtil.notificationService.notify(1, notification);

                }
            }

            public final void showStoppedNotification() {
                // Removes the notification and ends the service. foregroundStarted is reset so the
                // service is started again when playback resumes.
                MediaBrowserService.this.stopForeground(true);
                MediaBrowserService.this.stopSelf();
                MediaBrowserService.this.foregroundStarted = false;
            }
        }
    }

    /**
     * Handles session commands; queueIndex and currentMetadata are its state, and currentMetadata
     * is cleared whenever the index changes so that onPlay resolves the new entry.
     */
    public final class MediaCallback extends MediaSessionCompat.Callback {

        /**
         * Position in the service queue; -1 means no entry is selected.
         */
        public int queueIndex = -1;

        /**
         * Metadata of the entry at queueIndex as found by onPrepare; null means it still has to be
         * resolved.
         */
        public MediaMetadataCompat currentMetadata;

        @Override
        public void onPrepare() {
            super.onPrepare();
            if (this.queueIndex >= 0 || !MediaBrowserService.this.getQueue().isEmpty()) {
                MediaSessionCompat.QueueItem queueItem = (MediaSessionCompat.QueueItem)MediaBrowserService.this.getQueue().get(this.queueIndex);
                Intrinsics.checkExpressionValueIsNotNull(queueItem, "playList[queueIndex]");
                MediaDescriptionCompat description = queueItem.getDescription();
                Intrinsics.checkExpressionValueIsNotNull(description, "playList[queueIndex].description");
                String mediaId = description.getMediaId();
                if (mediaId != null) {
                    // Metadata is looked up by the entry's media id; an entry without a media id
                    // leaves the previous currentMetadata in place.
                    this.currentMetadata = MediaQueueManager.INSTANCE.findMetadata(mediaId);
                }

                MediaMetadataCompat metadataCompat = this.currentMetadata;
                if (metadataCompat != null) {
                    MediaSessionCompat mediaSession = MediaBrowserService.this.mediaSession;
                    if (mediaSession != null) {
                        // The session is activated the first time metadata is published; onStop
                        // deactivates it again.
                        mediaSession.setMetadata(metadataCompat);
                        if (!mediaSession.isActive()) {
                            mediaSession.setActive(true);
                        }
                    }
                }
            }
        }

        @Override
        public void onPlay() {
            super.onPlay();
            // With an empty queue play returns at once, which also ends skip and jump calls made
            // while the queue is empty.
            if(MediaBrowserService.this.getQueue().isEmpty()) {
                return;
            }

            // Metadata is missing on first play and after a skip or a jump by media id, since
            // those clear it before calling onPlay.
            if (this.currentMetadata == null) {
                this.onPrepare();
            }

            PlaybackController playerAdapter = MediaBrowserService.getPlayerAdapter(MediaBrowserService.this);
            MediaMetadataCompat metaData = this.currentMetadata;
            if (metaData == null) {
                Intrinsics.throwNpe();
            }

            if (metaData == null) {
                Intrinsics.checkNotNullParameter(null, "metadata");
                return;
            }

            playerAdapter.mediaMetadata = metaData;
            MediaQueueManager tagComponent = MediaQueueManager.INSTANCE;
            MediaDescriptionCompat metadataDescription = metaData.getDescription();
            Intrinsics.checkExpressionValueIsNotNull(metadataDescription, "metadata.description");
            // The PlaylistItem is found by the metadata's media id; a miss goes to the final else
            // branch, which reports completion and so moves on to the next entry.
            PlaylistItem item = tagComponent.findSong(metadataDescription.getMediaId());


            AppLogger.Logger.debug("platlistItem tostring = " + item);

            if(item != null) {
                PlaylistItem playingItem = playerAdapter.playingItem;
                // Same item as the one loaded: it is only resumed, and only when the controller is
                // not active, so repeated play commands do not restart the track.
                if(playingItem != null && Intrinsics.areEqual((Object)playingItem, (Object)item)) {
                    if (!playerAdapter.isActive()) {
                        playerAdapter.play();
                    }

                } else {
                    SpotifyManager spotifyManager = SpotifyManager.ensureInstance();
                    Intrinsics.checkExpressionValueIsNotNull(spotifyManager, "SpotifyMusic.getInstance()");
                    // Both engines are paused before the new item is loaded, so the previous track
                    // does not keep playing alongside it.
                    if(spotifyManager.isPlaying()) {
                        SpotifyManager.ensureInstance().pause();
                    }

                    if(playerAdapter.audioPlayer.isPlaying()) {
                        playerAdapter.audioPlayer.pause();
                    }

                    playerAdapter.playingItem = item;
                    // Defaults to the audio player; the Spotify branch below sets it back to
                    // false.
                    playerAdapter.useAudioPlayer = true;
                    playingItem = playerAdapter.playingItem;
                    if(playingItem == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("playingItem");
                    }

                    // Session metadata is rebuilt from the item: songUri serves as media id and as
                    // the key for loading album art, title as title, and albumName is stored under
                    // the artist key.
                    MediaMetadataCompat.Builder builder = (new MediaMetadataCompat.Builder()).putString("android.media.metadata.MEDIA_ID", playingItem.songUri);
                    MediaQueueManager albumArtSource = MediaQueueManager.INSTANCE;
                    playingItem = playerAdapter.playingItem;
                    if(playingItem == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("playingItem");
                    }

                    String playingSongUri = playingItem.songUri;
                    Intrinsics.checkExpressionValueIsNotNull(playingSongUri, "playingItem.songUri");
                    builder = builder.putBitmap("android.media.metadata.ALBUM_ART", albumArtSource.loadBitmap(playingSongUri));
                    playingItem = playerAdapter.playingItem;
                    if(playingItem == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("playingItem");
                    }

                    builder = builder.putString("android.media.metadata.TITLE", playingItem.title);
                    playingItem = playerAdapter.playingItem;
                    if(playingItem == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("playingItem");
                    }

                    MediaMetadataCompat itemMetadata;
                     itemMetadata = builder.putString("android.media.metadata.ARTIST", playingItem.albumName)
                         .build();
                    Intrinsics.checkExpressionValueIsNotNull(itemMetadata, "item");
                    playerAdapter.mediaMetadata = itemMetadata;

                    // play song
                    int songId = item.songId;
                    // songId picks the source: 0 means a Spotify, remote or local item chosen by
                    // contentType and songUri, -1 ends after the metadata update, and any other
                    // value is a raw resource id bundled with the app.
                    if (songId == 0) {
                        String songUri;
                        // contentType "3" routes the item to the Spotify SDK instead of the audio
                        // player.
                        if (Intrinsics.areEqual(item.contentType, "3")) {
                            SpotifyManager spotifyInstance = SpotifyManager.ensureInstance();
                            Intrinsics.checkExpressionValueIsNotNull(spotifyInstance, "SpotifyMusic.getInstance()");
                            // With a Spotify player already created, the controller is switched to
                            // Spotify mode and played; otherwise a controller already started
                            // resumes through startPlayback, and a fresh one begins authorization.
                            if (spotifyInstance.player != null) {
                                playerAdapter.useAudioPlayer = false;
                                playerAdapter.spotifyPlaying = false;
                                playerAdapter.play();
                            } else {
                                if (playerAdapter.isStarted) {
                                    playerAdapter.startPlayback();
                                } else {
                                    SpotifyManager spotifyMusic = SpotifyManager.ensureInstance();
                                    Context context = spotifyMusic.activity;
                                    SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
                                    // The stored token is reloaded before choosing how to
                                    // authenticate: through the Spotify app when it is installed,
                                    // through the web when a token exists and its stored mode is
                                    // "From_Web", else the listener is sent state 2.
                                    spotifyMusic.accessToken = settings.getString("spotifyAccessToken", "");
                                    if (spotifyMusic.isSpotifyAppInstalled()) {
                                        spotifyMusic.startAuth(AuthMode.MODE_FROM_APP);
                                    } else if (!TextUtils.isEmpty(spotifyMusic.accessToken) && "From_Web".equals(PreferenceManager.getDefaultSharedPreferences(spotifyMusic.activity).getString("spotifyAccessTokenMode", ""))) {
                                        spotifyMusic.startAuth(AuthMode.MODE_FROM_WEB);
                                    } else {
                                        SpotifyManager.PlayerCallback listener = spotifyMusic.listener;
                                        if (listener != null) {
                                            listener.onStateChanged(2);
                                        }
                                    }
                                }
                            }
                        } else {
                            songUri = item.songUri;
                            Intrinsics.checkExpressionValueIsNotNull(songUri, "playlistItem.songUri");
                            if (!StringsKt.startsWith(songUri, "http://", false)) {
                                songUri = item.songUri;
                                Intrinsics.checkExpressionValueIsNotNull(songUri, "playlistItem.songUri");
                                if (!StringsKt.startsWith(songUri, "https://", false)) {
                                    playingItem = playerAdapter.playingItem;
                                    if (playingItem == null) {
                                        Intrinsics.throwUninitializedPropertyAccessException("playingItem");
                                    }

                                    playerAdapter.playFromPath(playingItem.songUri);
                                    return;
                                }
                            }
                            playingItem = playerAdapter.playingItem;
                            if (playingItem == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("playingItem");
                            }

                            playerAdapter.playFromPath(playingItem.filePath);
                        }
                    } else if (songId != -1) {
                        Context appContext = SysApplication.appContext;
                        Intrinsics.checkExpressionValueIsNotNull(appContext, "SysApplication.getAppContext()");
                        // The resource entry name plus ".mp3" names a file in the app's files dir;
                        // a resource named song1 becomes song1.mp3.
                        String entryName = appContext.getResources().getResourceEntryName(songId);
                        StringBuilder nameBuilder = new StringBuilder();
                        nameBuilder.append(entryName);
                        nameBuilder.append(".mp3");
                        String fileName = nameBuilder.toString();
                        appContext = SysApplication.appContext;
                        Intrinsics.checkExpressionValueIsNotNull(appContext, "SysApplication.getAppContext()");
                        File path = appContext.getFilesDir();
                        File mp3File = new File(path, fileName);
                        // The resource is copied only when the file is missing, so later plays
                        // reuse the earlier copy.
                        if (!mp3File.exists()) {
                            appContext = SysApplication.appContext;
                            Intrinsics.checkExpressionValueIsNotNull(appContext, "SysApplication.getAppContext()");
                            InputStream mp3IS = appContext.getResources().openRawResource(songId);
                            Intrinsics.checkExpressionValueIsNotNull(mp3IS, "SysApplication.getAppCon…s.openRawResource(songId)");
                            // copy the bundled raw resource into the files dir, closing both streams
                            try {
                                OutputStream fos = new FileOutputStream(mp3File);
                                Throwable copyError = null;
                                try {
                                    try {
                                        // Copies in 8192-byte chunks until read returns -1,
                                        // writing exactly the count read each time.
                                        byte[] bs = new byte[8192];

                                        for (int read = mp3IS.read(bs); read >= 0; read = mp3IS.read(bs)) {
                                            fos.write(bs, 0, read);
                                        }
                                    } catch (Throwable writeError) {
                                        // On a copy failure the output stream is closed with that
                                        // error before it propagates to the outer handler.
                                        try {
                                            throw writeError;
                                        } finally {
                                            AdConfigHolder.closeFinally(fos, writeError);
                                        }
                                    }

                                    // On success the output stream is closed with no pending
                                    // error.
                                    AdConfigHolder.closeFinally(fos, (Throwable) null);
                                } catch (Throwable error) {
                                    copyError = error;
                                    throw error;
                                } finally {
                                    // The input stream is closed on every path, together with the
                                    // error if one was thrown.
                                    AdConfigHolder.closeFinally(mp3IS, copyError);
                                }
                            } catch (IOException e) {
                                // An IOException from the copy leaves onPlay as an unchecked
                                // throw, so the data source below is not set.
                                throw rethrowUnchecked(e);
                            }
                        }

                        String uriString = Uri.fromFile(mp3File).toString();
                        Intrinsics.checkExpressionValueIsNotNull(uriString, "Uri.fromFile(mp3File).toString()");
                        // This path sets the audio player's data source from the file URI; no play
                        // call follows here.
                        playerAdapter.audioPlayer.setDataSource(Uri.parse(uriString));
                    }
                }

            } else {
                // No PlaylistItem matches the media id, so the controller's listener is told the
                // track completed, which skips on to the next entry.
                playerAdapter.listener.onPlaybackComplete();
                return;
            }
        }

        @Override
        public void onPause() {
            super.onPause();
            // Only the controller is paused; queueIndex and currentMetadata stay, so the next play
            // resumes the same item.
            MediaBrowserService.getPlayerAdapter(MediaBrowserService.this).pause();
        }

        @Override
        public void onStop() {
            super.onStop();
            // The session is deactivated after stopping; onPrepare reactivates it when metadata is
            // next published.
            MediaBrowserService.getPlayerAdapter(MediaBrowserService.this).stop();
            MediaSessionCompat mediaSession = MediaBrowserService.this.mediaSession;
            if (mediaSession != null) {
                mediaSession.setActive(false);
            }
        }

        @Override
        public void onSkipToNext() {
            super.onSkipToNext();
            if(MediaBrowserService.this.getQueue().size() == 0) {

            } else {
                // The index advances and wraps: with 3 entries, index 2 becomes 3 % 3 = 0; a
                // starting index of -1 becomes 0.
                ++this.queueIndex;
                this.queueIndex %= MediaBrowserService.this.getQueue().size();
                // Wrapping back to the first entry resets the controller's failureCount.
                if (this.queueIndex == 0) {
                    MediaBrowserService.getPlayerAdapter(MediaBrowserService.this).failureCount = 0;
                }
                this.currentMetadata = null;
                this.onPlay();
            }
        }

        @Override
        public void onSkipToPrevious() {
            super.onSkipToPrevious();
            int numQueue = this.queueIndex;
            // Index 0 or -1 wraps to the last entry: with 3 entries, index 0 becomes 3 - 1 = 2;
            // with an empty queue it becomes -1 and onPlay returns early.
            if (this.queueIndex <= 0) {
                numQueue = MediaBrowserService.this.getQueue().size();
            }

            this.queueIndex = --numQueue;
            this.currentMetadata = null;
            this.onPlay();
        }

        @Override
        public void onSeekTo(long pos) {
            super.onSeekTo(pos);
            PlaybackController playerAdapter = MediaBrowserService.getPlayerAdapter(MediaBrowserService.this);
            // Seeks only while playing or paused; in any other state the position is ignored.
            if(playerAdapter.playbackState == PlaybackStateCompat.STATE_PLAYING || playerAdapter.playbackState == PlaybackStateCompat.STATE_PAUSED) {
                if (playerAdapter.useAudioPlayer) {
                    playerAdapter.audioPlayer.seekTo(pos);
                } else {
                    SpotifyManager spotifyMusic = SpotifyManager.ensureInstance();
                    // Spotify takes an int position, so the long is cast, and 0 is sent as 1;
                    // seeking to 0 therefore lands on position 1.
                    int time = pos == 0 ? 1 : (int)pos;

                    SpotifyPlayer player = spotifyMusic.player;
                    if (player != null) {
                        player.seekToPosition(spotifyMusic, time);
                    }
                }

                playerAdapter.updatePlaybackState(playerAdapter.playbackState);
            }
        }

        @Override
        public void onPlayFromMediaId(String mediaId, Bundle extras) {
            super.onPlayFromMediaId(mediaId, extras);

            // Linear search of the queue by media id; the first match becomes queueIndex and is
            // played, and an id not in the queue changes nothing.
            int index = 0;
            for (Object o : MediaBrowserService.this.getQueue()) {
                int num = index + 1;
                // The index goes negative only if the counter overflows past Integer.MAX_VALUE.
                if (index < 0) {
                    AdConfigHolder.throwIndexOverflow();
                }
                MediaSessionCompat.QueueItem queueItem = (MediaSessionCompat.QueueItem) o;
                MediaDescriptionCompat description = queueItem.getDescription();
                Intrinsics.checkExpressionValueIsNotNull(description, "queueItem.description");
                if (Intrinsics.areEqual(mediaId, description.getMediaId())) {
                    this.queueIndex = index;
                    this.currentMetadata = null;
                    this.onPlay();
                    return;
                }
                index = num;
            }

        }

        @Override
        public void onAddQueueItem(MediaDescriptionCompat description) {
            super.onAddQueueItem(description);
            AppLogger.Logger.debug("addQueueItem");

            // A null description gets queue id 0, any other its hashCode, so equal descriptions
            // share an id.
            int queueId = description != null ? description.hashCode() : 0;
            MediaSessionCompat.QueueItem item = new MediaSessionCompat.QueueItem(description, queueId);

            Iterator<MediaSessionCompat.QueueItem> iterator = MediaBrowserService.this.getQueue().iterator();
            // Entries are unique by media id: adding one whose id is already queued returns with
            // no change.
            while (iterator.hasNext()) {
                MediaSessionCompat.QueueItem queueItem = iterator.next();

                MediaDescriptionCompat itemDescription = item.getDescription();
                Intrinsics.checkExpressionValueIsNotNull(itemDescription, "item.description");
                String mediaId = itemDescription.getMediaId();
                MediaDescriptionCompat queuedDescription = queueItem.getDescription();
                Intrinsics.checkExpressionValueIsNotNull(queuedDescription, "it.description");
                if (Intrinsics.areEqual(mediaId, queuedDescription.getMediaId())) {
                    return;
                }
            }

            MediaBrowserService.this.getQueue().add(item);
            int index = this.queueIndex;
            // The first added entry selects index 0; later additions keep the current index.
            if(this.queueIndex == -1) {
                index = 0;
            }

            this.queueIndex = index;
            MediaSessionCompat mediaSession = MediaBrowserService.this.mediaSession;
            if(mediaSession != null) {
                mediaSession.setQueue(MediaBrowserService.this.getQueue());
            }

            // Only when nothing has been prepared yet is the entry at queueIndex resolved, and the
            // resulting metadata, which may be null, is handed to the controller.
            if(this.currentMetadata == null) {
                this.onPrepare();
                PlaybackController playerAdapter = MediaBrowserService.getPlayerAdapter(MediaBrowserService.this);
                MediaMetadataCompat metaData = this.currentMetadata;

                playerAdapter.updateMetadata(metaData);
            }
        }

        @Override
        public void onRemoveQueueItem(MediaDescriptionCompat description) {
            super.onRemoveQueueItem(description);
            AppLogger.Logger.debug("removeQueueItem");

            MediaSessionCompat mediaSession;
            // A null description clears the whole queue and resets the index to -1.
            if(description == null) {
                MediaBrowserService.this.getQueue().clear();
                this.queueIndex = -1;
                mediaSession = MediaBrowserService.this.mediaSession;
                if(mediaSession != null) {
                    mediaSession.setQueue(MediaBrowserService.this.getQueue());
                }

            } else {
                ArrayList<MediaSessionCompat.QueueItem> queue = MediaBrowserService.this.getQueue();
                // Removal matches stored items by the media id of the given description.
                // queueIndex is not adjusted for the position of the removed item; it only becomes
                // -1 when the queue empties.
                MediaSessionCompat.QueueItem queueItem = new MediaSessionCompat.QueueItem(description, description.hashCode());

                Iterator<MediaSessionCompat.QueueItem> iterator = queue.iterator();
                while (iterator.hasNext()) {
                    // Every entry with a matching media id is removed, through the iterator so the
                    // list can shrink during the loop.
                    if (Intrinsics.areEqual(queueItem.getDescription().getMediaId(), iterator.next().getDescription().getMediaId())) {
                        iterator.remove();
                    }
                }
                this.queueIndex = !MediaBrowserService.this.getQueue().isEmpty() ? this.queueIndex : -1;
                mediaSession = MediaBrowserService.this.mediaSession;
                if(mediaSession != null) {
                    mediaSession.setQueue(MediaBrowserService.this.getQueue());
                }

            }
        }

        // Throws the given exception unchanged without declaring it.
        private <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
            // The cast to the type variable is erased at runtime, so no ClassCastException occurs
            // and the checked exception passes out unchanged; the RuntimeException return type
            // only lets callers write throw before the call.
            throw (T) thrown;
        }
    }
}
