/*
 * Immutable carrier of one EventType naming which main-screen request subscribers should handle.
 */
package app.events;

/**
 * Requests to the main screen: playlist handle and drawer, music sync dot, storage permission,
 * header badge.
 */
public class PermissionEvent {
    public final EventType type;

    public PermissionEvent(EventType type) {
        this.type = type;
    }
}
