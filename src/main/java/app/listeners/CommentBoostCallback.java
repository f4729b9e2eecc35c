/*
 * Handles the boosts response for the post shown in the reply screen. It finds the entry for that
 * post and shows the current user's superstar count. It then builds a SuperStarBean from the
 * user's id, icon and nickname, keeps it on the activity and also stores it in the application. A
 * different response type, a missing map or a missing entry leaves everything unchanged, and
 * errors are ignored.
 */
package app.listeners;

import app.api.ApiCallback;
import app.model.SuperStarBean;

import io.swagger.client.feed.model.FeedBoost;
import io.swagger.client.feed.model.FeedGetBoostsResponse;

import java.util.Map;

import mobi.quarador.music.standard.CommentReplyActivity;
import mobi.quarador.music.standard.application.SysApplication;

public class CommentBoostCallback implements ApiCallback {
    public final CommentReplyActivity activity;

    public CommentBoostCallback(CommentReplyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object response) {
        Map<String, FeedBoost> boostMap = null;
        if (response instanceof FeedGetBoostsResponse) {
            boostMap = ((FeedGetBoostsResponse) response).getData();
        }
        // The response map is keyed by the decimal string of the id; for example, post 42 is
        // looked up as "42".
        String feedId = String.valueOf(activity.postId);
        FeedBoost boost = boostMap == null || !boostMap.containsKey(feedId) ? null : boostMap.get(feedId);
        if (boost == null) {
            return;
        }
        int boostedCount = boost.getSuperstarCount();
        activity.bindMyStar(boostedCount);
        SysApplication app = SysApplication.instance;
        long postId = activity.postId;
        long myId = SysApplication.userId;
        SuperStarBean superStarBean = new SuperStarBean(postId);
        superStarBean.userId = myId;
        superStarBean.userIcon = app.getMyIcon();
        superStarBean.displayName = app.getMyNickName();
        superStarBean.superstarCount = boostedCount;
        activity.superStar = superStarBean;
        // Stored under key 0 with the post and user ids.
        app.putFeedItem(0, postId, myId, superStarBean);
    }

    @Override
    public void onError(Object response) {
    }

}
