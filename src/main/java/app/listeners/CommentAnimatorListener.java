/*
 * When its animation ends or is cancelled, the comment activity's zoom animator reference is
 * cleared. On a normal end, the video stub is also shown if the video was not visible when this
 * listener was created.
 */
package app.listeners;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import mobi.quarador.music.standard.CommentActivity;

public class CommentAnimatorListener extends AnimatorListenerAdapter {

    public final CommentActivity activity;
    public final boolean videoVisible;

    public CommentAnimatorListener(CommentActivity activity, boolean videoVisible) {
        this.activity = activity;
        this.videoVisible = videoVisible;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        activity.zoomAnimator = null;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        activity.zoomAnimator = null;
        // A cancel skips this step, so the stub appears only after a completed animation.
        if (!videoVisible) {
            activity.videoStub.setVisibility(View.VISIBLE);
        }
    }
}
