/*
 * Offers three ways out when no code arrived: change the number, resend the SMS, or ask for a
 * voice call. onClick maps each view id to a call on the host's listener. Resending is held back
 * until PhoneLoginActivity's resend wait is over. onResume reads the time left and runs a
 * ResendCountdownTimer with one-second ticks, or enables sending at once. onPause cancels the
 * timer, and the next resume starts a new one from the time then left.
 */
package mobi.quarador.music.standard.phoneLogin;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import app.login.ResendCountdownTimer;

import quarador.android.a883.R;

/**
 * Page for a code that did not arrive: enter the number again, send the SMS again once the wait
 * is over, or get the code by a voice call.
 */
public class PhoneLoginDidNotGetCodeFragment extends Fragment {

    public interface OnDidNotGetCodePageListener {
        void onChangeNumber();
        void onResendCode();
        void onVoiceCall();
    }

    /**
     * The host activity, set in onAttach. onClick ignores taps while it is null.
     */
    public OnDidNotGetCodePageListener listener;

    public TextView tvVerifyNumber;
    public TextView tvSend;

    public CountDownTimer countDownTimer;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            listener = (OnDidNotGetCodePageListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement OnDidNotGetCodePageListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        timber.log.Timber.d("onCreateView", new Object[0]);
        View view = inflater.inflate(R.layout.phone_login_did_not_get_code_fragment, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The SMS can be sent again only after the wait that started with the last code.
        long millisInFuture = ((PhoneLoginActivity) requireActivity()).getResendRemainingMillis();
        if (millisInFuture > 0) {
            tvSend.setEnabled(false);
            // Example: with 42000 ms left, sending stays disabled and the timer ticks about 42
            // times, once per second.
            countDownTimer = new ResendCountdownTimer(this, millisInFuture, 1000).start();
        } else {
            // With no wait left, the send label and enabled state are set directly.
            onResendTimerFinished(this);
        }
    }

    @Override
    public void onPause() {
        if (countDownTimer != null) {
            // Cancelling stops the timer from touching the views while the page is paused.
            countDownTimer.cancel();
        }
        super.onPause();
    }

    /**
     * Sets the resend label and enables sending. onResume calls it when no wait is left.
     */
    public static void onResendTimerFinished(PhoneLoginDidNotGetCodeFragment p) {
        p.tvSend.setText(R.string.ResendSMSCode);
        p.tvSend.setEnabled(true);
    }

    public void onClick(View v) {
        if (listener == null) {
            return;
        }
        // Taps on any other view id are ignored.
        int id = v.getId();
        if (id == R.id.tvVerifyNumber) {
            listener.onChangeNumber();
        } else if (id == R.id.tvSend) {
            listener.onResendCode();
        } else if (id == R.id.tvVoiceCall) {
            listener.onVoiceCall();
        }
    }
}
