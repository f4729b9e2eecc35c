/*
 * Event naming the requested tab action as an EventType fixed at construction.
 */
package app.core.base.main.event;

import app.events.EventType;

/**
 * Request to the current tab: refresh, notifyDataSetChanged or scrollToTop.
 */
public class TabEvent {
    public final EventType type;

    public TabEvent(EventType type) {
        this.type = type;
    }
}
