/*
 * Counts down to a resend, blocking the fragment's next action and showing the remaining seconds
 * on its next button. At the end it unblocks and lets the fragment restore the button.
 */
package app.login;

import android.os.CountDownTimer;

import quarador.android.a883.R;

import mobi.quarador.music.standard.phoneLogin.PhoneLoginNumberInputFragment;

public class ResendCodeTimer extends CountDownTimer {
    public final PhoneLoginNumberInputFragment fragment;

    public ResendCodeTimer(PhoneLoginNumberInputFragment fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Set on every tick, so the block holds for the whole countdown until onFinish clears it.
        fragment.isNextBlocked = true;
        // Integer division drops the fraction: 4500 ms remaining shows 4.
        var remain = millisUntilFinished / 1000;
        var s = fragment.getString(R.string.ResendSMSCodeIn) + " " + String.valueOf(remain);
        fragment.tvNext.setText(s);
    }

    @Override
    public void onFinish() {
        fragment.isNextBlocked = false;
        fragment.refreshNextButton();
    }
}
