package app.listeners;

import app.api.ApiCallback;
import app.api.ErrorInfo;

import java.io.File;

import mobi.quarador.music.standard.SettingsActivity;

public final class SettingsDownloadCallback implements ApiCallback {
    public final File file;
    public final SettingsAvatarUploader parent;

    public SettingsDownloadCallback(SettingsAvatarUploader uploader, File file2) {
        this.parent = uploader;
        this.file = file2;
    }

    @Override
    public void onSuccess(Object obj) {
        try {
            // Moves the upload progress to 34 once the download callback succeeds.
            SettingsActivity.setUploadProgressFor(parent.this$0, 34);
            parent.this$0.uploadAvatar(file, (String) obj);
        } catch (Exception e) {
            // Any failure here resets the uploading flag so another attempt can start.
            this.parent.this$0.isUploading = false;
            e.printStackTrace();
        }
    }

    @Override
    public void onError(Object obj) {
        SettingsActivity settingsActivity = this.parent.this$0;
        settingsActivity.isUploading = false;
        StringBuilder sb = new StringBuilder();
        sb.append("Fail, ");
        // Assumes the error object is an ErrorInfo; any other type throws ClassCastException.
        sb.append(((ErrorInfo) obj).message);
        settingsActivity.showFailResult2(sb.toString());
    }
}
