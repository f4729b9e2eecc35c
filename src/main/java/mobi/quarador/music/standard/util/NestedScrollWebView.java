/*
 * Makes a WebView scroll together with a nested-scrolling parent. onTouchEvent works on a copy of
 * each touch event. On DOWN it starts a vertical nested scroll. On each MOVE it offers the drag to
 * the parent, lets the WebView scroll with what is left, and reports the scrolled and unscrolled
 * parts back. Since the parent may move this view in the window, the copy is shifted by the summed
 * offset so the WebView sees steady coordinates. Every nested-scrolling call goes through the one
 * NestedScrollingChildHelper, and UP or CANCEL stops the nested scroll.
 */
package mobi.quarador.music.standard.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

import androidx.core.view.NestedScrollingChild;
import androidx.core.view.NestedScrollingChildHelper;
import androidx.core.view.ViewCompat;

/**
 * WebView that takes part in nested scrolling, so a collapsing toolbar or other nested-scrolling
 * parent moves with the page: each vertical drag is offered to the parent first, and what the
 * parent leaves scrolls the page.
 */
public class NestedScrollWebView extends WebView implements NestedScrollingChild {
    public final NestedScrollingChildHelper childHelper;
    /**
     * Filled by each dispatch with how far the parent moved this view in the window; index 1 is
     * the vertical shift.
     */
    public final int[] scrollOffset = new int[2];
    /**
     * Filled by the pre-scroll dispatch with how much of the offered distance the parent took;
     * index 1 is vertical.
     */
    public final int[] scrollConsumed = new int[2];
    /**
     * The previous MOVE's y, corrected for any parent shift, from which the next drag delta is
     * taken.
     */
    public int lastY;
    /**
     * Sum of vertical window shifts since the last DOWN; reset on DOWN and added to every copied
     * event.
     */
    public int nestedOffsetY;

    public NestedScrollWebView(Context context) {
        super(context);
        childHelper = new NestedScrollingChildHelper(this);
        setNestedScrollingEnabled(true);
    }

    public NestedScrollWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        childHelper = new NestedScrollingChildHelper(this);
        setNestedScrollingEnabled(true);
    }

    public NestedScrollWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        childHelper = new NestedScrollingChildHelper(this);
        setNestedScrollingEnabled(true);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Changes are made to a copy so the caller's event stays untouched; the copy is recycled
        // before returning.
        MotionEvent event = MotionEvent.obtain(ev);
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            nestedOffsetY = 0;
        }
        int eventY = (int) ev.getY();
        event.offsetLocation(0, nestedOffsetY);
        boolean handled;
        switch (action) {
            case MotionEvent.ACTION_MOVE:
                // Positive when the finger moves up: lastY 500 and eventY 480 give 20.
                int deltaY = lastY - eventY;
                // If the parent takes part, e.g. 15 of those 20, only 5 are left for the page.
                // lastY subtracts the view's shift so the next delta does not count the movement
                // twice.
                if (dispatchNestedPreScroll(0, deltaY, scrollConsumed, scrollOffset)) {
                    deltaY -= scrollConsumed[1];
                    lastY = eventY - scrollOffset[1];
                    event.offsetLocation(0, -scrollOffset[1]);
                    nestedOffsetY += scrollOffset[1];
                } else {
                    lastY = eventY;
                }
                int oldScrollY = getScrollY();
                handled = super.onTouchEvent(event);
                // The page's real scroll is measured from getScrollY. What it did not take goes to
                // the parent as unconsumed: with 5 left and the page already at its end, 0 scrolls
                // and 5 are passed on.
                int scrolledDeltaY = getScrollY() - oldScrollY;
                if (dispatchNestedScroll(0, scrolledDeltaY, 0, deltaY - scrolledDeltaY, scrollOffset)) {
                    event.offsetLocation(0, scrollOffset[1]);
                    nestedOffsetY += scrollOffset[1];
                    lastY -= scrollOffset[1];
                }
                break;
            case MotionEvent.ACTION_DOWN:
                handled = super.onTouchEvent(event);
                lastY = eventY;
                // Each gesture starts its own vertical nested scroll after lastY is set from the
                // DOWN position.
                startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL);
                break;
            default:
                handled = super.onTouchEvent(event);
                if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                    stopNestedScroll();
                }
                break;
        }
        event.recycle();
        return handled;
    }

    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        // The View constructor may call this before the helper exists.
        if (childHelper != null) {
            childHelper.setNestedScrollingEnabled(enabled);
        }
    }

    @Override
    public boolean isNestedScrollingEnabled() {
        return childHelper != null && childHelper.isNestedScrollingEnabled();
    }

    @Override
    public boolean startNestedScroll(int axes) {
        return childHelper.startNestedScroll(axes);
    }

    @Override
    public void stopNestedScroll() {
        childHelper.stopNestedScroll();
    }

    @Override
    public boolean hasNestedScrollingParent() {
        return childHelper.hasNestedScrollingParent();
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow) {
        return childHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {
        return childHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        return childHelper.dispatchNestedFling(velocityX, velocityY, consumed);
    }

    @Override
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        return childHelper.dispatchNestedPreFling(velocityX, velocityY);
    }
}
