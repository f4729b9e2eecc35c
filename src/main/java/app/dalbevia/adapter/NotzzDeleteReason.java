/*
 * Feed-reply counterpart of the block dialog listener: onConfirm submits the abusive reason and
 * onFailure the spam reason, both through submitDeletion. That method checks the network, hides
 * the holder's options, shows the owner's progress and asks FeedUtils to block the reply's author
 * and delete their comments. On success, every reply by that author in owner.replies gets a
 * deleted placeholder message and its row refreshed. Progress is hidden again on either outcome.
 */
package app.dalbevia.adapter;

import app.api.ApiCallback;
import app.boost.FeedUtils;
import app.boost.ConfirmDialogListener;

import io.swagger.client.feed.model.FeedReply;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.mainView.viewHolder.NotzzCommentViewHolder;

public class NotzzDeleteReason implements ConfirmDialogListener {
    public final ReplyListAdapter owner;
    public final String spamReason;
    public final String abusiveReason;
    public final NotzzCommentViewHolder holder;
    public final FeedReply reply;

    public NotzzDeleteReason(ReplyListAdapter replyListAdapter, String spamReason, String abusiveReason, NotzzCommentViewHolder holder, FeedReply reply) {
        this.owner = replyListAdapter;
        this.spamReason = spamReason;
        this.abusiveReason = abusiveReason;
        this.holder = holder;
        this.reply = reply;
    }

    public final void submitDeletion(String reason) {
        // When the network check fails the method returns before touching the UI, so no progress
        // indicator is left showing.
        if (!SysApplication.instance.checkNetworkWithToast(true)) {
            return;
        }

        holder.hideOptions();
        ReplyListAdapter.showProgress(owner, true);

        // The author id is captured once so the callback can compare every reply against it after
        // the request returns.
        final Long userId = reply.getAuthor().getUserId();
        FeedUtils.blockUserAndDeleteComments(userId, reason, new ApiCallback() {
            @Override
            public void onError(Object t) {
                ReplyListAdapter.showProgress(owner, false);
            }

            @Override
            public void onSuccess(Object t) {

                // Rows are counted from 1, so list index i refreshes row i+1.
                int position = 1;
                for (FeedReply reply: owner.replies) {
                    if (userId.equals(reply.getAuthor().getUserId())) {
                        reply.getContext().setMessage("[This message is deleted]");
                        owner.notifyItemChanged(position);
                    }
                    position ++;
                }
                ReplyListAdapter.showProgress(owner, false);
            }
        });
    }


    @Override
    public void onFailure() {
        submitDeletion(spamReason);
    }

    @Override
    public void onConfirm() {
        submitDeletion(abusiveReason);
    }
}
