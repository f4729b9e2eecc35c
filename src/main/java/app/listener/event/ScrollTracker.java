/*
 * Scroll listener for a RecyclerView that tracks the furthest visible adapter position and turns
 * each drag gesture into a direction callback. onScrolled works out the layout manager kind once,
 * then refreshes lastVisiblePosition on every scroll. onScrollStateChanged records the completely
 * visible bounds when dragging starts and compares them when scrolling goes idle. It then calls
 * onScrollDown or onScrollUp, followed by onScrolledRange. Those three hooks are empty here and
 * are meant to be overridden.
 */
package app.listener.event;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class ScrollTracker extends RecyclerView.OnScrollListener implements Flag, Marker {
    public int lastVisiblePosition;
    public int scrollState = RecyclerView.SCROLL_STATE_IDLE;
    public LayoutType layoutType;
    public int[] lastPositions;
    /**
     * A value of -1 means no drag start has been recorded since the last idle state.
     */
    public int firstVisibleBefore = -1;
    public int lastVisibleBefore = -1;

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        RecyclerView.LayoutManager mLayoutManager = recyclerView.getLayoutManager();

        // The type is detected on the first scroll and cached, so a layout manager swapped in
        // later is not re-detected. GridLayoutManager is tested first because it is a subclass of
        // LinearLayoutManager.
        if(layoutType == null) {
            if (mLayoutManager instanceof GridLayoutManager) {
                layoutType = LayoutType.GRID;
            } else if (mLayoutManager instanceof LinearLayoutManager){
                layoutType = LayoutType.LINEAR;
            } else if (mLayoutManager instanceof StaggeredGridLayoutManager){
                layoutType = LayoutType.STAGGERED_GRID;
            } else {
                throw new RuntimeException(
                        "Unsupported LayoutManager used. Valid ones are LinearLayoutManager, GridLayoutManager and StaggeredGridLayoutManager");
            }
        }

        switch (layoutType) {
            case LINEAR:
            case GRID:
                // The cast also works for GRID because GridLayoutManager extends
                // LinearLayoutManager.
                lastVisiblePosition = ((LinearLayoutManager) mLayoutManager).findLastVisibleItemPosition();
                break;
            case STAGGERED_GRID:
                StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) mLayoutManager;
                // The array is sized to the span count once and reused on later scrolls.
                if (lastPositions == null)
                    lastPositions = new int[staggeredGridLayoutManager.getSpanCount()];
                staggeredGridLayoutManager.findLastVisibleItemPositions(lastPositions);
                // Each span reports its own last visible item, and the largest of these is the
                // furthest item shown.
                lastVisiblePosition = findMax(lastPositions);
                break;
        }
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        scrollState = newState;
        RecyclerView.LayoutManager mLayoutManager = recyclerView.getLayoutManager();

        int visibleItemCount = mLayoutManager.getChildCount();
        int totalItemCount = mLayoutManager.getItemCount();

        if (scrollState == RecyclerView.SCROLL_STATE_IDLE && visibleItemCount > 0
                && lastVisiblePosition >= totalItemCount - 1) {
            // end of the list reached; nothing is done here
        }

        // Direction and range callbacks run only for linear and grid managers, so a staggered grid
        // gets none here.
        if (mLayoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) mLayoutManager;

            switch (newState) {
                case RecyclerView.SCROLL_STATE_IDLE:
                    int firstVisible = linearLayoutManager.findFirstCompletelyVisibleItemPosition();
                    int lastVisible = linearLayoutManager.findLastCompletelyVisibleItemPosition();

                    // A side counts only when both its drag-start and idle values are real
                    // positions. No completely visible item, or no drag recorded, gives -1.
                    boolean isScrollUpEnabled =  firstVisibleBefore > -1 && firstVisible > -1;
                    boolean isScrollDownEnabled =  lastVisibleBefore > -1 && lastVisible > -1;

                    // Example: a drag starts with items 3 to 7 completely visible and settles at 5
                    // to 9. Since 3 < 5, onScrollDown fires, so "down" means moving toward later
                    // positions. Equal bounds fire neither hook.
                    if ((isScrollUpEnabled && firstVisibleBefore < firstVisible)
                            || (isScrollDownEnabled && lastVisibleBefore < lastVisible)) {
                        onScrollDown();
                    } else if ((isScrollUpEnabled && firstVisibleBefore > firstVisible)
                            || (isScrollDownEnabled && lastVisibleBefore > lastVisible)) {
                        onScrollUp();
                    }

                    // Clearing the bounds makes an idle reached without a new drag, such as a
                    // programmatic smooth scroll, report no direction instead of comparing against
                    // an old gesture.
                    lastVisibleBefore = -1;
                    firstVisibleBefore = -1;

                    // Passes the first and last positions that are at least partly visible, then
                    // the completely visible ones.
                    onScrolledRange(linearLayoutManager.findFirstVisibleItemPosition(),
                            linearLayoutManager.findLastVisibleItemPosition(), firstVisible,
                            lastVisible);
                    break;
                case RecyclerView.SCROLL_STATE_DRAGGING:
                    firstVisibleBefore = linearLayoutManager.findFirstCompletelyVisibleItemPosition();
                    lastVisibleBefore = linearLayoutManager.findLastCompletelyVisibleItemPosition();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Expects a non-empty array. Empty spans may report -1, and the largest value wins. For
     * example, [4, 9, 7] gives 9.
     */
    private int findMax(int[] lastPositions) {
        int max = lastPositions[0];
        for (int value : lastPositions) {
            if (value > max)
                max = value;
        }
        return max;
    }

    /**
     * @param elementStartOffset the first element position
     * @param numberOfElements   number of elements
     * @param firstVisible       index of first visible item of the list
     * @param lastVisible        index of last visible item of the list
     */
    public void onScrolledRange(int elementStartOffset, int numberOfElements, int firstVisible, int lastVisible) {
    }

    /**
     * Called when user is scrolling up
     */
    public void onScrollUp() {

    }

    /**
     * Called when user is scrolling down
     */
    public void onScrollDown() {

    }

    /**
     * Supported layout types
     */
    public enum LayoutType {LINEAR, GRID, STAGGERED_GRID}

}
