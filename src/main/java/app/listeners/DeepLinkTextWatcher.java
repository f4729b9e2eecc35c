/*
 * Calls updateDeepLinkText from onTextChanged on every change to the watched field, when the field
 * already holds the new text. The before and after hooks do nothing.
 */
package app.listeners;

import android.text.Editable;
import android.text.TextWatcher;

import mobi.quarador.music.standard.DeepLinkTesterActivity;

public class DeepLinkTextWatcher implements TextWatcher {
    public final DeepLinkTesterActivity activity;

    public DeepLinkTextWatcher(DeepLinkTesterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        activity.updateDeepLinkText();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
