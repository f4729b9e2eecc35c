/*
 * Applies the all-notifications switch. It sets the process-wide flag, saves it to default shared
 * preferences, logs a SettingSwitch analytics event, then copies the value into the user profile
 * before pushing user properties. One shared stateless instance serves every switch.
 */
package app.listeners;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.CompoundButton;

import app.analytics.EventParams;
import app.analytics.UserProfile;
import app.analytics2.AnalyticsManager;

import mobi.quarador.music.standard.application.SysApplication;

public final class NotificationSwitchListener implements CompoundButton.OnCheckedChangeListener {

    public static final NotificationSwitchListener instance = new NotificationSwitchListener();

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        timber.log.Timber.d("notification - isChecked = " + isChecked, new Object[0]);

        // Set first so each later step reads the same value from the static field.
        SysApplication.switchAllNotification = isChecked;

        SharedPreferences defaultSharedPreferences =
                PreferenceManager.getDefaultSharedPreferences(SysApplication.getInstance());
        // apply() writes to disk in the background; the in-memory flag already holds the new
        // value.
        defaultSharedPreferences.edit().putBoolean("switch_all_notification", SysApplication.switchAllNotification).apply();


        AnalyticsManager analytics = SysApplication.getInstance().getAnalyticsClient();
        EventParams pushStatusParams = new EventParams();
        // Sent as the string "True" or "False".
        pushStatusParams.setProperty("Status", SysApplication.switchAllNotification ? "True" : "False");
        analytics.logEvent("SettingSwitch", pushStatusParams);

        UserProfile profile = UserProfile.getInstance();
        profile.notification = SysApplication.switchAllNotification;
        // Runs after the profile field is set, so the pushed properties include the new value.
        SysApplication.getInstance().getAnalyticsClient().setUserProperties();
    }
}
