/*
 * Counterpart for TutorialCommentAdapter: it keeps the row position of the boosted item and, on
 * progress, pushes item.superstarCount to the activity, scrolls to that row and hides loading.
 */
package app.dalbevia.adapter;

import app.listener.event.EventListener;
import app.listener.event.UiEvent;
import app.model.SuperStarBean;

import java.util.HashMap;

public class ListBoostListenerAlt implements EventListener {

    public final SuperStarBean item;
    public final TutorialCommentAdapter adapter;
    public final int position;

    public ListBoostListenerAlt(TutorialCommentAdapter adapter, SuperStarBean item, int position) {
        this.adapter = adapter;
        this.item = item;
        this.position = position;
    }

    @Override
    public void onProgress(int current) {
        adapter.activity.updateStarCount(item.superstarCount);
        adapter.activity.scrollToPosition(position);
        adapter.activity.showLoading(false);
    }

    @Override
    public void onEvent(UiEvent event, HashMap<String, Object> param) {
        switch (event.ordinal()) {
            case 7: {
                adapter.activity.showLoading(true);
                break;
            }
            case 6: {
                adapter.activity.showLoading(false);
                break;
            }
            case 8: {
                // The presence of "isNoCredit" refreshes every row, not just the boosted one, and
                // loading hides either way. Ordinals other than 6, 7 and 8 are ignored.
                if (param != null && param.containsKey("isNoCredit")) {
                    adapter.notifyDataSetChanged();
                }
                adapter.activity.showLoading(false);
                break;
            }
        }
    }
}
