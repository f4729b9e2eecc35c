/*
 * Click listener that holds one comment row's data and, when clicked, passes all of it, plus the
 * clicked view, to CommentAdapter.onPortraitClick.
 */
package app.dalbevia.adapter;

import android.view.View;

import app.model.SuperStarBean;

import io.swagger.client.feed.model.FeedComment;

public final class FeedCommentClickListener implements View.OnClickListener {
    private final CommentAdapter adapter;
    private final FeedComment comment;
    private final boolean showAll;
    private final boolean expanded;
    private final boolean highlighted;
    private final View avatarView;
    private final View nameView;
    private final int position;
    private final SuperStarBean superStar;

    /**
     * The flags and position are fixed at construction, so a click reports them as they were when
     * the listener was made.
     */
    public FeedCommentClickListener(CommentAdapter adapter, FeedComment comment, boolean showAll, boolean expanded, boolean highlighted, View avatarView, View nameView, int position, SuperStarBean superStar) {
        this.adapter = adapter;
        this.comment = comment;
        this.showAll = showAll;
        this.expanded = expanded;
        this.highlighted = highlighted;
        this.avatarView = avatarView;
        this.nameView = nameView;
        this.position = position;
        this.superStar = superStar;
    }

    @Override
    public final void onClick(View view) {
        // No logic of its own; the clicked view goes last, after the stored avatar and name views.
        this.adapter.onPortraitClick(this.comment,
                this.showAll,
                this.expanded,
                this.highlighted,
                this.avatarView,
                this.nameView,
                this.position,
                this.superStar,
                view);
    }
}
