/*
 * Coordinates audio focus and the headphone-unplug broadcast around playback, which either a local
 * audio player or the Spotify player carries out. play requests focus first, and only then
 * registers the noisy receiver and starts output; pause and stop undo the receiver registration
 * and update the playback state. FocusListener feeds focus changes back into play, pause and
 * setVolume. The pausedByFocusLoss flag links it to pause, so a transient loss keeps the focus
 * request alive for a later resume. pause, play and stop each cast the object to
 * PlaybackController, so a concrete subclass must also be one.
 */
package app.playback

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.media.session.PlaybackState
import android.text.TextUtils
import app.auth.SpotifyManager
import app.boost.ForegroundTracker
import app.playlist.model.PlaylistManager
import com.spotify.sdk.android.player.SpotifyPlayer
import mobi.quarador.music.standard.application.SysApplication

abstract class BasePlayer {
    protected val context = SysApplication.getAppContext()

    /**
     * Guards against registering the receiver twice or unregistering one that is not registered,
     * which the platform rejects.
     */
    private var noisyReceiverRegistered = false
    /**
     * True only between a transient focus loss that paused active playback and the next focus gain
     * or permanent loss.
     */
    private var pausedByFocusLoss = false

    private val audioManager = SysApplication.getAppContext().getSystemService(Context.AUDIO_SERVICE) as AudioManager
    private val focusListener = FocusListener()
    private val noisyReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // Fires when audio is about to move from headphones to the speaker. Playback is paused
            // only if something is actually playing.
            if (AudioManager.ACTION_AUDIO_BECOMING_NOISY == intent?.action) {
                if (isActive()) {
                    pause()
                }
            }
        }
    }

    abstract fun setVolume(volume: Long)

    abstract fun isActive(): Boolean

    fun pause() {
        // After a transient loss the focus request is kept, so the listener still receives the
        // later gain and can resume. Any other pause gives focus up.
        if (!pausedByFocusLoss) {
            audioManager.abandonAudioFocus(focusListener)
        }

        if (noisyReceiverRegistered) {
            context.unregisterReceiver(noisyReceiver)
            noisyReceiverRegistered = false
        }
        (this as PlaybackController).apply {
            timber.log.Timber.d("onPause")
            if (this.useAudioPlayer) {
                this.audioPlayer.pause()
            } else {
                SpotifyManager.ensureInstance().pause()
            }
            this.updatePlaybackState(PlaybackState.STATE_PAUSED)
        }
    }

    fun play() {
        // If focus is denied, nothing is registered or started and the playback state is left
        // unchanged.
        if (audioManager.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN)
                == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            if (!noisyReceiverRegistered) {
                context.registerReceiver(noisyReceiver, BecomingNoisyFilter.noisyFilter)
                noisyReceiverRegistered = true
            }

            (this as PlaybackController).apply {
                timber.log.Timber.d("onPlay ")
                if (this.isActive()) {
                    // When already playing, this skips the start, the state update and the
                    // analytics event, though the noisy receiver has already been registered
                    // above.
                    return@apply
                }
                if (this.useAudioPlayer) {
                    this.audioPlayer.start()
                } else {
                    // A paused Spotify track is resumed in place. Otherwise the current item's
                    // songUri is started through playUri, and its artwork is fetched from the tag.
                    if (this.spotifyPlaying) {
                        val sp = SpotifyManager.ensureInstance()
                        val spotifyPlayer: SpotifyPlayer? = sp.player
                        if (spotifyPlayer != null) {
                            spotifyPlayer.resume(sp)
                            sp.playing = true
                        }
                    } else {
                        val sp = SpotifyManager.ensureInstance()
                        val playingItem = this.playingItem
                        val songId = playingItem.songUri
                        val title = playingItem.title
                        val spotifyPlayer: SpotifyPlayer? = sp.player
                        if (spotifyPlayer != null) {
                            sp.trackName = title
                            spotifyPlayer.playUri(sp, songId, 0, 0)
                        }
                        timber.log.Timber.d("loadSpotifyImage")
                        if (!TextUtils.isEmpty(this.playingItem.tag)) {
                            com.nostra13.universalimageloader.core.ImageLoader.getInstance().loadImage(this.playingItem.tag, ArtworkLoadListener(this))
                        }
                    }
                }
                this.updatePlaybackState(PlaybackState.STATE_PLAYING)
                // currentPath holds the title last reported, so the play event is logged once per
                // new title rather than on every resume. A later song with the same title is not
                // logged.
                if (this.playingItem.title != this.currentPath) {
                    val isForeground = ForegroundTracker.getInstance().updateForegroundState()
                    val playMode = if (isForeground) { "foreground" } else { "background" }
                    val params = app.analytics.EventParams()
                    params.setProperty("name", this.playingItem.title)
                    params.setType(PlaylistManager.getInstance().getPlayingSongType(this.playingItem))
                    params.setProperty("playmode", playMode)
                    SysApplication.getInstance().analyticsClient.logEvent("PlayerListPlay", params)
                    this.currentPath = this.playingItem.title
                }
            }
        }
    }

    fun stop() {
        audioManager.abandonAudioFocus(focusListener)

        if (noisyReceiverRegistered) {
            context.unregisterReceiver(noisyReceiver)
            noisyReceiverRegistered = false
        }
        (this as PlaybackController).apply {
            timber.log.Timber.d("onStop")
            if (this.useAudioPlayer) {
                this.audioPlayer.pause()
            } else {
                SpotifyManager.ensureInstance().pause()
            }
            this.updatePlaybackState(PlaybackState.STATE_STOPPED)
        }
    }

    private inner class FocusListener : AudioManager.OnAudioFocusChangeListener {
        override fun onAudioFocusChange(focusChange: Int) {
            when (focusChange) {
                AudioManager.AUDIOFOCUS_GAIN -> {
                    // Resumes only playback that the focus loss itself paused. If something is
                    // already playing, only the volume is restored.
                    if (pausedByFocusLoss && !isActive()) {
                        play()
                    } else if (isActive()) {
                        setVolume(1.0f.toLong())
                    }
                    pausedByFocusLoss = false
                }
                AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK -> {
                    setVolume(0.2f.toLong())
                }
                AudioManager.AUDIOFOCUS_LOSS_TRANSIENT -> {
                    if (isActive()) {
                        // The flag is set before pause so that pause keeps the focus request.
                        pausedByFocusLoss = true
                        pause()
                    }
                }
                AudioManager.AUDIOFOCUS_LOSS -> {
                    // A permanent loss gives up focus and clears the flag, so pause also abandons
                    // focus and no later gain will resume playback.
                    audioManager.abandonAudioFocus(this)
                    pausedByFocusLoss = false
                    pause()
                }
            }
        }
    }
}
