/*
 * Carries one final boolean, fixed when the event is built.
 */
package app.event;

/**
 * Shows or hides the Hub tab bar when a scroll ends.
 */
public class ScrollEndEvent {
    public final boolean visible;

    public ScrollEndEvent(boolean visible) {
        this.visible = visible;
    }
}
