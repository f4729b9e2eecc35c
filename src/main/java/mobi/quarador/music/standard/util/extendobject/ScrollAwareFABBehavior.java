/*
 * A coordinator behavior that moves a floating action button out of view when nested content
 * scrolls forward and back in when it scrolls the other way. It subscribes to vertical nested
 * scrolls and reacts to the sign of the consumed vertical distance. Both moves use ViewCompat
 * property animators with one shared fast-out-slow-in interpolator.
 */
package mobi.quarador.music.standard.util.extendobject;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import app.boost.core.common.util.view.FabAnimationListener;

import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorCompat;
import androidx.core.view.ViewPropertyAnimatorListener;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

/**
 * Hides the FAB while the content scrolls down and shows it again when it scrolls up.
 */
public class ScrollAwareFABBehavior extends FloatingActionButton.Behavior {

    public static final Interpolator interpolator = new FastOutSlowInInterpolator();
    /**
     * Checked before hiding, so no new hide starts while one is flagged as running.
     */
    public boolean animatingOut = false;


    public ScrollAwareFABBehavior(Context context, AttributeSet attrs) {

    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, FloatingActionButton fab, View dependency, View target, int axes) {
        // We want to listen to vertical nested scrolls
        if (axes == View.SCROLL_AXIS_VERTICAL) {
            return true;
        }
        super.onStartNestedScroll(coordinatorLayout, fab, dependency, target, axes);
        return false;
    }

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, FloatingActionButton fab, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        super.onNestedScroll(coordinatorLayout, fab, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);
        // A positive dyConsumed means the content moved toward its end and a negative one toward
        // its start. The visibility checks keep each animation from starting in the state it would
        // produce.
        if (dyConsumed > 0 && !animatingOut && fab.getVisibility() == View.VISIBLE) {
            animateOut(fab);
        } else if (dyConsumed < 0 && fab.getVisibility() != View.VISIBLE) {
            animateIn(fab);
        }
    }

    private void animateOut(final FloatingActionButton fab) {
        ViewPropertyAnimatorCompat animator;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {

            animator = ViewCompat.animate(fab);

            int height = fab.getHeight();
            ViewGroup.LayoutParams layoutParams = fab.getLayoutParams();
            // The button moves down by its height plus its bottom margin, which takes it past its
            // resting margin. Example: a 56px button with a 16px margin moves 72px.
            animator.translationY(height
                + (layoutParams instanceof ViewGroup.MarginLayoutParams
                    ? ((ViewGroup.MarginLayoutParams) layoutParams).bottomMargin : 0));
            animator.setInterpolator(interpolator);
            animator.withLayer();
            animator.setListener(new FabAnimationListener(this));
            animator.start();
        }
    }

    private void animateIn(FloatingActionButton button) {
        ViewPropertyAnimatorCompat animator;
        // The button is made visible first so that the slide back can be seen.
        button.setVisibility(View.VISIBLE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {

            animator = ViewCompat.animate(button);
            animator.translationY(0f);
            animator.setInterpolator(interpolator);
            animator.withLayer();
            // ViewCompat.animate hands back the same animator for a view, so clearing the listener
            // here stops the one set in animateOut from firing at the end of this animation.
            animator.setListener((ViewPropertyAnimatorListener)null);
            animator.start();
        }
    }
}
