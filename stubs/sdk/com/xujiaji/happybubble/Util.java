// Stand-in for HappyBubble's Util (com.xujiaji.happybubble, not served on Maven Central).
package com.xujiaji.happybubble;

import android.content.Context;

/**
 * Unit conversion used when placing bubbles.
 */
public class Util {
    /** dp to whole pixels, rounded. */
    public static int dpToPx(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
