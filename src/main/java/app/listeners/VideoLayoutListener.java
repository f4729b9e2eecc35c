/*
 * Runs the comment activity's video listener setup once, on the video view's first global layout,
 * and then logs.
 */
package app.listeners;

import android.view.ViewTreeObserver;

import mobi.quarador.music.standard.DalbeViaCommentActivity;

public class VideoLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final DalbeViaCommentActivity activity;

    public VideoLayoutListener(DalbeViaCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        // Removed first so later layout passes do not run the setup again.
        activity.videoView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        activity.setupVideoListeners();
        timber.log.Timber.d("setVideoViewAndPlay - play", new Object[0]);
    }
}
