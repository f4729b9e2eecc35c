/*
 * Shows a pending upgrade reminder when its broadcast arrives and keeps a chain of reminders
 * going. onReceive acts only when the stored upgradeVersion is newer than the running version. In
 * that case it clears current notifications and posts the one carried in the intent. It then
 * schedules the next reminder with the same notification only when advanceReminderIndex allows
 * another step.
 */
package mobi.quarador.music.standard.util.reminder;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

import app.upgrade.UpgradeManager;

import java.util.Arrays;

import timber.log.Timber;

public class ReminderNotification extends BroadcastReceiver {

    /**
     * Reads the stored index, increments it, and saves it only when the new index is inside
     * fibonacciDays and its day differs from the stored maxPeriod. For example, index 2 becomes 3,
     * and false is returned if the array has only three entries or if fibonacciDays[3] equals
     * maxPeriod. A false result stops the chain, because onReceive then schedules nothing.
     */
    public static boolean advanceReminderIndex(Context context) {
        int reminderIndex = PreferenceManager.getDefaultSharedPreferences(context).getInt("upgradeReminderIndex", 0);
        if (Arrays.asList(UpgradeManager.fibonacciDays).indexOf(UpgradeManager.fibonacciDays[reminderIndex]) != -1 &&
                ++reminderIndex < UpgradeManager.fibonacciDays.length) {
            if (UpgradeManager.fibonacciDays[reminderIndex] ==
                    PreferenceManager.getDefaultSharedPreferences(context).getInt("maxPeriod", 0)) {
                return false;
            } else {
                PreferenceManager.getDefaultSharedPreferences(context)
                        .edit()
                        .putInt("upgradeReminderIndex", reminderIndex)
                        .commit();
                return true;
            }
        }
        return false;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            // A version string that is not a plain number throws here and lands in the catch, so
            // no notification is shown.
            long selfVersion = Long.parseLong(UpgradeManager.instance.getSelfVersion());
            long upgradeVersion = PreferenceManager.getDefaultSharedPreferences(context).getLong("upgradeVersion", 0);

            if (selfVersion >= upgradeVersion) {
                // If user is already upgraded don't push the reminder
                Timber.d("User is already upgrade app, don't push upgrade notification", new Object[0]);
            } else {
                Notification notification = intent.getParcelableExtra("reminder_notification");
                NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                if (notificationManager != null) {
                    notificationManager.cancelAll();
                    notificationManager.notify(0, notification);
                }

                if (advanceReminderIndex(context)) {
                    UpgradeManager.instance.scheduleReminder(context, notification);
                }
            }

        } catch (Exception e) {
            Timber.d(e, "onReceive Exception = ", new Object[0]);
        }
    }
}
