/*
 * Immutable bus message whose only payload is an EventType telling subscribers which change
 * happened.
 */
package app.event;

import app.events.EventType;

/**
 * Change in the artist feed (Notzz) list.
 */
public class DataSetChangedEvent {
    public final EventType type;

    public DataSetChangedEvent(EventType type) {
        this.type = type;
    }
}
