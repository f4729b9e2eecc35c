/*
 * Broadcast receiver that accepts any delivered intent and does nothing with it.
 */
package app.audio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class SilentModeReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		// Nothing to handle.
	}
}
