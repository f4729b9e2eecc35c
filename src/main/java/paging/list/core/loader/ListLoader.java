/*
 * Connects a list's scroll callbacks to paging. Every onScroll hands the visible window to the
 * shared ListScrollHelper, and when the helper answers yes the overridable onLoadMore hook runs
 * with the list view. Scroll state changes are ignored.
 */
package paging.list.core.loader;

import android.widget.AbsListView;

import paging.list.core.scroll.ListScrollHelper;

/**
 * Scroll listener of a paged list: asks {@link #onLoadMore} for more rows when the helper says
 * the end is near. Subclasses load the rows.
 */
public class ListLoader implements AbsListView.OnScrollListener {
    public final ListScrollHelper scrollHelper;

    public ListLoader(ListScrollHelper scrollHelper) {
        this.scrollHelper = scrollHelper;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The helper remembers the total it last fired at, so the many onScroll calls at one list
        // size lead to a single onLoadMore.
        if (scrollHelper.shouldLoadMore(firstVisibleItem, visibleItemCount, totalItemCount)) {
            onLoadMore(view);
        }
    }

    public void onLoadMore(AbsListView view) {
    }
}
