package app.listeners;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import app.boost.ActionTabNames;

import mobi.quarador.music.standard.TutorialCommentActivity;

/**
 * Limits the tutorial comment box to 2 lines and switches between the send and torbetro buttons.
 */
public class TutorialTextWatcher implements TextWatcher {
    public final TutorialCommentActivity activity;

    public TutorialTextWatcher(TutorialCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int before, int count) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Send is only offered for non-empty text; empty text shows the torbetro button instead.
        if (s.length() == 0) {
            this.activity.sendButton.setVisibility(View.GONE);
            this.activity.torbetroButton.setVisibility(View.VISIBLE);
        } else {
            this.activity.sendButton.setVisibility(View.VISIBLE);
            this.activity.torbetroButton.setVisibility(View.GONE);
        }

        if (ActionTabNames.countLines(s) > 2) {
            String newcontent = s.toString();
            // If the new text goes past 2 lines, a just-typed line break is removed on its own;
            // otherwise everything after the second line is cut off.
            int hashidx = ActionTabNames.indexAfterLines(newcontent, 2);
            if (hashidx != -1) {
                CharSequence str = s.subSequence(start, start + count);
                if (str.toString().equals(System.getProperty("line.separator"))) {
                    // drop the line break that was just typed
                    this.activity.editText.getText().delete(start, start + count);
                } else {
                    this.activity.editText.getText().delete(hashidx, s.length());
                }
            }
        }
    }
}
