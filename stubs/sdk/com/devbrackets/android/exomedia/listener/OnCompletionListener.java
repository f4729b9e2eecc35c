// Stand-in for ExoMedia's OnCompletionListener (com.devbrackets.android:exomedia 4.x, not served on Maven Central).
package com.devbrackets.android.exomedia.listener;

/**
 * Told when playback reaches the end of the media.
 */
public interface OnCompletionListener {
    void onCompletion();
}
