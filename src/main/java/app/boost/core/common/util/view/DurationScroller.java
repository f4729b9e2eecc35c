/*
 * Only the five-argument startScroll is overridden: the duration is scaled, then truncated to int,
 * before the base Scroller animates.
 */
package app.boost.core.common.util.view;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * Scroller whose scroll animations last durationFactor times as long as asked; QuickViewPager puts
 * it in place of the pager's own scroller.
 */
public class DurationScroller extends Scroller {

    /**
     * A factor of 1 keeps the requested duration; with 1.5, 250 ms becomes 375 ms and 333 ms
     * becomes 499 ms after 499.5 is truncated.
     */
    public double durationFactor = 1;

    public DurationScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        super.startScroll(startX, startY, dx, dy, (int) (duration * durationFactor));
    }
}
