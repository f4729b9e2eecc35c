/*
 * Computes a view's hit rectangle grown by a padding on every side, clamped so no edge goes below
 * zero; a null view gives an empty Rect, and run does nothing.
 */
package app.boost;

import android.graphics.Rect;
import android.view.View;

public class HitRectUtils implements Runnable {

    /**
     * Get the expanded rectangle to be used by HitRect of a given view.
     */
    public static Rect getExpandedHitRect(View view, int extraPadding) {
        if (view == null)
            return new Rect();

        // Negative padding is treated as zero, so the rectangle is never shrunk.
        if (extraPadding < 0)
            extraPadding = 0;

        Rect rect = new Rect();
        view.getHitRect(rect);
        rect.left = Math.max(rect.left - extraPadding, 0);
        rect.top = Math.max(rect.top - extraPadding, 0);
        rect.bottom = Math.max(rect.bottom + extraPadding, 0);
        rect.right = Math.max(rect.right + extraPadding, 0);
        return rect;
    }

    @Override
    public void run() {
    }
}
