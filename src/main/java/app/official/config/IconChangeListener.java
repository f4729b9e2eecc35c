/*
 * Click handler that switches the launcher icon to the alias "mobi.quarador.music.standard." plus
 * the suffix. It saves the choice, enables that alias and disables DefaultIcon, and then completes
 * progress in the activity.
 */
package app.official.config;

import android.content.ComponentName;
import android.view.View;

import quarador.android.a883.R;

import app.analytics.CommonHelper;
import util.log.AppLogger;
import support.text.builder.util.StringFormatter;

import mobi.quarador.music.standard.officialApp.OfficialDownloadActivity;

public final class IconChangeListener implements View.OnClickListener {
    public final String iconSuffix;
    public final OfficialDownloadActivity activity;

    @Override
    public final void onClick(View view) {
        try {
            // The alias is saved before the component states change.
            CommonHelper.saveChangeAlias(this.activity.getBaseContext(),  "mobi.quarador.music.standard."+this.iconSuffix);
            CommonHelper.makeToastFromResource(this.activity.getBaseContext(), R.string.upload_dialog_button_yes, 0).show();
            // Flag 1 is COMPONENT_ENABLED_STATE_ENABLED and the last 1 is DONT_KILL_APP, so the
            // app keeps running while the alias is turned on.
            this.activity.getPackageManager().setComponentEnabledSetting(new ComponentName(this.activity.getBaseContext(), "mobi.quarador.music.standard."+this.iconSuffix), 1, 1);
            // State 2 is COMPONENT_ENABLED_STATE_DISABLED, which hides the default launcher entry.
            this.activity.getPackageManager().setComponentEnabledSetting(new ComponentName(this.activity.getBaseContext(), "mobi.quarador.music.standard.DefaultIcon"), 2, 1);
            this.activity.completeProgress();
        } catch (Exception e) {
            AppLogger.instance.error(StringFormatter.concat("change icon error : ", e), new Object[0]);
            // Progress is completed on failure too, so the activity's flow continues either way.
            this.activity.completeProgress();
        }
    }

    public IconChangeListener(OfficialDownloadActivity activity, String str) {
        this.activity = activity;
        this.iconSuffix = str;
    }
}
