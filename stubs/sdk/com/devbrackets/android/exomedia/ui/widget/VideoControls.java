// Stand-in for ExoMedia's VideoControls (com.devbrackets.android:exomedia 4.x, not served on Maven Central).
package com.devbrackets.android.exomedia.ui.widget;

import android.content.Context;
import android.widget.RelativeLayout;

/**
 * Base of the controls overlay a VideoView shows above its video; the VideoView reports its
 * playback state and duration to it.
 */
public abstract class VideoControls extends RelativeLayout {
    protected VideoView videoView;

    public VideoControls(Context context) {
        super(context);
    }

    /**
     * Called by VideoView.setControls, so the controls can drive the view they belong to.
     */
    public void setVideoView(VideoView videoView) {
        this.videoView = videoView;
    }

    /**
     * Updates the controls for a playing or paused video.
     */
    public abstract void updatePlaybackState(boolean isPlaying);

    public abstract void setDuration(long duration);
}
