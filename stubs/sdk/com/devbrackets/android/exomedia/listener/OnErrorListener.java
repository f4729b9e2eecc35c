// Stand-in for ExoMedia's OnErrorListener (com.devbrackets.android:exomedia 4.x, not served on Maven Central).
package com.devbrackets.android.exomedia.listener;

/**
 * Told when the player fails; returns true when the error was handled.
 */
public interface OnErrorListener {
    boolean onError(Exception e);
}
