// Stand-in for ExoMedia's AudioPlayer (com.devbrackets.android:exomedia 4.x, not served on Maven Central).
// Plays one audio source through android.media.MediaPlayer.
package com.devbrackets.android.exomedia;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

import com.devbrackets.android.exomedia.listener.OnCompletionListener;
import com.devbrackets.android.exomedia.listener.OnErrorListener;
import com.devbrackets.android.exomedia.listener.OnPreparedListener;

/**
 * setDataSource prepares the source in the background; start() plays it once prepared.
 */
public class AudioPlayer {
    protected final Context context;
    protected MediaPlayer mediaPlayer;
    protected boolean prepared;
    protected long overriddenDuration = -1;

    protected OnPreparedListener onPreparedListener;
    protected OnCompletionListener onCompletionListener;
    protected OnErrorListener onErrorListener;

    public AudioPlayer(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        onErrorListener = listener;
    }

    /**
     * Replaces the current source and starts preparing it; a null uri just stops playback.
     */
    public void setDataSource(Uri uri) {
        prepared = false;
        overriddenDuration = -1;
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnPreparedListener(mp -> {
                prepared = true;
                if (onPreparedListener != null) {
                    onPreparedListener.onPrepared();
                }
            });
            mediaPlayer.setOnCompletionListener(mp -> {
                if (onCompletionListener != null) {
                    onCompletionListener.onCompletion();
                }
            });
            mediaPlayer.setOnErrorListener((mp, what, extra) -> {
                prepared = false;
                if (onErrorListener != null) {
                    onErrorListener.onError(new Exception("MediaPlayer error " + what + ", " + extra));
                }
                return true;
            });
        } else {
            mediaPlayer.reset();
        }
        if (uri == null) {
            return;
        }
        try {
            mediaPlayer.setDataSource(context, uri);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            if (onErrorListener != null) {
                onErrorListener.onError(e);
            }
        }
    }

    /**
     * Makes getDuration report the given length instead of the source's; -1 clears it.
     */
    public void overrideDuration(long duration) {
        overriddenDuration = duration;
    }

    public long getDuration() {
        if (overriddenDuration >= 0) {
            return overriddenDuration;
        }
        return prepared ? mediaPlayer.getDuration() : 0;
    }

    public boolean isPlaying() {
        return prepared && mediaPlayer.isPlaying();
    }

    public void start() {
        // A start() before onPrepared is dropped here, and so is an early seekTo, unlike
        // ExoMedia's ExoPlayer-backed AudioPlayer, which plays and seeks once the source is ready.
        if (prepared) {
            mediaPlayer.start();
        }
    }

    public void pause() {
        if (prepared && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    public void seekTo(long milliSeconds) {
        if (prepared) {
            mediaPlayer.seekTo((int) milliSeconds);
        }
    }

    public long getCurrentPosition() {
        return prepared ? mediaPlayer.getCurrentPosition() : 0;
    }
}
