/*
 * Restarts the bounce each time one animation ends, which turns single runs into a loop that lasts
 * as long as its conditions hold.
 */
package app.listeners;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import mobi.quarador.music.standard.TutorialActivity;

/**
 * End of one bounce of the tutorial's "tap here" label: the bounce starts again while the label
 * is still shown.
 */
public class TapHereAnimationListener extends AnimatorListenerAdapter {
    public final TutorialActivity activity;

    public TapHereAnimationListener(TutorialActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Hiding tvTapHere or finishing the activity stops the loop, because the next end event
        // then does nothing.
        if (!activity.isFinishing() && activity.tvTapHere.getVisibility() == View.VISIBLE) {
            activity.animateTapHere();
        }
    }
}
