/*
 * Immutable carrier of a single EventType, set at construction.
 */
package app.events;

/**
 * Posted when a login ends: loginSuccess or loginFail.
 */
public class LoginEvent {
    public final EventType type;

    public LoginEvent(EventType type) {
        this.type = type;
    }
}
