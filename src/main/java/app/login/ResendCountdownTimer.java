/*
 * Shows the seconds left before a code can be resent on the fragment's send text, and hands
 * control back to the fragment when the time runs out.
 */
package app.login;

import android.os.CountDownTimer;

import quarador.android.a883.R;

import mobi.quarador.music.standard.phoneLogin.PhoneLoginDidNotGetCodeFragment;

public class ResendCountdownTimer extends CountDownTimer {

    public final PhoneLoginDidNotGetCodeFragment fragment;

    public ResendCountdownTimer(PhoneLoginDidNotGetCodeFragment fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Whole seconds only; 9999 ms left displays 9.
        var remain = millisUntilFinished / 1000;
        var s = fragment.getString(R.string.ResendSMSCodeIn) + " " + String.valueOf(remain);
        fragment.tvSend.setText(s);
    }

    @Override
    public void onFinish() {
        // The fragment decides how tvSend looks after the countdown, because this timer only
        // writes the ticking text.
        PhoneLoginDidNotGetCodeFragment.onResendTimerFinished(fragment);
    }
}
