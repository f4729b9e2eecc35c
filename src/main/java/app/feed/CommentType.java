package app.feed;

/**
 * Selects which field AddCommentTask sends: torbetro or message.
 */
public enum CommentType {
    Torbetro, Message
}
