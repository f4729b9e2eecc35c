/*
 * Handles the outcome of adding the tutorial comment. On success it records the text with the
 * cooldown manager and updates the post's top comments and counts in place. It then attaches the
 * comment to the user's superstar entry and passes that entry on. On error or block it turns off
 * loading, and a block also shows a confirmation dialog.
 */
package app.listeners;

import app.analytics.CommonHelper;
import app.comment.cooldown.CoolDownManager;
import app.feed.AddCommentTask;
import app.model.FeedPostItem;
import app.model.SuperStarBean;

import io.swagger.client.feed.model.FeedComment;

import mobi.quarador.music.standard.TutorialActivity;

import quarador.android.a883.R;

/**
 * Result of the comment written in the tutorial: the comment joins the post, becomes the user's
 * star comment, and the tutorial goes on to boost it and open the comment screen.
 */
public class CommentSendCallback implements AddCommentTask.CommentListener {
    public final TutorialActivity activity;
    public final String text;

    public CommentSendCallback(TutorialActivity activity, String text) {
        this.activity = activity;
        this.text = text;
    }

    @Override
    public void onSuccess(FeedComment comment) {
        CoolDownManager.getInstance().storeMessage(text);
        FeedPostItem post = activity.post;
        post.getTopComments().add(comment);
        // The comment count and engagement count each rise by exactly one per successful callback.
        post.setCommentCount(post.getCommentCount() + 1);
        post.setEngagementCount(post.getEngagementCount() + 1);

        SuperStarBean me = activity.getMySuperstar();
        me.setComment(comment);
        // commentId is a separate field from the attached comment, so it is set explicitly as
        // well.
        me.commentId = comment.getCommentId();
        // Loading is not turned off on this path; only onError and onBlocked call
        // toggleLoading(false) here.
        activity.openCommentAfterBoost(me);
    }

    @Override
    public void onError(String err) {
        activity.toggleLoading(false);
        timber.log.Timber.e("onFailed: %s", err);
    }

    @Override
    public void onBlocked() {
        activity.toggleLoading(false);
        CommonHelper.showConfirmDialog(activity, activity.getString(R.string.feed_block_notify),
                activity.getString(R.string.ok), null).show();
    }
}
