package app.login;

import android.text.Editable;
import android.text.TextWatcher;

import mobi.quarador.music.standard.phoneLogin.PhoneLoginConfirmationCodeFragment;

/**
 * Handles the fifth code box: refreshes the code state and, once one character is entered, moves
 * focus to box six.
 */
public class CodeFifthWatcher implements TextWatcher {
    public final PhoneLoginConfirmationCodeFragment p;

    public CodeFifthWatcher(PhoneLoginConfirmationCodeFragment p) {
        this.p = p;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        PhoneLoginConfirmationCodeFragment.onCodeInputChanged(p);
        // Only a one-character insert moves focus; deleting or pasting several characters leaves
        // it here.
        if (count == 1) {
            p.etConfirmationCode5.clearFocus();
            p.etConfirmationCode6.requestFocus();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
