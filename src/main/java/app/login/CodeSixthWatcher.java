/*
 * Watches the sixth and last confirmation-code field. It only notifies the fragment that the code
 * changed, because no later field exists to take focus.
 */
package app.login;

import android.text.Editable;
import android.text.TextWatcher;

import mobi.quarador.music.standard.phoneLogin.PhoneLoginConfirmationCodeFragment;

public class CodeSixthWatcher implements TextWatcher {
    public final PhoneLoginConfirmationCodeFragment fragment;

    public CodeSixthWatcher(PhoneLoginConfirmationCodeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Runs for insertions and deletions alike, so the fragment sees the code become incomplete
        // again.
        PhoneLoginConfirmationCodeFragment.onCodeInputChanged(fragment);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
