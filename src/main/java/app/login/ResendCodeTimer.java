package app.login;

import android.os.CountDownTimer;

import quarador.android.a883.R;

import mobi.quarador.music.standard.phoneLogin.PhoneLoginNumberInputFragment;

/**
 * Blocks the Next button until the resend wait ends, showing the seconds left.
 */
public class ResendCodeTimer extends CountDownTimer {
    public final PhoneLoginNumberInputFragment p;

    public ResendCodeTimer(PhoneLoginNumberInputFragment p, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.p = p;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // The block is set on every tick rather than once, and onFinish lifts it.
        p.isNextBlocked = true;
        var remain = millisUntilFinished / 1000;
        var s = p.getString(R.string.ResendSMSCodeIn) + " " + String.valueOf(remain);
        p.tvNext.setText(s);
    }

    @Override
    public void onFinish() {
        p.isNextBlocked = false;
        // The Next button is refreshed after the block is lifted.
        p.refreshNextButton();
    }
}
