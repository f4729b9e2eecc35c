/*
 * Maps UI events for one post in a DalbeViaListFragment onto the app-wide wait cursor, and can
 * open the fragment's boost popup. onProgress refreshes the feed item for that post using the
 * application's first-like state.
 */
package app.feed.view;

import app.listener.event.EventListener;
import app.listener.event.UiEvent;

import java.util.HashMap;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.mainView.DalbeViaListFragment;

public class DalbeViaActionListener implements EventListener {
    public final DalbeViaListFragment fragment;
    public final long postId;

    public DalbeViaActionListener(DalbeViaListFragment dalbeViaListFragment, long postId) {
        this.fragment = dalbeViaListFragment;
        this.postId = postId;
    }

    @Override
    public void onEvent(UiEvent event, HashMap<String, Object> hashMap) {
        // Ordinal 6 hides the cursor. Ordinal 7 shows it and returns. Ordinal 8 may open the popup
        // and then hides the cursor. Every other ordinal does nothing.
        int ordinal = event.ordinal();
        if (ordinal != 6) {
            if (ordinal == 7) {
                SysApplication.instance.broadcastWaitCursor(true);
                return;
            }
            if (ordinal != 8) {
                return;
            }
            // Only the presence of the "isNoCredit" key matters, not its value. The popup is shown
            // only when the fragment's boostPopup field is already non-null.
            if (hashMap != null && hashMap.containsKey("isNoCredit") && this.fragment.boostPopup != null) {
                this.fragment.showBoostPopup(this.postId);
            }
        }
        SysApplication.instance.broadcastWaitCursor(false);
    }

    @Override
    public void onProgress(int i) {
        // The progress value i is ignored; each call simply re-renders the item.
        this.fragment.refreshFeedItem(this.postId, SysApplication.instance.isFirstLike());
    }
}
