/*
 * A ViewPager whose page scrolls are run by a DurationScroller installed through reflection; a
 * setter exposes that scroller's durationFactor.
 */
package mobi.quarador.music.standard.util.extendobject;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.viewpager.widget.ViewPager;

import app.boost.core.common.util.view.DurationScroller;

import java.lang.reflect.Field;

public class QuickViewPager extends ViewPager {

    public DurationScroller scroller = null;

    public QuickViewPager(Context context) {
        super(context);
        initViewPager();
    }

    public QuickViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViewPager();
    }

    // Replaces the pager's private scroller with one whose duration can be scaled
    private void initViewPager() {
        try {
            // mScroller is private in ViewPager, hence the reflection. Any exception during lookup
            // or assignment is swallowed, and the pager keeps its own scroller.
            Field mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            scroller = new DurationScroller(getContext(),
                    new AccelerateDecelerateInterpolator());
            mScroller.set(this, scroller);
        } catch (Exception ignored) {
        }
    }

    /**
     * @param factor multiplier for the scroll animation duration
     */
    public void setScrollDurationFactor(double factor) {
        // Requires the scroller created in initViewPager; the field is null until it is assigned
        // there.
        scroller.durationFactor = factor;
    }
}
