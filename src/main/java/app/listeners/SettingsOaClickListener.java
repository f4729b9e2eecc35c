/*
 * Opens the settings activity's dialog with the OABackToSelectDBText string when the view is
 * clicked.
 */
package app.listeners;

import android.view.View;

import quarador.android.a883.R;

import mobi.quarador.music.standard.SettingsActivity;

public final class SettingsOaClickListener implements View.OnClickListener {
    public final SettingsActivity activity;

    @Override
    public final void onClick(View view) {
        SettingsActivity.showDialogFor(this.activity, R.string.OABackToSelectDBText);
    }

    public SettingsOaClickListener(SettingsActivity settingsActivity) {
        this.activity = settingsActivity;
    }
}
