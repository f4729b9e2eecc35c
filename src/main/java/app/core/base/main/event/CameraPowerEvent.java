/*
 * Event carrying the requested camera power state, fixed when the event is built.
 */
package app.core.base.main.event;

/**
 * Turns the camera tab's camera on or off.
 */
public class CameraPowerEvent {
    public final boolean power;

    public CameraPowerEvent(boolean power) {
        this.power = power;
    }
}
