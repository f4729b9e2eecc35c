/*
 * Reacts to a feed reply translation finishing: the owner adapter is told to redraw that reply by
 * id whether translation failed or succeeded.
 */
package app.dalbevia.adapter;

import android.text.TextUtils;

import app.boost.FeedTranslator;

import io.swagger.client.feed.model.FeedMessageContext;
import io.swagger.client.feed.model.FeedReply;

public class ReplyTranslateCallback implements FeedTranslator.TranslateCallback {
    public final ReplyListAdapter owner;
    public final FeedMessageContext context;
    public final FeedReply reply;

    public ReplyTranslateCallback(ReplyListAdapter replyListAdapter, FeedMessageContext feedMessageContext, FeedReply feedReply) {
        this.owner = replyListAdapter;
        this.context = feedMessageContext;
        this.reply = feedReply;
    }

    @Override
    public void onError() {
        owner.notifyReplyChanged(reply.getReplyId());
    }

    @Override
    public void onSuccess() {
        // The toggle is switched on only when translated text is non-empty; a null or blank result
        // leaves it as it was.
        if (!TextUtils.isEmpty(context.getTranslatedMessage())) {
            context.setTranslationToggle(true);
        }
        owner.notifyReplyChanged(reply.getReplyId());
    }
}
