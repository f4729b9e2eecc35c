/*
 * Handles the first step of an avatar upload for the settings screen. On success it sets upload
 * progress to 34 and passes the file and the returned string to uploadAvatar; on error it clears
 * the uploading flag and shows the message.
 */
package app.listeners;

import app.api.ApiCallback;
import app.api.ErrorInfo;

import java.io.File;

import mobi.quarador.music.standard.SettingsActivity;

public final class SettingsDownloadCallback implements ApiCallback {
    public final File file;
    public final SettingsActivity parent;

    public SettingsDownloadCallback(SettingsActivity uploader, File file2) {
        this.parent = uploader;
        this.file = file2;
    }

    @Override
    public void onSuccess(Object obj) {
        try {
            SettingsActivity.setUploadProgressFor(parent, 34);
            // The result must be a String; a failed cast or any exception from the upload clears
            // isUploading and prints the stack trace.
            parent.uploadAvatar(file, (String) obj);
        } catch (Exception e) {
            this.parent.isUploading = false;
            e.printStackTrace();
        }
    }

    @Override
    public void onError(Object obj) {
        SettingsActivity settingsActivity = this.parent;
        settingsActivity.isUploading = false;
        StringBuilder sb = new StringBuilder();
        sb.append("Fail, ");
        // Expects obj to be an ErrorInfo; the shown text is "Fail, " followed by its message.
        sb.append(((ErrorInfo) obj).message);
        settingsActivity.showFailResult(sb.toString());
    }
}
