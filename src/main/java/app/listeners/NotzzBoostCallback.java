/*
 * Applies the boosts response to the single post screen. It reads the current user's superstar
 * count for the shown post, stores it on the post's own-user data and rebinds the avatar, badge
 * and star views. It then ends the wait cursor and runs any pending action; on error, only these
 * last two steps run.
 */
package app.listeners;

import app.api.ApiCallback;
import app.feed.view.FeedViewBinder;

import io.swagger.client.feed.model.FeedBoost;
import io.swagger.client.feed.model.FeedGetBoostsResponse;

import java.util.Map;

import mobi.quarador.music.standard.NotzzSinglePageActivity;
import mobi.quarador.music.standard.application.SysApplication;

public class NotzzBoostCallback implements ApiCallback {
    public final NotzzSinglePageActivity activity;

    public NotzzBoostCallback(NotzzSinglePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object response) {
        Map<String, FeedBoost> boostMap = null;
        if (response instanceof FeedGetBoostsResponse) {
            boostMap = ((FeedGetBoostsResponse) response).getData();
        }
        String feedId = String.valueOf(activity.feedPost.getPostId());
        FeedBoost boost = boostMap == null || !boostMap.containsKey(feedId) ? null : boostMap.get(feedId);
        // A missing entry, a missing map or an unexpected response type counts as 0 boosts,
        // whereas CommentBoostCallback returns early in those cases.
        int boosted = boost == null ? 0 : boost.getSuperstarCount();
        activity.feedPost.getMe().setBoosted(boosted);
        // UI
        FeedViewBinder.instance.bindMyInfo(boosted, activity.ivMyAvatar, activity.ivMyBadge, activity.tvMyStar, activity.ivStar);
        SysApplication.instance.broadcastWaitCursor(false);
        // onComplete runs at most once per pending action, because the action is cleared right
        // after it, so a later response will not repeat it.
        if (activity.pendingAction != null) {
            activity.pendingAction.onComplete();
            activity.pendingAction = null;
        }
    }

    @Override
    public void onError(Object response) {
        SysApplication.instance.broadcastWaitCursor(false);
        if (activity.pendingAction != null) {
            activity.pendingAction.onComplete();
            activity.pendingAction = null;
        }
    }
}
