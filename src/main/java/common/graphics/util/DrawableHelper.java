/*
 * Static-only helper with a private constructor, for resource drawables that are changed for a
 * single view.
 */
package common.graphics.util;

import android.graphics.drawable.Drawable;

import androidx.core.graphics.drawable.DrawableCompat;

/**
 * Readies a drawable taken from resources for one view of its own.
 */
public final class DrawableHelper {

    private DrawableHelper() {
    }

    /**
     * Wraps the drawable for tinting and gives it its own state, so changes made for this view do
     * not reach other users of the same resource. A null drawable stays null.
     */
    public static Drawable prepare(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        // mutate is called on the wrapper so that a tint set on it stays off the shared drawable
        // that other users of the resource hold.
        return DrawableCompat.wrap(drawable).mutate();
    }
}
