/*
 * Validates the phone field on each edit and enables the next button to match. It opens the
 * country spinner when the field is emptied, and it ignores one edit after the country listener
 * has filled in the prefix.
 */
package app.login;

import android.text.Editable;
import android.text.TextWatcher;

import mobi.quarador.music.standard.phoneLogin.PhoneLoginNumberInputFragment;

public class PhoneNumberTextWatcher implements TextWatcher {
    public final PhoneLoginNumberInputFragment fragment;

    public PhoneNumberTextWatcher(PhoneLoginNumberInputFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s.length() == 0) {
            // Clearing the whole field reopens the flag spinner so a country can be chosen again.
            fragment.spFlag.performClick();
        } else if (fragment.hasPendingRequest) {
            // Consumed exactly once: the edit made by the country listener leaves the next button
            // unchanged.
            fragment.hasPendingRequest = false;
        } else {
            fragment.setNextButtonEnabled(fragment.isValidNumber(s.toString()));
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
