/*
 * Only onTextChanged acts, and it reads the full current length after every edit. Button
 * visibility therefore follows the text even when it changes through a paste or from code. Unlike
 * the comment-screen watcher, it applies no line limit.
 */
package app.listeners;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import mobi.quarador.music.standard.TutorialActivity;

/**
 * Tutorial comment field: the send button shows while there is text, the sticker button while it
 * is empty.
 */
public class TutorialActivityTextWatcher implements TextWatcher {
    public final TutorialActivity activity;

    public TutorialActivityTextWatcher(TutorialActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // An empty field, such as after deleting the last character, hides send and shows
        // torbetroButton.
        if (s.length() == 0) {
            activity.sendButton.setVisibility(View.GONE);
            activity.torbetroButton.setVisibility(View.VISIBLE);
        } else {
            activity.sendButton.setVisibility(View.VISIBLE);
            activity.torbetroButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }
}
