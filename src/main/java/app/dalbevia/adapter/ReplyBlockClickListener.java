/*
 * Starts the block flow for a DalbeVia reply. A click opens a titled two-button dialog offering
 * spam and abusive reasons, whose BlockReasonListener calls back into blockUser with the chosen
 * reason. blockUser hides the holder's delete options, turns on the adapter's loading state and
 * sends the block-and-delete request. BlockUserCallback then updates the list and clears loading.
 */
package app.dalbevia.adapter;

import android.app.Activity;
import android.view.View;

import app.boost.FeedUtils;

import app.analytics.CommonHelper;

import quarador.android.a883.R;

import io.swagger.client.dalbevia.model.DalbeViaReply;

import mobi.quarador.music.standard.mainView.viewHolder.DalbeViaCommentHolder;

public class ReplyBlockClickListener implements View.OnClickListener {
    public final DalbeViaReplyAdapter adapter;
    public final DalbeViaReply reply;
    public final DalbeViaCommentHolder holder;

    public ReplyBlockClickListener(DalbeViaReplyAdapter rootAdapter, DalbeViaReply reply, DalbeViaCommentHolder holder) {
        this.adapter = rootAdapter;
        this.reply = reply;
        this.holder = holder;
    }

    /**
     * Static so BlockReasonListener can call it with the listener that created it; the reply
     * argument decides whose profile id is blocked.
     */
    public static void blockUser(ReplyBlockClickListener replyBlockClickListener, DalbeViaReply reply, String reason) {
        replyBlockClickListener.holder.hideDeleteOptions();
        DalbeViaReplyAdapter.setLoading(replyBlockClickListener.adapter, true);
        FeedUtils.blockUserAndDeleteComments(reply.getUser().getMemberAppProfileId(), reason, new BlockUserCallback(replyBlockClickListener, reply));
    }

    @Override
    public void onClick(View view) {
        DalbeViaReply reply = this.reply;
        // The same resolved strings go to both the dialog and BlockReasonListener, so what is
        // offered and what is sent come from one lookup.
        String spamReason = this.adapter.activity.getString(R.string.feed_block_spam);
        String abusiveReason = this.adapter.activity.getString(R.string.feed_block_abusive);
        Activity activity = this.adapter.activity;
        CommonHelper.showTitledTwoButtonDialog(
                activity,
                activity.getString(R.string.feed_block_message),
                this.adapter.activity.getString(R.string.feed_block_description),
                spamReason, abusiveReason, new BlockReasonListener(this, reply, spamReason, abusiveReason)).show();
    }
}
