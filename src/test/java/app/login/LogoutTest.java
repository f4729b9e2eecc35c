/*
 * Checks that logging out from the settings screen removes this device's record from the stub
 * server, drops the signed-in state and restarts at the splash screen, and that the next phone
 * sign-in on the same device loads that user's own profile. Both tests first sign in by SMS
 * through the base class and then call logOut, which drives the settings row and its confirm
 * dialog. The deviceId and serverDevices helpers read the device id stored on the phone and the
 * server's device table, so the test can match the two before and after logout.
 */
package app.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.PreferenceManager;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import app.boost.SignInManager;
import mobi.quarador.music.standard.SettingsActivity;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.util.reminder.SplashActivity;
import quarador.android.a883.R;

/** Job 29: log out from the settings screen deletes this device at the server, forgets the tokens and restarts. */
@RunWith(RobolectricTestRunner.class)
public class LogoutTest extends AccountTestBase {

    @Test
    public void logoutDeletesDevice() throws Exception {
        smsLogin("+15550000003");
        // The device id is stored after sign-in completes, so the test waits for a non-zero value
        // before reading it; 0 is the default that deviceId returns when nothing is stored.
        until(() -> deviceId() > 0);
        long deviceId = deviceId();
        assertTrue("device not registered", deviceId > 0);
        assertTrue(serverDevices().containsKey(deviceId));

        logOut();
        // Deleting the device at the server can finish after the local logout, so the test waits
        // on the server table itself and not only on the local flag.
        until(() -> !serverDevices().containsKey(deviceId));

        assertFalse(serverDevices().containsKey(deviceId));
        assertFalse(SysApplication.isLoggedIn);
        assertTrue(SignInManager.getInstance().isGuestToken());
        // The restart is read from the application's shadow because the splash screen is started
        // from the application context and not from the settings activity.
        Intent restart = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), restart.getComponent().getClassName());
    }

    /** Leo logs out, Mia signs in on the same device: the profile the app loads is hers. */
    @Test
    public void nextUserGetsOwnProfile() throws Exception {
        smsLogin("+15550000003");
        logOut();
        // A second number is used on purpose, so a profile left over from the first account would
        // show up as the wrong nickname.
        smsLogin("+15550000002");
        assertEquals("Mia", SysApplication.getInstance().getMyNickName());
    }

    /** Log out as the settings screen offers it: the row, then OK. */
    static void logOut() throws InterruptedException {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // The same row both logs in and logs out; when signed in, clicking it opens a confirm
        // dialog, which is then taken as the latest dialog.
        settings.findViewById(R.id.logInOutKey).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Returns only once the app reports it is logged out, so callers can sign in again
        // straight away.
        until(() -> !SysApplication.isLoggedIn);
    }

    static long deviceId() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getLong("deviceId", 0);
    }

    static Map<?, ?> serverDevices() {
        // Copies the server table at the moment of the call, so each containsKey check sees a
        // snapshot that later server changes cannot alter.
        return new java.util.HashMap<>(serverTable("devices"));
    }
}
