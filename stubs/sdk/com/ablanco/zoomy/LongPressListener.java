// Stand-in for Zoomy's LongPressListener (com.ablanco.zoomy, not served on Maven Central).
package com.ablanco.zoomy;

import android.view.View;

/**
 * Told of a long press on the registered view.
 */
public interface LongPressListener {
    void onLongPress(View v);
}
