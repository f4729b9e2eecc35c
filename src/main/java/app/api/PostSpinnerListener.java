/*
 * The labels hold post ids written by FeedPostsCallback, so the value parsed into api.userId is
 * the selected post's id.
 */
package app.api;

import android.view.View;
import android.widget.AdapterView;

import mobi.quarador.music.api.APITest;

/**
 * Keeps api.userId in step with the post spinner.
 */
public class PostSpinnerListener implements AdapterView.OnItemSelectedListener {

    public final APITest api;

    public PostSpinnerListener(APITest api) {
        this.api = api;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Parsed as a long; a label that is not a number would make Long.valueOf throw.
        api.userId = Long.valueOf(api.postLabels.get(position));
    }

    /**
     * With nothing selected, userId keeps the last chosen value.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        // For AdapterView.OnItemSelectedListener
    }
}
