/*
 * Receives the result of a post fetch and, when it is a DalbeViaPost that FeedUtils parses, hands
 * the FanFeed to the media manager, then to the activity, and only then binds the boost button.
 */
package app.core.main.ui;

import app.api.ApiCallback;
import app.boost.FeedUtils;
import app.model.FanFeed;

import io.swagger.client.dalbevia.model.DalbeViaPost;

import mobi.quarador.music.standard.DalbeViaReplyActivity;
import mobi.quarador.music.standard.application.SysApplication;

/**
 * Loads the fan post of the reply screen when it was not cached: the post is cached, kept by the
 * screen and its boost button bound.
 */
public class PostItemCallback implements ApiCallback {
    public final DalbeViaReplyActivity activity;

    public PostItemCallback(DalbeViaReplyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object o) {
        // Any other result type, or a null parse, leaves the screen unchanged.
        if (o instanceof DalbeViaPost) {
            FanFeed post = FeedUtils.parseDalbeViaPost((DalbeViaPost) o);
            if (post != null) {
                SysApplication.instance.getMediaManager().selectItem(post);
                activity.setPostItem(post);
                activity.bindBoostButton();
            }
        }
    }

    @Override
    public void onError(Object o) {
        // Errors are only logged; the activity is not told.
        timber.log.Timber.w("getDalbeViaById - onError: " + o);
    }
}
