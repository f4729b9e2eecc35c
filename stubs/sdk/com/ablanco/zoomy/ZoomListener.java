// Stand-in for Zoomy's ZoomListener (com.ablanco.zoomy, not served on Maven Central), in the form the app calls:
// besides the per-view events it has a plain start/end pair.
package com.ablanco.zoomy;

import android.view.View;

/**
 * Told when a pinch starts zooming the registered view and when the zoomed copy is gone again.
 */
public interface ZoomListener {
    void onViewStartedZooming(View view);

    void onViewEndedZooming(View view);

    /** The zoom gesture began (before the view starts zooming). */
    void onZoomStarted();

    /** The zoom gesture and its return animation are over. */
    void onZoomEnded();
}
