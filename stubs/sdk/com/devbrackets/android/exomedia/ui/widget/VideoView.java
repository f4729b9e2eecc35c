// Stand-in for ExoMedia's VideoView (com.devbrackets.android:exomedia 4.x, not served on Maven Central; 5.x is a
// media3 rewrite with another API). Plays one video through android.media.MediaPlayer on a TextureView.
package com.devbrackets.android.exomedia.ui.widget;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.Surface;
import android.view.TextureView;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.devbrackets.android.exomedia.core.video.ResizingTextureView;
import com.devbrackets.android.exomedia.core.video.scale.ScaleType;
import com.devbrackets.android.exomedia.listener.OnCompletionListener;
import com.devbrackets.android.exomedia.listener.OnErrorListener;
import com.devbrackets.android.exomedia.listener.OnPreparedListener;

/**
 * A RelativeLayout holding the video surface and, optionally, a controls overlay. start() before
 * the source is prepared starts playback as soon as it is.
 */
public class VideoView extends RelativeLayout {
    protected final ResizingTextureView videoViewImpl;
    protected MediaPlayer mediaPlayer;
    protected Surface surface;
    protected Uri videoUri;
    protected boolean prepared;
    protected boolean playWhenReady;
    protected long pendingSeek = -1;
    protected float volume = 1f;
    protected boolean releaseOnDetachFromWindow = true;
    protected VideoControls videoControls;

    protected OnPreparedListener onPreparedListener;
    protected OnCompletionListener onCompletionListener;
    protected OnErrorListener onErrorListener;

    public VideoView(Context context) {
        super(context);
        videoViewImpl = createVideoViewImpl(context);
        videoViewImpl.setSurfaceTextureListener(new SurfaceListener());
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.addRule(CENTER_IN_PARENT);
        addView(videoViewImpl, params);
    }

    /**
     * Makes the surface the video is drawn on.
     */
    protected ResizingTextureView createVideoViewImpl(Context context) {
        return new ResizingTextureView(context);
    }

    public void setVideoURI(Uri uri) {
        videoUri = uri;
        openVideo();
    }

    protected void openVideo() {
        prepared = false;
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnPreparedListener(mp -> onPlayerPrepared());
            mediaPlayer.setOnCompletionListener(mp -> {
                updateControls();
                if (onCompletionListener != null) {
                    onCompletionListener.onCompletion();
                }
            });
            mediaPlayer.setOnErrorListener((mp, what, extra) -> {
                prepared = false;
                notifyError(new Exception("MediaPlayer error " + what + ", " + extra));
                return true;
            });
            mediaPlayer.setOnVideoSizeChangedListener((mp, width, height) -> videoViewImpl.updateVideoSize(width, height));
        } else {
            mediaPlayer.reset();
        }
        if (videoUri == null) {
            return;
        }
        try {
            mediaPlayer.setDataSource(getContext(), videoUri);
            if (surface != null) {
                mediaPlayer.setSurface(surface);
            }
            mediaPlayer.setVolume(volume, volume);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            notifyError(e);
        }
    }

    protected void onPlayerPrepared() {
        prepared = true;
        if (pendingSeek >= 0) {
            mediaPlayer.seekTo((int) pendingSeek);
            pendingSeek = -1;
        }
        if (videoControls != null) {
            videoControls.setDuration(getDuration());
        }
        if (onPreparedListener != null) {
            onPreparedListener.onPrepared();
        }
        if (playWhenReady && !mediaPlayer.isPlaying()) {
            mediaPlayer.start();
        }
        updateControls();
    }

    protected void notifyError(Exception e) {
        if (onErrorListener != null) {
            onErrorListener.onError(e);
        }
    }

    protected void updateControls() {
        if (videoControls != null) {
            videoControls.updatePlaybackState(isPlaying());
        }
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

    public void setScaleType(ScaleType scaleType) {
        videoViewImpl.setScaleType(scaleType);
    }

    /**
     * Replaces the controls overlay; null removes it.
     */
    public void setControls(VideoControls controls) {
        if (videoControls != null && videoControls != controls) {
            removeView(videoControls);
            videoControls.setVideoView(null);
        }
        videoControls = controls;
        if (controls != null) {
            if (controls.getParent() instanceof ViewGroup) {
                ((ViewGroup) controls.getParent()).removeView(controls);
            }
            addView(controls, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            controls.setVideoView(this);
        }
    }

    public void setReleaseOnDetachFromWindow(boolean releaseOnDetach) {
        releaseOnDetachFromWindow = releaseOnDetach;
    }

    public void start() {
        // Unlike ExoMedia's VideoView, this start neither requests audio focus nor keeps the
        // screen on, and pause gives up neither.
        playWhenReady = true;
        if (prepared && !mediaPlayer.isPlaying()) {
            mediaPlayer.start();
        }
        updateControls();
    }

    public void pause() {
        playWhenReady = false;
        if (prepared && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
        updateControls();
    }

    /**
     * Stops playback; the source is prepared again for a later start.
     */
    public void stopPlayback() {
        playWhenReady = false;
        if (mediaPlayer != null && prepared) {
            mediaPlayer.stop();
            openVideo();
        }
        updateControls();
    }

    /**
     * Goes back to the start, and keeps playing if playback was requested. Returns false when
     * there is no source.
     */
    public boolean restart() {
        if (videoUri == null || mediaPlayer == null) {
            return false;
        }
        if (!prepared) {
            openVideo();
            return true;
        }
        mediaPlayer.seekTo(0);
        if (playWhenReady && !mediaPlayer.isPlaying()) {
            mediaPlayer.start();
        }
        updateControls();
        return true;
    }

    public void release() {
        playWhenReady = false;
        prepared = false;
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        updateControls();
    }

    public boolean isPlaying() {
        return prepared && mediaPlayer != null && mediaPlayer.isPlaying();
    }

    public long getDuration() {
        return prepared ? mediaPlayer.getDuration() : 0;
    }

    public long getCurrentPosition() {
        if (prepared) {
            return mediaPlayer.getCurrentPosition();
        }
        return pendingSeek > 0 ? pendingSeek : 0;
    }

    /**
     * Seeks now when prepared, otherwise once the source is prepared.
     */
    public void seekTo(long milliSeconds) {
        if (prepared) {
            mediaPlayer.seekTo((int) milliSeconds);
        } else {
            pendingSeek = milliSeconds;
        }
    }

    public void setVolume(float volume) {
        this.volume = volume;
        if (mediaPlayer != null) {
            mediaPlayer.setVolume(volume, volume);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (releaseOnDetachFromWindow) {
            release();
        }
    }

    protected class SurfaceListener implements TextureView.SurfaceTextureListener {
        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
            surface = new Surface(texture);
            if (mediaPlayer != null) {
                mediaPlayer.setSurface(surface);
            }
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
            if (mediaPlayer != null) {
                mediaPlayer.setSurface(null);
            }
            if (surface != null) {
                surface.release();
                surface = null;
            }
            return true;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture texture) {
        }
    }
}
