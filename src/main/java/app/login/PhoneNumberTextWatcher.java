package app.login;

import android.text.Editable;
import android.text.TextWatcher;

import mobi.quarador.music.standard.phoneLogin.PhoneLoginNumberInputFragment;

/**
 * Validates the phone number as it is typed.
 */
public class PhoneNumberTextWatcher implements TextWatcher {
    public final PhoneLoginNumberInputFragment p;

    public PhoneNumberTextWatcher(PhoneLoginNumberInputFragment p) {
        this.p = p;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Emptying the field opens the country picker.
        if (s.length() == 0) {
            p.spFlag.performClick();
        } else if (p.hasPendingRequest) {
            p.hasPendingRequest = false;
        } else {
            p.setNextButtonEnabled(p.isValidNumber(s.toString()));
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
