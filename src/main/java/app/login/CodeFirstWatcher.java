package app.login;

import android.text.Editable;
import android.text.TextWatcher;

import mobi.quarador.music.standard.phoneLogin.PhoneLoginConfirmationCodeFragment;

/**
 * Handles the first of six code boxes: refreshes the fragment's code state, then moves focus to
 * box two.
 */
public class CodeFirstWatcher implements TextWatcher {
    public final PhoneLoginConfirmationCodeFragment p;

    public CodeFirstWatcher(PhoneLoginConfirmationCodeFragment p) {
        this.p = p;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        PhoneLoginConfirmationCodeFragment.onCodeInputChanged(p);
        // count == 1 means one character was typed or pasted; deleting gives count 0, so focus
        // stays put.
        if (count == 1) {
            p.etConfirmationCode1.clearFocus();
            p.etConfirmationCode2.requestFocus();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
