/*
 * Opens the change-icon dialog for one alternate app icon. It passes the icon pair and component
 * names in an order that depends on whether an alias is already stored.
 */
package app.listeners;

import android.text.TextUtils;
import android.view.View;

import quarador.android.a883.R;

import app.analytics.CommonHelper;

import mobi.quarador.music.standard.SettingsActivity;

public final class SettingsShortcutClickListener implements View.OnClickListener {
    public final SettingsActivity activity;
    public final String appName;
    public final int iconResId;

    @Override
    public final void onClick(View view) {
        StringBuilder sb = new StringBuilder();
        sb.append("mobi.quarador.music.standard.");
        sb.append(this.appName);
        // The component name is the package prefix followed by appName.
        String sb2 = sb.toString();
        // With no stored alias, the default icon goes first and the chosen icon second, followed
        // by the component name, the default-icon name and the component name again. Otherwise the
        // icons swap places, and an empty string, the component name and the default-icon name
        // follow.
        if (TextUtils.isEmpty(CommonHelper.getChangeAlias(this.activity.getBaseContext()))) {
            SettingsActivity settingsActivity = this.activity;
            SettingsActivity.showChangeIconDialog(settingsActivity, R.drawable.notzz_icon, this.iconResId, sb2, "mobi.quarador.music.standard.DefaultIcon", sb2);
            return;
        }
        SettingsActivity settingsActivity2 = this.activity;
        int i = this.iconResId;
        SettingsActivity.showChangeIconDialog(settingsActivity2, i, R.drawable.notzz_icon, "", sb2, "mobi.quarador.music.standard.DefaultIcon");
    }

    public SettingsShortcutClickListener(SettingsActivity settingsActivity, String str, int i) {
        this.activity = settingsActivity;
        this.appName = str;
        this.iconResId = i;
    }
}
