// Stand-in for Zoomy's DoubleTapListener (com.ablanco.zoomy, not served on Maven Central).
package com.ablanco.zoomy;

import android.view.View;

/**
 * Told of a double tap on the registered view.
 */
public interface DoubleTapListener {
    void onDoubleTap(View v);
}
