package app.client.main.ui.event;

/**
 * Asks the comment screen to toggle the zoomed video.
 */
public class ToggleZoomEvent {
}
