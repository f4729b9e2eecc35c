/*
 * Handles the boost lookup for a tutorial post. On success it finds the post's FeedBoost by ID,
 * stores its superstar count as the user's boost count and refreshes the profile. Both outcomes
 * turn off the wait cursor and complete any pending dialog.
 */
package app.listeners;

import app.api.ApiCallback;
import app.logging.CompletionListener;

import io.swagger.client.feed.model.FeedBoost;
import io.swagger.client.feed.model.FeedGetBoostsResponse;

import java.util.Map;

import mobi.quarador.music.standard.TutorialActivity;
import mobi.quarador.music.standard.application.SysApplication;

public class TutorialBoostCallback implements ApiCallback {
    public final TutorialActivity activity;

    public TutorialBoostCallback(TutorialActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(Object obj) {
        SysApplication.instance.broadcastWaitCursor(false);
        CompletionListener d;
        // Clearing currentDialog after completing it keeps a later callback from completing the
        // same dialog twice.
        if ((d = this.activity.currentDialog) != null) {
            d.onComplete();
            this.activity.currentDialog = null;
        }
    }

    @Override
    public void onSuccess(Object obj) {
        Map<String, FeedBoost> data = null;
        if (obj instanceof FeedGetBoostsResponse) {
            data = ((FeedGetBoostsResponse) obj).getData();
        }

        FeedBoost boost = null;
        // The response map is keyed by the post ID as a string, so the numeric ID is converted
        // with String.valueOf before lookup.
        String post_id = String.valueOf(this.activity.post.getPostId());
        int boost_num = 0;

        if (data != null && data.containsKey(post_id)) {
            boost = data.get(post_id);
        }

        // A missing response, map or entry leaves the count at 0; e.g. a response without this
        // post sets boosted to 0.
        if (boost != null) {
            boost_num = boost.getSuperstarCount();
        }

        this.activity.post.getMe().setBoosted(boost_num);
        this.activity.refreshMyProfile(boost_num);
        SysApplication.instance.broadcastWaitCursor(false);
        CompletionListener d;
        if ((d = this.activity.currentDialog) != null) {
            d.onComplete();
            this.activity.currentDialog = null;
        }
    }
}
