/*
 * Carries a single final flag, fixed when the event is built.
 */
package app.event;

/**
 * Turns list scrolling on or off while a boost popup is held.
 */
public class ScrollEnableEvent {
    public final boolean enabled;

    public ScrollEnableEvent(boolean enabled) {
        this.enabled = enabled;
    }
}
