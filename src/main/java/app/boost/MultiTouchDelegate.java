/*
 * Fans a host view's touch events out to a list of child TouchDelegate objects, so several views
 * can each get an enlarged hit area through the single delegate a parent view holds. Delegates are
 * registered with addDelegate or built by createDelegate from an expanded hit rectangle.
 * onTouchEvent then offers each event to every registered delegate in insertion order.
 */
package app.boost;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.TouchDelegate;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class MultiTouchDelegate extends TouchDelegate {
    /**
     * The base class gets an empty rectangle because its own bounds play no part: onTouchEvent is
     * overridden and only the list decides.
     */
    public static final Rect emptyBounds = new Rect(0, 0, 0, 0);
    public final List<TouchDelegate> delegates = new ArrayList();

    public MultiTouchDelegate(View view) {
        super(emptyBounds, view);
    }

    public void addDelegate(TouchDelegate touchDelegate) {
        if (touchDelegate != null && !this.delegates.contains(touchDelegate)) {
            this.delegates.add(touchDelegate);
        }
    }

    /**
     * A negative expansion is clamped to zero before the hit rectangle is computed. The returned
     * delegate can later be passed to removeDelegate.
     */
    public TouchDelegate createDelegate(View view, int i) {
        if (i < 0) {
            i = 0;
        }
        Rect expandedHitRect = HitRectUtils.getExpandedHitRect(view, i);
        TouchDelegate touchDelegate = new TouchDelegate(expandedHitRect, view);
        if (!this.delegates.contains(touchDelegate)) {
            this.delegates.add(touchDelegate);
        }
        return touchDelegate;
    }

    public void removeDelegate(TouchDelegate touchDelegate) {
        if (touchDelegate != null) {
            this.delegates.remove(touchDelegate);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        boolean z = false;
        float x = motionEvent.getX();
        float y = motionEvent.getY();
        // Every delegate gets the original coordinates; handled if any delegate handled it
        for (TouchDelegate touchDelegate : this.delegates) {
            // A child TouchDelegate moves the event location into its own view's coordinates, so
            // the original x and y are restored before each delegate sees the event.
            motionEvent.setLocation(x, y);
            // z sits on the right of the OR so that every delegate still runs after an earlier one
            // has handled the event.
            z = touchDelegate.onTouchEvent(motionEvent) || z;
        }
        return z;
    }
}
