/*
 * Loads a post's fan ranking into a vertical RecyclerView and repeats the same load when the
 * search screen reports a change. The post id comes from an intent extra whose key depends on the
 * feed type read by the adapter, so the adapter must exist before postId is read. loadBoard is
 * static and shared with StarBoardSearchActivity. It checks the network, shows the spinner and
 * picks the forum or fan-feed service by feed type. It then turns either response shape into
 * sorted SuperStarBean rows and swaps them into the adapter on the UI thread.
 */
package mobi.quarador.music.standard;

import android.content.Intent;
import android.os.Bundle;
import android.util.LongSparseArray;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.api.ApiCallback;
import app.api.ServiceManager;
import app.boost.FeedUtils;
import app.dalbevia.adapter.StarBoardAdapter;
import app.listeners.BaseHeaderActivity;
import app.model.SuperStarBean;

import io.swagger.client.feed.model.FeedGetStarUsersByPostIdResponse;
import io.swagger.client.feed.model.FeedStarUser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import quarador.android.a883.R;

import mobi.quarador.music.standard.application.SysApplication;

/**
 * The superstar board of one post, opened with "feedId" (artist post, feed type 1) or
 * "dalbeViaId" (fan post, feed type 2): every fan who boosted it, highest count first, each row
 * with its boost options. The search field opens StarBoardSearchActivity for the same post; the
 * board loads again when the search reports changed scores.
 */
public class StarBoardActivity extends BaseHeaderActivity {
    /**
     * onActivityResult matches this request code to pick out the search screen's result.
     */
    public static final int REQUEST_SEARCH = 1;

    public RecyclerView listView;
    public StarBoardAdapter adapter;
    public List<SuperStarBean> rows = new ArrayList<>();
    public View progressBar;
    public long postId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.star_board);
        setHeaderTitle(R.string.all_fans);

        adapter = new StarBoardAdapter(this, rows);
        // getFeedType reads adapter.feedType, so this line must come after the adapter is built. A
        // missing extra gives post id 0.
        postId = getIntent().getLongExtra(getFeedType() == 1 ? "feedId" : "dalbeViaId", 0L);

        listView = findViewById(R.id.rvStarBoard);
        listView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        listView.setAdapter(adapter);
        progressBar = findViewById(R.id.progressBar);

        EditText searchField = findViewById(R.id.etStarBoardSearch);
        // The field is not focusable, so a tap goes to the click listener and opens the search
        // screen instead of raising the keyboard here.
        searchField.setFocusable(false);
        searchField.setOnClickListener(v -> {
            Intent intent = new Intent(this, StarBoardSearchActivity.class);
            // Copies all of this screen's extras, so the search screen reads the same feed type
            // and post id.
            intent.putExtras(getIntent());
            startActivityForResult(intent, REQUEST_SEARCH);
        });

        loadBoard(this, postId, null, progressBar, adapter);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The search screen returns RESULT_OK only when it set needReload after a boost; leaving
        // without one gives RESULT_CANCELED and no reload.
        if (requestCode == REQUEST_SEARCH && resultCode == RESULT_OK) {
            loadBoard(this, postId, null, progressBar, adapter);
        }
    }

    /** 1 for an artist post, 2 for a fan post, as the adapter read it from the intent. */
    public int getFeedType() {
        return adapter.feedType;
    }

    /** Scrolls the row at position into view, e.g. the row whose boost options just opened. */
    public void ensureVisible(int position) {
        // Ignores out-of-range positions, including -1, so smoothScrollToPosition is never asked
        // for a row that does not exist.
        if (position >= 0 && position < adapter.getItemCount()) {
            listView.smoothScrollToPosition(position);
        }
    }

    /**
     * Fetches the post's superstars (all of them, or those whose name matches searchName) and
     * puts them into the adapter's rows, highest count first. Artist posts ask the feed service,
     * fan posts the fan-feed service; an error leaves the rows as they were.
     */
    public static void loadBoard(BaseHeaderActivity activity, long postId, String searchName, View progressBar,
                                 StarBoardAdapter adapter) {
        // Returns at once without a network, leaving the spinner and the rows as they were.
        if (!SysApplication.instance.checkNetworkWithToast(true)) {
            return;
        }
        progressBar.setVisibility(View.VISIBLE);
        // The configured maximum is used as the page size from offset 0, so only the first count
        // superstars are fetched.
        int count = SysApplication.instance.getMaxCountConfig();
        ApiCallback callback = new ApiCallback() {
            @Override
            public void onSuccess(Object result) {
                List<SuperStarBean> loaded = new ArrayList<>();
                // The forum service answers with a response object whose data lists FeedStarUser
                // entries. The fan-feed service answers with a plain list that is grouped by post
                // id below.
                if (result instanceof FeedGetStarUsersByPostIdResponse) {
                    List<FeedStarUser> users = ((FeedGetStarUsersByPostIdResponse) result).getData();
                    if (users != null) {
                        for (FeedStarUser user : users) {
                            SuperStarBean row = FeedUtils.toSuperstarEntry(user);
                            // Users that toSuperstarEntry cannot convert come back null and are
                            // skipped.
                            if (row != null) {
                                loaded.add(row);
                            }
                        }
                    }
                } else if (result instanceof List) {
                    LongSparseArray<List<SuperStarBean>> map = FeedUtils.buildSuperstarMap((List) result);
                    // Only this post's entry is kept. A post with no superstars leaves the list
                    // empty, and the board is cleared.
                    List<SuperStarBean> found = map.get(postId);
                    if (found != null) {
                        loaded.addAll(found);
                    }
                }
                FeedUtils.sortSuperstars(loaded, false, true);
                // Views and the adapter are touched only inside runOnUiThread, whichever thread
                // runs the callback.
                activity.runOnUiThread(() -> {
                    progressBar.setVisibility(View.GONE);
                    // Clears the open boost row, since positions in the new list no longer match
                    // the old ones.
                    adapter.boostPosition = -1;
                    adapter.rows.clear();
                    adapter.rows.addAll(loaded);
                    adapter.notifyDataSetChanged();
                });
            }

            @Override
            public void onError(Object error) {
                activity.runOnUiThread(() -> progressBar.setVisibility(View.GONE));
            }
        };
        if (adapter.feedType == 1) {
            if (searchName == null) {
                ServiceManager.getInstance().getForumService().getStarUsers(postId, 0, count, callback);
            } else {
                ServiceManager.getInstance().getForumService().getStarUsersByName(postId, searchName, 0, count, callback);
            }
        } else {
            ServiceManager.getInstance().getDalbeViaService().getSuperstarList(Collections.singletonList(postId), count,
                    searchName, callback);
        }
    }
}
