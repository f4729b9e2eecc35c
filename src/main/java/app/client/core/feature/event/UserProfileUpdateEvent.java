package app.client.core.feature.event;

/**
 * Posted when the realtime channel reports a changed user profile.
 */
public class UserProfileUpdateEvent {
}
