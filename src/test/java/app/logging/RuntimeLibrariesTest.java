/*
 * Checks under Robolectric that the app's logging and its SMS code path work with the real
 * libraries. Log lines are read back from ShadowLog, which records what the app logs. An SMS
 * retriever broadcast is handed to the app's listener, and the code page is checked to see it
 * filled in. Robolectric sets up the application before each test, so its onCreate has already
 * run.
 */
package app.logging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import mobi.quarador.music.standard.phoneLogin.PhoneLoginActivity;
import mobi.quarador.music.standard.phoneLogin.PhoneLoginConfirmationCodeFragment;
import mobi.quarador.music.standard.util.listener.SmsListener;
import quarador.android.a883.R;

/** Issue 3: Timber and EventBus calls of the app reach the real libraries at run time. */
@RunWith(RobolectricTestRunner.class)
public class RuntimeLibrariesTest {

    /**
     * True when any captured entry matches tag, priority and message exactly; the message is
     * compared after formatting, so "page %d missing" must be checked as "page 3 missing".
     */
    static boolean logged(String tag, int priority, String msg) {
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (tag.equals(item.tag) && item.type == priority && msg.equals(item.msg)) return true;
        }
        return false;
    }

    @Test
    public void timberErrorReachesLogcatThroughTheTreeThatOnCreatePlants() {
        // SysApplication.onCreate planted LogcatTree and logged through it.
        assertTrue(logged("TimberLog", Log.ERROR, "application onCreate..."));

        timber.log.Timber.e("feed load failed");
        // Timber.tag applies to the next call only; %d with 3 gives "page 3 missing" under the tag
        // Feed.
        timber.log.Timber.tag("Feed").e("page %d missing", 3);
        // An untagged call lands under TimberLog, the tag the onCreate line above was also logged
        // with.
        assertTrue(logged("TimberLog", Log.ERROR, "feed load failed"));
        assertTrue(logged("Feed", Log.ERROR, "page 3 missing"));
    }

    @Test
    public void smsCodePostedBySmsListenerFillsTheCodePage() {
        PhoneLoginActivity activity = Robolectric.buildActivity(PhoneLoginActivity.class).setup().get();
        // Moves the login flow to the code page; idling the looper lets the fragment transaction
        // commit, so findFragmentById can see the page.
        activity.onCodeSent();
        shadowOf(Looper.getMainLooper()).idle();
        PhoneLoginConfirmationCodeFragment page = (PhoneLoginConfirmationCodeFragment)
                activity.getSupportFragmentManager().findFragmentById(R.id.flPhoneLogin);
        assertNotNull(page);

        // A successful retriever broadcast whose text carries the code with a dash in it; the
        // listener is called directly rather than through a registered receiver.
        Intent sms = new Intent(SmsRetriever.SMS_RETRIEVED_ACTION)
                .putExtra(SmsRetriever.EXTRA_STATUS, new Status(CommonStatusCodes.SUCCESS))
                .putExtra(SmsRetriever.EXTRA_SMS_MESSAGE, "Your code: 123-456");
        new SmsListener().onReceive(RuntimeEnvironment.getApplication(), sms);

        // The dash is dropped, leaving six digits; the last digit lands in the sixth box, and the
        // next button is enabled once all six are filled.
        assertEquals("123456", page.getCode());
        assertEquals("6", page.etConfirmationCode6.getText().toString());
        assertTrue(page.tvNext.isEnabled());
    }
}
