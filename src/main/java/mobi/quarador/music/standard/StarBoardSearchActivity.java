/*
 * Reuses the star_board layout and StarBoardActivity.loadBoard, passing the typed name as
 * searchName so the chosen service filters by name. The list starts empty and fills only after a
 * search is submitted. The result code set in finish tells the board screen whether to load again.
 */
package mobi.quarador.music.standard;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.dalbevia.adapter.StarBoardAdapter;
import app.listeners.BaseHeaderActivity;
import app.model.SuperStarBean;

import java.util.ArrayList;
import java.util.List;

import quarador.android.a883.R;

/**
 * Finds fans on a post's superstar board by name (same extras as StarBoardActivity). The rows
 * keep their boost options; a boost made here sets needReload, and the board that opened this
 * screen is then told to load again.
 */
public class StarBoardSearchActivity extends BaseHeaderActivity {
    public RecyclerView listView;
    public StarBoardAdapter adapter;
    public List<SuperStarBean> rows = new ArrayList<>();
    public View progressBar;
    public long postId;
    /** Set by the adapter after a boost: the scores on the board behind this screen changed. */
    public boolean needReload;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.star_board);
        setHeaderTitle(R.string.all_fans);

        adapter = new StarBoardAdapter(this, rows);
        // As on the board screen, the extra key depends on the feed type, which is known only once
        // the adapter exists; a missing extra gives 0.
        postId = getIntent().getLongExtra(adapter.feedType == 1 ? "feedId" : "dalbeViaId", 0L);

        listView = findViewById(R.id.rvStarBoard);
        listView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        listView.setAdapter(adapter);
        progressBar = findViewById(R.id.progressBar);

        EditText searchField = findViewById(R.id.etStarBoardSearch);
        searchField.setOnEditorActionListener((v, actionId, event) -> {
            String name = v.getText().toString().trim();
            // Acts only on the keyboard's search action with a name that is not blank after
            // trimming. Otherwise it returns false and the field handles the action as usual.
            if (actionId == EditorInfo.IME_ACTION_SEARCH && !TextUtils.isEmpty(name)) {
                StarBoardActivity.loadBoard(this, postId, name, progressBar, adapter);
                return true;
            }
            return false;
        });
        // The field keeps focus here, unlike on the board screen, so typing can start at once.
        searchField.requestFocus();
    }

    @Override
    public void finish() {
        // Overriding finish rather than onBackPressed means every way of leaving this screen
        // carries the result.
        setResult(needReload ? RESULT_OK : RESULT_CANCELED);
        super.finish();
    }

    /** Scrolls the row at position into view. */
    public void ensureVisible(int position) {
        // Uses the same bounds check as the board screen, so a position of -1 is ignored.
        if (position >= 0 && position < adapter.getItemCount()) {
            listView.smoothScrollToPosition(position);
        }
    }
}
