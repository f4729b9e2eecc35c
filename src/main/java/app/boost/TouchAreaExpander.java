/*
 * Runnable that widens a target view's touch area by a separate amount on each side and installs
 * the result as a touch delegate on another view.
 */
package app.boost;

import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;

public final class TouchAreaExpander implements Runnable {
    public final int extraBottom;
    public final int extraLeft;
    public final int extraRight;
    public final int extraTop;
    public final View targetView;
    public final View delegateView;

    public TouchAreaExpander(View view, int top, int left, int bottom, int right, View delegate) {
        this.targetView = view;
        this.extraTop = top;
        this.extraLeft = left;
        this.extraBottom = bottom;
        this.extraRight = right;
        this.delegateView = delegate;
    }

    @Override
    public void run() {
        Rect rect = new Rect();
        // getHitRect returns bounds in the parent's coordinates, so delegateView should be that
        // parent, and run should happen after layout. For example, a hit rect of (10,10,50,50)
        // widened by 20 on each side becomes (-10,-10,70,70).
        this.targetView.getHitRect(rect);
        rect.top -= this.extraTop;
        rect.left -= this.extraLeft;
        rect.bottom += this.extraBottom;
        rect.right += this.extraRight;
        this.delegateView.setTouchDelegate(new TouchDelegate(rect, this.targetView));
    }
}
