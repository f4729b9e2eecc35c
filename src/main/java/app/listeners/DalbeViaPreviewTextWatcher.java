/*
 * Keeps the preview input within seven line breaks by trimming the editable after each change; the
 * before and after callbacks do nothing.
 */
package app.listeners;

import android.text.Editable;
import android.text.TextWatcher;

import app.boost.ActionTabNames;

import mobi.quarador.music.standard.DalbeViaPreviewFragment;

public class DalbeViaPreviewTextWatcher implements TextWatcher {
    public final DalbeViaPreviewFragment fragment;

    public DalbeViaPreviewTextWatcher(DalbeViaPreviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Trimming starts only once the helper counts more than seven breaks, and only when it
        // reports a position other than -1.
        if (ActionTabNames.countLineBreaks(s) > 7) {
            int overflowPosition = ActionTabNames.findOverflowIndex(s.toString());
            if (overflowPosition != -1) {
                // This is the text just inserted; for a deletion count is 0, so it is empty and
                // the truncation branch runs. An insert of exactly one line separator is removed
                // alone, while other inserts, such as a multi-line paste, lose everything from
                // overflowPosition to the end. The delete edits the same text and fires this
                // watcher again.
                String deleteText = s.subSequence(start, start + count).toString();
                if (deleteText.equals(System.getProperty("line.separator")))
                    fragment.etInput.getText().delete(start, start + count);
                else
                    fragment.etInput.getText().delete(overflowPosition, s.length());
            }
        }
    }
}
