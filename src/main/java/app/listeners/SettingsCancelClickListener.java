/*
 * Stops an upload when the dialog button is pressed: it clears the activity's uploading flag and
 * cancels any upload task, allowing a running task to be interrupted.
 */
package app.listeners;

import android.content.DialogInterface;
import android.os.AsyncTask;

import mobi.quarador.music.standard.SettingsActivity;

public final class SettingsCancelClickListener implements DialogInterface.OnClickListener {
    public final SettingsActivity activity;

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // Cleared before cancelling, so the flag is false even when no task exists.
        this.activity.isUploading = false;
        AsyncTask asyncTask = this.activity.uploadTask;
        if (asyncTask != null) {
            asyncTask.cancel(true);
        }
    }

    public SettingsCancelClickListener(SettingsActivity settingsActivity) {
        this.activity = settingsActivity;
    }
}
