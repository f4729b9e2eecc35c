// Stand-in for ExoMedia's OnPreparedListener (com.devbrackets.android:exomedia 4.x, not served on Maven Central).
package com.devbrackets.android.exomedia.listener;

/**
 * Told once the media source is prepared and playback can start.
 */
public interface OnPreparedListener {
    void onPrepared();
}
