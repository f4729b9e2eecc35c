/*
 * Limits an EditText to seven lines and shows its length out of 300 in a counter view, updated on
 * every text change. When an edit pushes the text past seven lines, a typed line separator is
 * removed; any other edit is cut from the start of the extra line to the end.
 */
package app.boost;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

public final class CharCounterWatcher implements TextWatcher {

    public final EditText editText;
    public final TextView counterView;

    public CharCounterWatcher(EditText editText, TextView counterView)
    {
        this.editText = editText;
        this.counterView = counterView;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }


    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if(ActionTabNames.countLines(s) >7){
            int newCharIdx = ActionTabNames.indexOfExtraLine(s.toString());
            if(newCharIdx != -1) {
                CharSequence newChar = s.subSequence(start, start + count);
                if (newChar.toString().equals(System.getProperty("line.separator"))) {
                    // Deleting from the editor's text fires this watcher again, so the counter
                    // also runs for the trimmed text.
                    editText.getText().delete(start, start + count);
                } else {
                    editText.getText().delete(newCharIdx, s.length());
                }
            }
        }

        // Shows the editor's length after any trimming, such as "(12/300)". The 300 is only
        // displayed and is not enforced here.
        counterView.setText(String.format("(%s/%s)", editText.getText().length(), 300));

    }


    @Override
    public void afterTextChanged(Editable s) {
    }

}
