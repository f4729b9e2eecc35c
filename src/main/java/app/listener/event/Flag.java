package app.listener.event;

/**
 * Empty marker interface used to tag an object.
 */
public interface Flag {
}
