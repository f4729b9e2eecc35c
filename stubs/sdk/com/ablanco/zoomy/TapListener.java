// Stand-in for Zoomy's TapListener (com.ablanco.zoomy, not served on Maven Central).
package com.ablanco.zoomy;

import android.view.View;

/**
 * Told of a single tap on the registered view.
 */
public interface TapListener {
    void onTap(View v);
}
