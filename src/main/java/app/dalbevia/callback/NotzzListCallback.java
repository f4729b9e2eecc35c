/*
 * Reacts to UI events from a feed row's action by switching the application's wait cursor and,
 * when needed, showing the boost menu. Ordinal 7 turns the wait cursor on, 6 turns it off, and 8
 * turns it off after possibly showing the boost menu; other values are ignored. Progress updates
 * ask the adapter to show the boost menu if it is loaded.
 */
package app.dalbevia.callback;

import app.listener.event.EventListener;
import app.listener.event.UiEvent;
import app.model.FeedPostItem;

import java.util.HashMap;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.mainView.viewHolder.NotzzListViewHolder;

public class NotzzListCallback implements EventListener {
    public final NotzzListViewHolder holder;
    public final FeedPostItem callback;

    public NotzzListCallback(NotzzListViewHolder holder, FeedPostItem callback) {
        this.holder = holder;
        this.callback = callback;
    }

    @Override
    public void onEvent(UiEvent event, HashMap<String, Object> params) {
        // dispatched on the ordinal of the event
        switch (event.ordinal()) {
            // Because the cases are ordinals, reordering the UiEvent constants changes which
            // branch runs.
            case 7:
                SysApplication.instance.broadcastWaitCursor(true);
                break;
            case 6:
                SysApplication.instance.broadcastWaitCursor(false);
                break;
            case 8:
                // The menu is shown only when the params carry an isNoCredit key and the adapter's
                // popup window exists.
                if (params != null && params.containsKey("isNoCredit")) {
                    if (holder.feedAdapter.popupWindow != null) {
                        holder.feedAdapter.showBoostMenu(holder, callback);
                    }
                }
                SysApplication.instance.broadcastWaitCursor(false);
                break;
        }
    }

    @Override
    public void onProgress(int progress) {
        holder.feedAdapter.showBoostMenuIfLoaded(holder, callback, SysApplication.instance.isFirstLike());
    }
}
