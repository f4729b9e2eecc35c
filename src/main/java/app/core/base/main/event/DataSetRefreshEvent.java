/*
 * Event carrying an EventType fixed at construction; postId, itemId and holder stay 0 or null
 * unless the sender sets them after creating it.
 */
package app.core.base.main.event;

import app.events.EventType;

import mobi.quarador.music.standard.mainView.viewHolder.DalbeViaHolder;

/**
 * Change in the fan feed (DalbeVia) list. postId names the post, itemId the comment of a
 * notifyItemChanged, holder the row that asked for the boost popup.
 */
public class DataSetRefreshEvent {
    public final EventType type;
    public long postId;
    public long itemId;
    public DalbeViaHolder holder;

    public DataSetRefreshEvent(EventType type) {
        this.type = type;
    }
}
