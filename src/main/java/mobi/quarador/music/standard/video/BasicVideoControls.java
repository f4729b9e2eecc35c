/*
 * Base for video control bars that keeps the shown position in step with playback.
 * updatePlaybackState restarts a main-thread poll that calls setPosition every 500 ms while the
 * video plays, and the poll stops at the first tick where it is not playing. Subclasses draw
 * position, play/pause and mute through the three abstract methods. Detaching from the window
 * removes any pending poll.
 */
package mobi.quarador.music.standard.video;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.devbrackets.android.exomedia.ui.widget.VideoControls;

/**
 * Controls base: follows the video's position while it plays and keeps the mute and full-screen
 * state the bar shows.
 */
public abstract class BasicVideoControls extends VideoControls {
    public static final long PROGRESS_INTERVAL = 500L;

    public boolean muted;
    public boolean fullscreen;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final Runnable progressPoll = new Runnable() {
        @Override
        public void run() {
            if (videoView != null) {
                setPosition(videoView.getCurrentPosition());
                if (videoView.isPlaying()) {
                    handler.postDelayed(this, PROGRESS_INTERVAL);
                }
            }
        }
    };

    public BasicVideoControls(Context context) {
        super(context);
    }

    @Override
    public void updatePlaybackState(boolean isPlaying) {
        updatePlayPauseImage(isPlaying);
        // Removing first keeps a single poll chain; repeated play updates would otherwise stack
        // chains that tick faster than 500 ms.
        handler.removeCallbacks(progressPoll);
        if (isPlaying) {
            handler.post(progressPoll);
        } else if (videoView != null) {
            setPosition(videoView.getCurrentPosition());
        }
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
        updateMuteImage(muted);
    }

    public void setFullscreenIcon(boolean fullscreen) {
        // Only stores the flag; no icon is changed here.
        this.fullscreen = fullscreen;
    }

    /**
     * Reads duration, position and state from the video again, e.g. after the layout changed.
     */
    public void refresh() {
        if (videoView != null) {
            setDuration(videoView.getDuration());
            updatePlaybackState(videoView.isPlaying());
        }
        requestLayout();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        handler.removeCallbacks(progressPoll);
    }

    public abstract void setPosition(long position);

    public abstract void updatePlayPauseImage(boolean isPlaying);

    public abstract void updateMuteImage(boolean muted);
}
