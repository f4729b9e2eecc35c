package app.core.base.main.event;

/**
 * Asks the main screen to show the user tag of the playing song.
 */
public class ShowUserTagEvent {
}
