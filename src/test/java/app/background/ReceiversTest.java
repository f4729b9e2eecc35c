/*
 * Drives four background entry points in one Robolectric test, calling each receiver or service
 * directly with a hand-built intent instead of letting the system deliver it. The upgrade reminder
 * alarm is read from the shadow alarm manager and handed to its receiver. A retrieved SMS
 * completes a phone sign-in that uses the server from AccountTestBase. The launch service records
 * its first run and copies assets into the cache. The pre-launch service reacts to stop
 * broadcasts. Results are checked through shared preferences, the shadow managers, the cache
 * directory and the service shadow, and the steps run in order in one process, so state from
 * earlier steps stays in place.
 */
package app.background;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import app.boost.SignInManager;
import app.login.AccountTestBase;
import app.upgrade.UpgradeManager;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.phoneLogin.PhoneLoginActivity;
import mobi.quarador.music.standard.service.LaunchAppService;
import mobi.quarador.music.standard.service.PreLaunchService;
import mobi.quarador.music.standard.util.listener.SmsListener;
import mobi.quarador.music.standard.util.reminder.ReminderNotification;
import quarador.android.a883.R;

/** Job 53: background receivers and services (upgrade reminder, SMS code, launch and pre-launch services). */
@RunWith(RobolectricTestRunner.class)
public class ReceiversTest extends AccountTestBase {

    @Test
    public void job53ReceiversAndServicesDoTheirWork() throws Exception {
        Application app = RuntimeEnvironment.getApplication();

        // Upgrade reminder: the alarm the app sets fires (the host delivers it) and posts the reminder, then the next one is set.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putLong("upgradeVersion", 99999999999L).commit();
        Notification reminder = UpgradeManager.instance.buildUpgradeNotification(app, UpgradeManager.UpgradeType.OPTIONAL);
        UpgradeManager.instance.scheduleReminder(app, reminder);
        AlarmManager alarmManager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager alarms = shadowOf(alarmManager);
        // Robolectric records alarms without firing them, so the next scheduled alarm must be the
        // reminder, and its PendingIntent's saved intent is what the system would have delivered.
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertNotNull("no reminder alarm", alarm);
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(ReminderNotification.class.getName(), fired.getComponent().getClassName());
        // Cancelled before the manual delivery, so the alarm found at the end can only be a newly
        // set next reminder and not this one still queued.
        alarmManager.cancel(alarm.operation);
        // Delivers the alarm by calling the receiver directly with the saved intent.
        new ReminderNotification().onReceive(app, fired);
        // The reminder is expected under notification id 0.
        assertNotNull("reminder not shown", shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0));
        // The index reads as 0 when absent and must have moved to 1 after this single delivery.
        assertEquals(1, PreferenceManager.getDefaultSharedPreferences(app).getInt("upgradeReminderIndex", 0));
        assertNotNull("next reminder not set", alarms.getNextScheduledAlarm());

        // SMS code: Play services hands the retrieved SMS to the app's receiver, which fills in the code and signs in.
        String phone = "+16502530001";
        PhoneLoginActivity screen = Robolectric.buildActivity(PhoneLoginActivity.class).setup().get();
        // Country code, national number and full number are passed as the number screen's submit
        // passes them.
        screen.onNumberSubmitted("1", "6502530001", phone);
        // Waits for the code entry views and for the server to have issued a pin for this number,
        // because the SMS built next embeds that pin.
        until(() -> screen.findViewById(R.id.etConfirmationCode1) != null && server.lastPincode(phone) != null);
        // Builds the broadcast the SMS Retriever API sends, with a success status and a message
        // that puts the server's current pin between a fixed prefix and suffix.
        Intent sms = new Intent(SmsRetriever.SMS_RETRIEVED_ACTION)
                .putExtra(SmsRetriever.EXTRA_STATUS, new Status(CommonStatusCodes.SUCCESS))
                .putExtra(SmsRetriever.EXTRA_SMS_MESSAGE, "<#> Your code is " + server.lastPincode(phone) + " FA+9qCX9VSu");
        // The receiver is called directly, and sign-in completes asynchronously, so the screen's
        // finishing is awaited.
        new SmsListener().onReceive(app, sms);
        until(screen::isFinishing);
        assertTrue("SMS code did not sign in", screen.isFinishing());
        // A real token must have replaced the guest token.
        assertFalse(SignInManager.getInstance().isGuestToken());

        // Launch service: the first launch is recorded and the share text stored.
        Robolectric.buildService(LaunchAppService.class).create().get().onHandleIntent(new Intent(app, LaunchAppService.class));
        // The flag is read with a default of true, so false shows the service wrote it.
        assertFalse(SysApplication.instance.getStorageManager().preferences.getBoolean("FirstTimeLunch", true));
        // ... and the shipped watermark, the artist's stickers and the generic set are copied out of the assets.
        java.io.File cache = app.getCacheDir();
        assertTrue(new java.io.File(cache, "watermark/" + SysApplication.shortPackName + "/torbetro_tag_android.png").isFile());
        // The artist's set lies under the app's short package name. Exactly two files are expected
        // in its 00/f folder and three in the generic 01/f folder.
        assertEquals(2, new java.io.File(cache, "stickers/" + SysApplication.shortPackName + "/00/f").list().length);
        assertEquals(3, new java.io.File(cache, "stickers/generic/01/f").list().length);

        // Pre-launch service: another copy of the app announcing itself stops this one; its own announcement does not.
        PreLaunchService pre = Robolectric.buildService(PreLaunchService.class).create().get();
        // An announcement that carries this app's own package name must leave the service running.
        app.sendBroadcast(new Intent("mobi.quarador.music.standard.STOPSTICKERSERVICE").putExtra("packageName", SysApplication.instance.getAppPackageName()));
        // Broadcasts are queued on the main looper, so it is idled before the service's receiver
        // can have run.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(shadowOf(pre).isStoppedBySelf());
        // Any other package name must make the service call stopSelf, which isStoppedBySelf
        // reports.
        app.sendBroadcast(new Intent("mobi.quarador.music.standard.STOPSTICKERSERVICE").putExtra("packageName", "quarador.android.other"));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(shadowOf(pre).isStoppedBySelf());
    }
}
