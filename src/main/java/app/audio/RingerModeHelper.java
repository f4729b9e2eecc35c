/*
 * Reports whether the device ringer is set to silent or vibrate, through one shared instance
 * created when the class loads.
 */
package app.audio;

import android.content.Context;
import android.media.AudioManager;

public class RingerModeHelper {

	public static RingerModeHelper instance = new RingerModeHelper();

	public static RingerModeHelper getInstance() {
		return instance;
	}

	/**
	 * Returns true for silent or vibrate and false for any other ringer mode, logging the result
	 * at verbose level.
	 */
	public boolean isSilentOrVibrate(Context context) {
		AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		int ringerMode = audioManager.getRingerMode();
		boolean result = ringerMode == AudioManager.RINGER_MODE_SILENT || ringerMode == AudioManager.RINGER_MODE_VIBRATE;
		timber.log.Timber.v("isSilentOrVibrate boolean = " + result, new Object[0]);
		return result;
	}
}
