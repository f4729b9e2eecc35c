package app.client.core.ui.events;

/**
 * Posted when the login flow is finished (social login, or name and avatar entered); the main
 * screen then checks the feed tutorial.
 */
public class LoginCompletedEvent {
}
