/*
 * Click handler that only calls startDownload on the activity, with no icon work of its own.
 */
package app.official.config;

import android.view.View;

import mobi.quarador.music.standard.officialApp.OfficialDownloadActivity;

public final class IconResetListener implements View.OnClickListener {
    public final OfficialDownloadActivity activity;

    public IconResetListener(OfficialDownloadActivity officialDownloadActivity) {
        this.activity = officialDownloadActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.startDownload();
    }
}
