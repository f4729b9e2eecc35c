// Stand-in for ExoMedia's ScaleType (com.devbrackets.android:exomedia 4.x, not served on Maven Central).
package com.devbrackets.android.exomedia.core.video.scale;

/**
 * How the video frame is fitted into its view.
 */
public enum ScaleType {
    /** Scales the frame uniformly so it fills the view; the overflow is cropped. */
    CENTER_CROP,
    /** Scales the frame uniformly so all of it fits inside the view (the default). */
    FIT_CENTER
}
