/*
 * Event carrying the new artist flag, fixed when the event is built.
 */
package app.core.base.main.event;

/**
 * The user's artist state changed (artist and logged in).
 */
public class IdentityChangeEvent {
    public final boolean isArtist;

    public IdentityChangeEvent(boolean isArtist) {
        this.isArtist = isArtist;
    }
}
