/*
 * Immutable event carrying one EventType, which receivers read through the final type field.
 */
package app.main.event;

import app.events.EventType;

/**
 * Posted after the user profile (superfan, artist, subscription) was updated.
 */
public class UserProfileEvent {
    public final EventType type;

    public UserProfileEvent(EventType type) {
        this.type = type;
    }
}
