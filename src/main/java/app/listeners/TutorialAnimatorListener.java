/*
 * Clears the tutorial activity's zoomAnimator reference when a zoom animation ends or is
 * cancelled. After a forward, non-reverse run ends, it also shows the video stub.
 */
package app.listeners;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import mobi.quarador.music.standard.TutorialCommentActivity;

public class TutorialAnimatorListener extends AnimatorListenerAdapter {
    public final TutorialCommentActivity activity;
    public final boolean reverse;

    public TutorialAnimatorListener(TutorialCommentActivity activity, boolean reverse) {
        this.activity = activity;
        this.reverse = reverse;
    }

    @Override
    public void onAnimationCancel(android.animation.Animator animation) {
        this.activity.zoomAnimator = null;
    }

    /**
     * Android calls onAnimationEnd after onAnimationCancel as well, so a cancelled forward
     * animation also shows the stub.
     */
    @Override
    public void onAnimationEnd(Animator animation) {
        this.activity.zoomAnimator = null;
        if (!this.reverse) {
            this.activity.videoStub.setVisibility(View.VISIBLE);
        }
    }
}
