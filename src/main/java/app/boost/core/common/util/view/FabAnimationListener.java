/*
 * Implements the three callbacks of a view property animation and writes the behaviour's
 * animatingOut field, which this listener and the behaviour share.
 */
package app.boost.core.common.util.view;

import android.view.View;

import androidx.core.view.ViewPropertyAnimatorListener;

import mobi.quarador.music.standard.util.extendobject.ScrollAwareFABBehavior;

/**
 * Tracks the hide animation of a scroll-aware floating button: the behaviour is marked as
 * animating while it runs, and the button is gone once it has slid out.
 */
public class FabAnimationListener implements ViewPropertyAnimatorListener {
    public final ScrollAwareFABBehavior behavior;

    public FabAnimationListener(ScrollAwareFABBehavior behavior) {
        this.behavior = behavior;
    }

    @Override
    public void onAnimationStart(View view) {
        behavior.animatingOut = true;
    }

    @Override
    public void onAnimationEnd(View view) {
        behavior.animatingOut = false;
        // Set to GONE rather than left slid out, so the hidden button takes no space and gets no
        // touches.
        view.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationCancel(View view) {
        // Clears the flag but leaves the button visible, since the slide did not finish.
        behavior.animatingOut = false;
    }
}
