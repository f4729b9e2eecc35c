/*
 * Click handler that starts HistoryActivity from the held SettingsActivity with a plain explicit
 * intent and no extras.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import mobi.quarador.music.standard.SettingsActivity;
import mobi.quarador.music.standard.history.HistoryActivity;

/**
 * Opens the purchase history (credit history and subscription detail) from the settings row.
 */
public final class SettingsHistoryClickListener implements View.OnClickListener {
    public final SettingsActivity activity;

    @Override
    public final void onClick(View view) {
        // Starting from the activity context keeps the new screen in the same task and back stack
        // as settings.
        this.activity.startActivity(new Intent(this.activity, HistoryActivity.class));
    }

    public SettingsHistoryClickListener(SettingsActivity settingsActivity) {
        this.activity = settingsActivity;
    }
}
