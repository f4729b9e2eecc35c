/*
 * Drives phone-number sign-in for a new user: submit a number, read the SMS code the stub server
 * recorded, type it into the six code boxes and press Next. It then checks that the screen
 * finished with RESULT_OK, that the stored token is no longer a guest token, and that the next
 * screen is name entry.
 */
package app.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.boost.SignInManager;
import mobi.quarador.music.standard.phoneLogin.PhoneLoginActivity;
import mobi.quarador.music.standard.util.account.EnterUserNameActivtiy;
import quarador.android.a883.R;

/** Job 23: a new user types a phone number, gets the SMS code, types it and is signed in, then asked for a name. */
@RunWith(RobolectricTestRunner.class)
public class PhoneLoginTest extends AccountTestBase {

    @Test
    public void phoneNumberAndSmsCodeSignIn() throws Exception {
        String phone = "+16502530000";
        PhoneLoginActivity screen = Robolectric.buildActivity(PhoneLoginActivity.class).setup().get();
        // The number page checks the number with libphonenumber, whose metadata (AAR assets) the
        // test build does not package; its Next hands the activity what it would have parsed.
        screen.onNumberSubmitted("1", "6502530000", phone);
        until(() -> screen.findViewById(R.id.etConfirmationCode1) != null);
        // The stub server records the code it would have sent by SMS for this number; a null here
        // means no code was requested.
        String code = server.lastPincode(phone);
        assertNotNull("no SMS code sent", code);

        int[] boxes = {R.id.etConfirmationCode1, R.id.etConfirmationCode2, R.id.etConfirmationCode3,
                R.id.etConfirmationCode4, R.id.etConfirmationCode5, R.id.etConfirmationCode6};
        // One digit goes into each box in order, so the code must be at least six characters or
        // substring throws.
        for (int i = 0; i < 6; i++) ((EditText) screen.findViewById(boxes[i])).setText(code.substring(i, i + 1));
        screen.findViewById(R.id.tvNext).performClick();
        // Finishing is asynchronous after Next, so the result checks wait for the screen to close.
        until(screen::isFinishing);

        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // A non-guest token shows the server accepted the code and issued a real account token.
        assertFalse(SignInManager.getInstance().isGuestToken());
        // A new account goes on to the name entry.
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(EnterUserNameActivtiy.class.getName(), next.getComponent().getClassName());
    }
}
