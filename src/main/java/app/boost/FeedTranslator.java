/*
 * Requests server-side translations of feed posts, comments and replies, and decides whether
 * translation should be offered. Each translate method sends the item's ids to the forum service.
 * On success it writes the translated text into that same item's context before notifying the
 * optional callback, so callers read the result from the item rather than from the callback. The
 * device language is read once from a string resource and cached in the language field, which
 * isTranslationAllowed compares against the message language.
 */
package app.boost;

import android.text.TextUtils;

import app.analytics.CommonHelper;
import app.api.ApiCallback;
import app.api.ServiceManager;
import app.model.FeedPostItem;

import quarador.android.a883.R;

import io.swagger.client.feed.model.FeedComment;
import io.swagger.client.feed.model.FeedGetTranslationResponse;
import io.swagger.client.feed.model.FeedMessageContext;
import io.swagger.client.feed.model.FeedReply;

import mobi.quarador.music.standard.application.SysApplication;

public class FeedTranslator {
    /**
     * Cached device language; it stays null until getMobileLang first loads it.
     */
    public String language;

    /**
     * Carries no payload: on success the translated text is already stored on the item that was
     * passed in.
     */
    public interface TranslateCallback {
        void onError();
        void onSuccess();
    }

    public void translateMessage(FeedPostItem post, TranslateCallback callback) {

        final long postId = post.getPostId();
        final FeedPostItem postItem = post;
        ServiceManager dmInstance = ServiceManager.getInstance();

        // The callback runs asynchronously, and postItem is the caller's own object, so its
        // context is changed in place.
        dmInstance.getForumService().requestPostTranslation(postId, new ApiCallback() {
            @Override
            public void onError(Object error) {
                timber.log.Timber.d("feedTranslate - onError", new Object[0]);
                if (callback != null)
                    callback.onError();
            }

            @Override
            public void onSuccess(Object data) {
                timber.log.Timber.d("feedTranslate - onSuccess", new Object[0]);
                // Assumes the success payload is a FeedGetTranslationResponse with non-null data;
                // any other type throws ClassCastException inside the callback.
                FeedMessageContext response = ((FeedGetTranslationResponse) data).getData();
                // The translation is stored before the callback fires, so a listener that
                // re-renders the item already sees it.
                postItem.getContext().setTranslatedMessage(response.getTranslatedMessage());

                if(callback != null)
                    callback.onSuccess();

                timber.log.Timber.d("feedTranslate - use Server API finished - postId: " + postId + ", msg: " + response.getMessage() + ", transMsg: " + response.getTranslatedMessage(), new Object[0]);
            }
        });
    }

    public void translateComment(FeedComment comment, TranslateCallback callback) {

        final long postId = comment.getPostId();
        final long commentId = comment.getCommentId();
        final FeedComment commentItem = comment;
        ServiceManager dmInstance = ServiceManager.getInstance();

        // Comment translation needs both the parent post id and the comment id.
        dmInstance.getForumService().requestCommentTranslation(postId, commentId, new ApiCallback() {
            @Override
            public void onError(Object error) {
                timber.log.Timber.d("commentTranslate - onError", new Object[0]);
                if (callback != null)
                    callback.onError();

            }

            @Override
            public void onSuccess(Object data) {
                timber.log.Timber.d("commentTranslate - onSuccess", new Object[0]);
                FeedMessageContext response = ((FeedGetTranslationResponse) data).getData();

                commentItem.getContext().setTranslatedMessage(response.getTranslatedMessage());

                if(callback != null)
                    callback.onSuccess();

                timber.log.Timber.d("commentTranslate - use Server API finished - postId: " + comment.getPostId() + ", commentId: " + commentId + ", msg: " + response.getMessage() + ", transMsg: " + response.getTranslatedMessage(), new Object[0]);
            }
        });
    }

    public void translateReply(FeedReply reply, TranslateCallback callback) {

        final long postId = reply.getPostId();
        final long commentId = reply.getCommentId();
        final long replyId = reply.getReplyId();
        final FeedReply replyItem = reply;
        ServiceManager dmInstance = ServiceManager.getInstance();

        // Replies are addressed by post, comment and reply ids together, and the result is stored
        // on the reply's own context, as for posts.
        dmInstance.getForumService().requestReplyTranslation(postId, commentId, replyId, new ApiCallback() {
            @Override
            public void onError(Object error) {
                timber.log.Timber.d("replyTranslate - onError", new Object[0]);
                if (callback != null)
                    callback.onError();

            }

            @Override
            public void onSuccess(Object data) {
                timber.log.Timber.d("replyTranslate - onSuccess", new Object[0]);
                FeedMessageContext response = ((FeedGetTranslationResponse) data).getData();
                replyItem.getContext().setTranslatedMessage(response.getTranslatedMessage());

                if (callback != null)
                    callback.onSuccess();

                timber.log.Timber.d("replyTranslate - use Server API finished - postId: " + reply.getPostId() + ", commentId: " + commentId + ", replyId: " + replyId + ", msg: " + response.getMessage() + ", transMsg: " + response.getTranslatedMessage(), new Object[0]);

            }
        });


    }

    /**
     * On the first call this reads the Language string resource from the application. Later calls
     * return the cached value without reading the resource again.
     */
    public String getMobileLang() {
        if (language == null) {
            language = SysApplication.instance.getString(R.string.Language);
            timber.log.Timber.d("getMobileLang: " + language, new Object[0]);
        }
        return language;
    }

    /**
     * Selects which session translation switch isTranslationAllowed consults.
     */
    public enum FeedSource { FEED_POST, FEED_COMMENT, DALBEVIA_POST, DALBEVIA_COMMENT}

    /**
     * Returns false for an empty or null message language, a message already in the device
     * language, or the signed-in user's own message. A logged-in artist may translate any message
     * they don't own, whatever the config says. Everyone else depends on the per-source switch.
     * Example: messageLang "ko", device "en", another user's FEED_COMMENT, non-artist: the result
     * is isFeedCommentOn().
     */
    public boolean isTranslationAllowed(long userId, boolean isOwner, String messageLang, FeedSource source) {
        boolean isOn = false;
        if (TextUtils.isEmpty(messageLang) || messageLang.equals(getMobileLang()) || SysApplication.userId == userId)
            return false;

        if (SysApplication.instance.isArtistAndLoggedIn()) {   // Artist
            return !isOwner;
        }
        switch (source) {
            case FEED_POST:
                isOn = CommonHelper.session.getTranslationConfig().isFeedPostOn();
                break;
            case FEED_COMMENT:
                isOn = CommonHelper.session.getTranslationConfig().isFeedCommentOn();
                break;
            case DALBEVIA_POST:
                isOn = CommonHelper.session.getTranslationConfig().isDalbeViaPostOn();
                break;
            case DALBEVIA_COMMENT:
                isOn = CommonHelper.session.getTranslationConfig().isDalbeViaCommentOn();
                break;
        }
        return isOn;
    }
}
