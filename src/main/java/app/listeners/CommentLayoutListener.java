/*
 * Waits for the first global layout pass of the activity's video view, then sets up the video
 * listeners once.
 */
package app.listeners;

import android.view.ViewTreeObserver;

import mobi.quarador.music.standard.CommentActivity;

import timber.log.Timber;

public class CommentLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final CommentActivity activity;

    public CommentLayoutListener(CommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        // Unregistering first makes this a one-shot callback; otherwise setup would repeat on
        // every layout pass.
        activity.videoView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

        activity.setupVideoListeners();
        Timber.d("setVideoViewAndPlay - play", new Object[0]);
    }
}
