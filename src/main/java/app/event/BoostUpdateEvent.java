/*
 * Immutable message with a post id, a user id and that user's new star count on the post.
 */
package app.event;

/**
 * A user's star count on a post changed.
 */
public class BoostUpdateEvent {
    public final long postId;
    public final long userId;
    public final int count;

    public BoostUpdateEvent(long postId, long userId, int count) {
        this.postId = postId;
        this.userId = userId;
        this.count = count;
    }
}
