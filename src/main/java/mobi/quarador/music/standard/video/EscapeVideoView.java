package mobi.quarador.music.standard.video;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.devbrackets.android.exomedia.core.video.ResizingTextureView;
import com.devbrackets.android.exomedia.ui.widget.VideoView;

import app.video.VideoViewHolder;

/**
 * The app's shared video view: plays on an EscapeExoVideoView surface and shows or hides the
 * thumbnail and spinner of the row it is playing in.
 */
public class EscapeVideoView extends VideoView {
    public ImageView thumbnailView;
    public ProgressBar progressBar;
    public View videoLayout;

    public EscapeVideoView(Context context) {
        super(context);
    }

    @Override
    protected ResizingTextureView createVideoViewImpl(Context context) {
        return new EscapeExoVideoView(context);
    }

    public EscapeExoVideoView getExoVideoView() {
        return (EscapeExoVideoView) videoViewImpl;
    }

    /**
     * While loading, the thumbnail and spinner cover the layout; afterwards both are hidden and
     * the video layout shows.
     */
    public void updateLoadingState(boolean loading, ImageView thumbnail, ProgressBar progress, View layout) {
        thumbnailView = thumbnail;
        progressBar = progress;
        videoLayout = layout;
        if (thumbnail != null) {
            thumbnail.setVisibility(loading ? View.VISIBLE : View.GONE);
        }
        if (progress != null) {
            progress.setVisibility(loading ? View.VISIBLE : View.GONE);
        }
        if (layout != null && !loading) {
            layout.setVisibility(View.VISIBLE);
        }
    }

    public void attachHolder(boolean loading, VideoViewHolder holder) {
        updateLoadingState(loading, holder.getImageView(), holder.getProgressBar(), holder.getVideoLayout());
    }

    public void startVideo() {
        start();
    }

    /**
     * Back to the first frame, paused, with the thumbnail shown again.
     */
    public void resetVideo() {
        pause();
        seekTo(0);
        if (thumbnailView != null) {
            thumbnailView.setVisibility(View.VISIBLE);
        }
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }

    public void pausePlayback() {
        pause();
    }

    public void resumePlayback() {
        start();
    }
}
