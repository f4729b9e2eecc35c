/*
 * Updates one comment's row after a translation request ends. On success the translation toggle is
 * switched on only when a non-empty translated message arrived, so an empty result leaves the
 * toggle as it was; either way the row is redrawn by its comment id.
 */
package app.dalbevia.adapter;

import android.text.TextUtils;

import app.boost.FeedTranslator.TranslateCallback;

import io.swagger.client.feed.model.FeedComment;
import io.swagger.client.feed.model.FeedMessageContext;

public class CommentTranslationCallback implements TranslateCallback {

    public final CommentAdapter adapter;
    public final FeedComment comment;
    public final FeedMessageContext context;

    public CommentTranslationCallback(CommentAdapter adapter, FeedMessageContext context, FeedComment comment) {
        this.adapter = adapter;
        this.context = context;
        this.comment = comment;
    }

    @Override
    public void onSuccess() {
        if (!TextUtils.isEmpty(context.getTranslatedMessage())) {
            context.setTranslationToggle(true);
        }
        adapter.notifyCommentChanged(comment.getCommentId().longValue());
    }

    @Override
    public void onError() {
        adapter.notifyCommentChanged(comment.getCommentId().longValue());
    }
}
