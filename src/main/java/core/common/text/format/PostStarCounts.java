/*
 * Turns a feed post's per-user star data into a plain int that feed rows can show.
 */
package core.common.text.format;

import app.model.FeedPostItem;

/**
 * Counts shown on the feed rows.
 */
public final class PostStarCounts {

    private PostStarCounts() {
    }

    /**
     * The stars the current user has given this post; 0 when the post carries no data about the
     * user.
     */
    public static int getMyStarCount(FeedPostItem post) {
        // The user block and its boosted count may each be null, and checking both keeps the
        // unboxing on the return below from throwing.
        if (post.getMe() == null || post.getMe().getBoosted() == null) {
            return 0;
        }
        return post.getMe().getBoosted();
    }
}
