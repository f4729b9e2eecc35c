/*
 * Watches the comment screen's input. It swaps the send and torbetro buttons depending on whether
 * the text is empty, and trims input that runs past seven lines. Only onTextChanged does any work,
 * and it edits the activity's editText buffer in place.
 */
package app.listeners;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import app.boost.ActionTabNames;

import mobi.quarador.music.standard.CommentActivity;

/**
 * Same watcher as the tutorial one, but it allows up to 7 lines.
 */
public class CommentActivityTextWatcher implements TextWatcher {
    public final CommentActivity activity;

    public CommentActivityTextWatcher(CommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s.length() == 0) {
            this.activity.sendButton.setVisibility(View.GONE);
            this.activity.torbetroButton.setVisibility(View.VISIBLE);
        } else {
            this.activity.sendButton.setVisibility(View.VISIBLE);
            this.activity.torbetroButton.setVisibility(View.GONE);
        }

        if (ActionTabNames.countLines(s) > 7) {
            String newcontent = s.toString();
            // The cut point comes from ActionTabNames.indexAfterMaxLines; a result of -1 means
            // nothing is trimmed.
            int index = ActionTabNames.indexAfterMaxLines(newcontent);
            if (index != -1) {
                // The inserted span runs from start to start+count; for example, pressing Enter at
                // start 40 gives count 1 and the one-character span 40 to 41.
                CharSequence str = s.subSequence(start, start + count);
                // If the whole insertion is exactly one line break, only that break is removed;
                // any other insertion, such as a paste, instead cuts from the index to the end.
                if (str.toString().equals(System.getProperty("line.separator"))) {
                    // drop the line break that was just typed
                    this.activity.editText.getText().delete(start, start + count);
                } else {
                    // Removes everything from the cut point to the end, including text that came
                    // after the insertion point.
                    this.activity.editText.getText().delete(index, s.length());
                }
            }
        }
    }
}
