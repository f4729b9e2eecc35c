/*
 * Hosts the phone login pages in one container and moves between them as each page reports back
 * through its listener interface. The flow runs: number entry, then requestCode, which shows
 * progress page 1. setLoading follows, leading to verify page 1 or the error page. onCodeSent
 * opens code entry, and onCodeSubmitted shows progress page 2. onVerificationResult follows, and
 * finally onVerified runs the SMS session login. The number fields and codeSentAt are shared with
 * the pages through getters and are saved across recreation. The last one drives the resend wait.
 */
package mobi.quarador.music.standard.phoneLogin;

import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.google.android.gms.auth.api.phone.SmsRetriever;

import app.analytics.CommonHelper;
import app.api.ApiCallback;
import app.api.ServiceManager;
import app.boost.SignInManager;
import app.login.ErrorPageFragment;
import app.login.PhoneLoginProgressFragment;
import app.login.PhoneLoginVerifyFragment;

import quarador.android.a883.R;

import timber.log.Timber;

/**
 * Phone number login by SMS code: number entry, code request, code entry, verification, then the
 * profile sync of the SMS session. Finishes with RESULT_OK once the user is logged in; the caller
 * started it for result (request code 9051).
 */
public class PhoneLoginActivity extends AppCompatActivity implements
        PhoneLoginNumberInputFragment.OnNumberInputPageListener,
        PhoneLoginProgressFragment.OnProgressPageListener,
        PhoneLoginVerifyFragment.OnErrorPageListener,
        ErrorPageFragment.OnErrorPageListener,
        PhoneLoginConfirmationCodeFragment.OnConfirmationCodePageListener,
        PhoneLoginDidNotGetCodeFragment.OnDidNotGetCodePageListener {

    /** A new code may be asked for only this long after the last one was sent. */
    public static final long RESEND_WAIT_MILLIS = 60000;

    /**
     * Filled by onNumberSubmitted. Going back to number entry does not clear these fields, so the
     * getters still return the last values.
     */
    public String countryCode = "";
    public String phoneNumber = "";
    public String e164Number;
    /**
     * Time the last code was reported sent, in epoch milliseconds. Zero means none has been sent
     * yet.
     */
    public long codeSentAt;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.phone_login_activity);
        // On recreation the fragment manager restores the current page itself, so only the fields
        // are read back.
        if (savedInstanceState == null) {
            showPage(new PhoneLoginNumberInputFragment(), null);
        } else {
            countryCode = savedInstanceState.getString("countryCode", "");
            phoneNumber = savedInstanceState.getString("phoneNumber", "");
            e164Number = savedInstanceState.getString("e164Number");
            // A missing key reads as 0, which getResendRemainingMillis treats as no wait.
            codeSentAt = savedInstanceState.getLong("codeSentAt");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("countryCode", countryCode);
        outState.putString("phoneNumber", phoneNumber);
        outState.putString("e164Number", e164Number);
        outState.putLong("codeSentAt", codeSentAt);
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    /** Time left before another code may be sent, 0 when it may be sent now. */
    public long getResendRemainingMillis() {
        if (codeSentAt == 0) {
            return 0;
        }
        // Example: with a code sent at T and the time now T+45000, the result is T+60000-(T+45000)
        // = 15000. Past the minute, max clamps the result to 0.
        return Math.max(0, codeSentAt + RESEND_WAIT_MILLIS - System.currentTimeMillis());
    }

    public final void showPage(Fragment fragment, Bundle arguments) {
        // Null arguments leave whatever arguments the fragment already has.
        if (arguments != null) {
            fragment.setArguments(arguments);
        }
        // Pages change on server replies, which may come after the state was saved.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.flPhoneLogin, fragment)
                .commitAllowingStateLoss();
    }

    /**
     * Page 1 is the code request, with a null pin. Page 2 is the check of the typed pin. Both
     * carry the number in E.164 form.
     */
    public final void showProgressPage(int page, String pinCode) {
        Bundle arguments = new Bundle();
        arguments.putInt("page", page);
        arguments.putString("e164", e164Number);
        arguments.putString("inputPinCode", pinCode);
        showPage(new PhoneLoginProgressFragment(), arguments);
    }

    /**
     * Page 1 follows a sent code, and page 2 follows a successful check.
     */
    public final void showVerifyPage(int page) {
        Bundle arguments = new Bundle();
        arguments.putInt("page", page);
        showPage(new PhoneLoginVerifyFragment(), arguments);
    }

    public final void showConfirmationCodePage() {
        Bundle arguments = new Bundle();
        arguments.putString("e164", e164Number);
        showPage(new PhoneLoginConfirmationCodeFragment(), arguments);
    }

    /**
     * Starts listening for the SMS that carries the code; SmsListener posts its digits to the
     * code page.
     */
    public final void startSmsRetriever() {
        // A failure is only logged. The code can still be typed by hand.
        SmsRetriever.getClient(this).startSmsRetriever()
                .addOnFailureListener(e -> Timber.w(e, "startSmsRetriever - onFailure"));
    }

    public final void requestCode() {
        // The retriever is started before the request so it already listens when the SMS arrives.
        // This path serves both the first request and a resend.
        startSmsRetriever();
        showProgressPage(1, null);
    }

    @Override
    public void onNumberSubmitted(String countryCode, String localPhoneNumber, String e164Number) {
        Timber.d("onNumberSubmitted - e164: " + e164Number);
        this.countryCode = countryCode;
        this.phoneNumber = localPhoneNumber;
        this.e164Number = e164Number;
        requestCode();
    }

    /** Result of the code request: the code was sent, or it could not be. */
    @Override
    public void setLoading(boolean sent) {
        if (sent) {
            // Stamping the send time starts the wait that the did-not-get-code page counts down.
            codeSentAt = System.currentTimeMillis();
            showVerifyPage(1);
        } else {
            showPage(new ErrorPageFragment(), null);
        }
    }

    /** Result of the code check, after which the SMS session holds the server tokens. */
    @Override
    public void onVerificationResult(boolean verified) {
        // A rejected code returns to code entry for another try, with new empty boxes.
        if (verified) {
            showVerifyPage(2);
        } else {
            showConfirmationCodePage();
        }
    }

    public void showError(int errorCode) {
        // The toast shows the Oops string followed by the error code in parentheses.
        CommonHelper.makeCustomToast(this, getString(R.string.Oops) + "(" + errorCode + ")", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCodeSent() {
        showConfirmationCodePage();
    }

    @Override
    public void onVerified() {
        // Verification alone does not finish the activity. The login through the SMS session must
        // succeed first. On error the error page is shown and the activity stays open.
        SignInManager.getInstance().getSessionSms().startSmsLogin(new ApiCallback() {
            @Override
            public void onSuccess(Object o) {
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onError(Object o) {
                showPage(new ErrorPageFragment(), null);
            }
        });
    }

    @Override
    public void onRetry() {
        // Retry starts over from number entry.
        showPage(new PhoneLoginNumberInputFragment(), null);
    }

    @Override
    public void onCodeSubmitted(String pinCode) {
        // The pin goes to progress page 2, which checks it.
        showProgressPage(2, pinCode);
    }

    @Override
    public void onDidNotGetCode() {
        showPage(new PhoneLoginDidNotGetCodeFragment(), null);
    }

    @Override
    public void onChangeNumber() {
        showPage(new PhoneLoginNumberInputFragment(), null);
    }

    @Override
    public void onResendCode() {
        // Resending takes the same path as the first request, so the retriever is started again
        // and progress page 1 is shown.
        requestCode();
    }

    @Override
    public void onVoiceCall() {
        // The voice call result goes through setLoading. Success therefore restarts the resend
        // wait and shows verify page 1, as a sent SMS would.
        ServiceManager.getInstance().sendPhoneVerification(e164Number, new ApiCallback() {
            @Override
            public void onSuccess(Object o) {
                setLoading(true);
            }

            @Override
            public void onError(Object o) {
                setLoading(false);
            }
        });
    }
}
