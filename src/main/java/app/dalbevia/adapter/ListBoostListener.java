/*
 * Follows a boost flow started from a CommentAdapter row and remembers that row's position. On
 * progress it updates the activity's star count from item.superstarCount, scrolls back to the row
 * and hides loading.
 */
package app.dalbevia.adapter;

import app.listener.event.EventListener;
import app.listener.event.UiEvent;
import app.model.SuperStarBean;

import java.util.HashMap;

public class ListBoostListener implements EventListener {
    public final SuperStarBean item;
    public final CommentAdapter adapter;
    public final int position;

    public ListBoostListener(CommentAdapter commentAdapter, SuperStarBean superStarBean, int i) {
        adapter = commentAdapter;
        item = superStarBean;
        position = i;
    }

    @Override
    public void onProgress(int i) {
        adapter.activity.updateMyStarCount(item.superstarCount);
        adapter.activity.scrollToComment(position);
        adapter.activity.showLoading(false);
    }

    @Override
    public void onEvent(UiEvent uiEvent, HashMap<String, Object> hashMap) {
        // Ordinal 6 falls through to hide loading, 7 shows it, 8 may refresh the whole list first,
        // and any other ordinal returns with the dialog unchanged.
        int ordinal = uiEvent.ordinal();
        if (ordinal != 6) {
            if (ordinal == 7) {
                adapter.activity.showLoading(true);
                return;
            }
            if (ordinal != 8) {
                return;
            }
            if (hashMap != null && hashMap.containsKey("isNoCredit")) {
                adapter.notifyDataSetChanged();
            }
        }
        
        adapter.activity.showLoading(false);
    }
}
