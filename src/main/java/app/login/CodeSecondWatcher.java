/*
 * Notifies the fragment of every edit to the second code field and, when exactly one character
 * arrives, hands focus to the third field.
 */
package app.login;

import android.text.Editable;
import android.text.TextWatcher;

import mobi.quarador.music.standard.phoneLogin.PhoneLoginConfirmationCodeFragment;

public class CodeSecondWatcher implements TextWatcher {
    public final PhoneLoginConfirmationCodeFragment fragment;

    public CodeSecondWatcher(PhoneLoginConfirmationCodeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        PhoneLoginConfirmationCodeFragment.onCodeInputChanged(fragment);
        // Only count 1 advances. Clearing the digit reports count 0 and stays, so the user can
        // correct it.
        if (count == 1) {
            fragment.etConfirmationCode2.clearFocus();
            fragment.etConfirmationCode3.requestFocus();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
