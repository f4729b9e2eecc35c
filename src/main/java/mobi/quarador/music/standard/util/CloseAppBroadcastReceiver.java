/*
 * Finishes the app's foreground screen, and those below it in its task, when an action ending in
 * CLOSEAPP arrives.
 */
package mobi.quarador.music.standard.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import mobi.quarador.music.standard.application.SysApplication;

/**
 * Closes the app when a sticker has been shared straight into another app (action ending in
 * CLOSEAPP, with the sender's package name): every open screen of this app is finished.
 */
public class CloseAppBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Only the suffix is checked, so any action ending in ".CLOSEAPP" passes. A null action is
        // ignored.
        if (action == null || !action.endsWith(".CLOSEAPP")) {
            return;
        }
        timber.log.Timber.d("CloseAppBroadcastReceiver - packageName: " + intent.getStringExtra("packageName"));
        // With no known current activity nothing is finished. finishAffinity closes the current
        // activity and those below it with the same affinity in its task.
        if (SysApplication.instance != null && SysApplication.instance.getCurrentActivity() != null) {
            SysApplication.instance.getCurrentActivity().finishAffinity();
        }
    }
}
