/*
 * Sets the test screen's replyId from the spinner entry at the chosen position.
 */
package app.api;

import android.view.View;
import android.widget.AdapterView;

import mobi.quarador.music.api.APITest;

public class CommentSpinnerListener implements AdapterView.OnItemSelectedListener {

    public final APITest api;

    public CommentSpinnerListener(APITest api) {
        this.api = api;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Labels are comment ids written with String.valueOf by the comments callbacks, so
        // Long.valueOf turns them back into numbers.
        api.replyId = Long.valueOf(api.replyLabels.get(position));
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        // For AdapterView.OnItemSelectedListener
    }
}
