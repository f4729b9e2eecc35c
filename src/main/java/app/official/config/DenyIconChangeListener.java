/*
 * Click handler for declining the icon change: it shows the deny toast and then tells the activity
 * that progress is complete.
 */
package app.official.config;

import android.view.View;

import quarador.android.a883.R;

import app.analytics.CommonHelper;

import mobi.quarador.music.standard.officialApp.OfficialDownloadActivity;

public final class DenyIconChangeListener implements View.OnClickListener {
    public final OfficialDownloadActivity activity;

    @Override
    public final void onClick(View view) {
        // The toast duration 0 is Toast.LENGTH_SHORT.
        CommonHelper.makeToastFromResource(this.activity.getBaseContext(), R.string.OAIconchangeDBDeny, 0).show();
        activity.completeProgress();
    }

    public DenyIconChangeListener(OfficialDownloadActivity activity) {
        this.activity = activity;
    }
}
