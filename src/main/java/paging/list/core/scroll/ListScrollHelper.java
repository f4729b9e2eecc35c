/*
 * Answers, for each scroll event, whether the next page should be loaded. lastLoadCount keeps the
 * total item count of the last yes, so the answer is yes at most once per list size. Config
 * carries threshold and headerCount, which the caller sets after construction.
 */
package paging.list.core.scroll;

import android.app.Activity;

/**
 * Decides when a list scrolled towards its end should load more: once the last visible row comes
 * within {@link Config#threshold} rows of the end, and only once for each list size, so a load
 * that adds nothing is not asked for again.
 */
public class ListScrollHelper {

    /**
     * Paging settings of one list on a screen.
     */
    public static class Config {
        public final Activity activity;
        /** Rows before the end at which loading starts. */
        public int threshold;
        /** Rows at the top of the list that hold no items (headers). */
        public int headerCount;

        public Config(Activity activity) {
            this.activity = activity;
        }
    }

    public final Config config;
    /**
     * -1 matches no count a list reports, so the first scroll that qualifies always fires.
     */
    public int lastLoadCount = -1;

    public ListScrollHelper(Config config) {
        this.config = config;
    }

    public boolean shouldLoadMore(int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // A list holding only headers has nothing to page after. A total equal to the last one
        // fired at means that load has added no rows yet, so no new load is asked for.
        if (totalItemCount - config.headerCount <= 0 || totalItemCount == lastLoadCount) {
            return false;
        }
        // Example: first 10, visible 5, threshold 5 and total 20 give 20 >= 20, so this fires and
        // stores 20; with a total of 21 it would not fire.
        if (firstVisibleItem + visibleItemCount + config.threshold >= totalItemCount) {
            lastLoadCount = totalItemCount;
            return true;
        }
        return false;
    }
}
