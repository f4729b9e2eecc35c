/*
 * Immutable event pairing an action code with a flag, both set at construction.
 */
package app.core.ui.main.event;

/**
 * Player orientation request: action 100 uses enabled as the full screen mode, 101 portrait,
 * 102 landscape.
 */
public class OrientationEvent {
    public final int action;
    public final boolean enabled;

    public OrientationEvent(int action, boolean enabled) {
        this.action = action;
        this.enabled = enabled;
    }
}
