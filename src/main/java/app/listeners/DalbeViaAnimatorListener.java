/*
 * Clears the activity's stored zoom animator whenever an animation stops, and after the outward
 * animation it shows the video stub again. The framework calls onAnimationEnd after
 * onAnimationCancel, so a cancelled outward animation still reveals the stub.
 */
package app.listeners;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import mobi.quarador.music.standard.DalbeViaCommentActivity;

public class DalbeViaAnimatorListener extends AnimatorListenerAdapter {

    public final DalbeViaCommentActivity activity;
    /**
     * True for the inward animation; only false makes onAnimationEnd show the video stub.
     */
    public final boolean animateIn;

    public DalbeViaAnimatorListener(DalbeViaCommentActivity activity, boolean animateIn) {
        this.activity = activity;
        this.animateIn = animateIn;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        activity.zoomAnimator = null;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        activity.zoomAnimator = null;
        if (!animateIn) {
            activity.videoStub.setVisibility(View.VISIBLE);
        }
    }
}
