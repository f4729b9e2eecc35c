/*
 * Holds one shared intent filter for the audio-becoming-noisy broadcast.
 */
package app.playback;

import android.content.IntentFilter;

public final class BecomingNoisyFilter {

	public static final IntentFilter noisyFilter = new IntentFilter("android.media.AUDIO_BECOMING_NOISY");
}
