/*
 * Passes every change of the third code field to the fragment and moves focus to the fourth field
 * when a single character is typed.
 */
package app.login;

import android.text.Editable;
import android.text.TextWatcher;

import mobi.quarador.music.standard.phoneLogin.PhoneLoginConfirmationCodeFragment;

public class CodeThirdWatcher implements TextWatcher {
    public final PhoneLoginConfirmationCodeFragment fragment;

    public CodeThirdWatcher(PhoneLoginConfirmationCodeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        PhoneLoginConfirmationCodeFragment.onCodeInputChanged(fragment);
        // Pasting two characters gives count 2, and deleting gives 0. Both leave focus on the
        // third field.
        if (count == 1) {
            fragment.etConfirmationCode3.clearFocus();
            fragment.etConfirmationCode4.requestFocus();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
