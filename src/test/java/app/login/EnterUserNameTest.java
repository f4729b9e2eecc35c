/*
 * Walks a new phone user through SMS login and the name page, then reads the profile back from the
 * server. The order matters: the app reports the user as logged out after the code is verified.
 * Only once the name is sent and the avatar skipped does it report the user as logged in, with the
 * profile holding the name and no longer marked fresh.
 */
package app.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.api.ServiceManager;
import io.swagger.client.member.model.MembershipUser;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.phoneLogin.PhoneLoginActivity;
import mobi.quarador.music.standard.util.account.EnterUserNameActivtiy;

/** Job 27: a new phone user is asked for a name, sends it, skips the avatar and is logged in under that name. */
@RunWith(RobolectricTestRunner.class)
public class EnterUserNameTest extends AccountTestBase {

    @Test
    public void newUserEntersName() throws Exception {
        // The activity only serves as a host: its shadow yields the activity the login starts,
        // which for this new number must be the name page.
        PhoneLoginActivity host = Robolectric.buildActivity(PhoneLoginActivity.class).setup().get();
        smsLogin("+16502530001");
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(EnterUserNameActivtiy.class.getName(), next.getComponent().getClassName());
        // Verifying the code alone leaves the app logged out.
        assertFalse(SysApplication.isLoggedIn);

        EnterUserNameActivtiy screen = Robolectric.buildActivity(EnterUserNameActivtiy.class, next).setup().get();
        screen.nameInput.setText("Night Owl");
        // The click sends the name to the server, and the page changes only after the answer,
        // hence the wait.
        screen.continueButton.performClick();
        // The server took the name: the page moves on to the avatar, which may be skipped.
        until(() -> screen.nameInput.getVisibility() == View.GONE);
        assertEquals(View.GONE, screen.nameInput.getVisibility());
        assertEquals(View.VISIBLE, screen.cancelButton.getVisibility());

        screen.cancelButton.performClick(); // skips the avatar
        until(screen::isFinishing);
        assertTrue(screen.isFinishing());
        assertTrue(SysApplication.isLoggedIn);

        // The profile is fetched from the server again, so the checks see the name the server
        // stored, not the page's own state.
        AtomicReference<Object[]> a = new AtomicReference<>();
        ServiceManager.getInstance().getUserProfile(into(a));
        MembershipUser me = (MembershipUser) await(a);
        assertNotNull(me);
        assertEquals("Night Owl", me.getDisplayName());
        assertFalse(me.getFreshUser());
    }
}
