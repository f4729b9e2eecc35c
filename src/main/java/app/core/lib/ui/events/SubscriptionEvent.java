package app.core.lib.ui.events;

/**
 * Posted when the subscription changed; the subscription page reloads.
 */
public class SubscriptionEvent {
}
