/*
 * Reports each change in the first code field to the fragment and, after one typed character,
 * moves focus from the first field to the second.
 */
package app.login;

import android.text.Editable;
import android.text.TextWatcher;

import mobi.quarador.music.standard.phoneLogin.PhoneLoginConfirmationCodeFragment;

public class CodeFirstWatcher implements TextWatcher {
    public final PhoneLoginConfirmationCodeFragment fragment;

    public CodeFirstWatcher(PhoneLoginConfirmationCodeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        PhoneLoginConfirmationCodeFragment.onCodeInputChanged(fragment);
        // Only a one-character insertion advances. Deleting gives count 0 and a two-character
        // paste gives 2, and neither moves focus.
        if (count == 1) {
            fragment.etConfirmationCode1.clearFocus();
            fragment.etConfirmationCode2.requestFocus();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
