/*
 * Turns the block dialog's answer into a block request: onConfirm sends the abusive reason and
 * onFailure the spam reason. Both paths go through ReplyBlockClickListener.blockUser with the
 * stored owner and reply.
 */
package app.dalbevia.adapter;

import app.boost.ConfirmDialogListener;

import io.swagger.client.dalbevia.model.DalbeViaReply;

public class BlockReasonListener implements ConfirmDialogListener {
    public final ReplyBlockClickListener owner;
    public final DalbeViaReply reply;
    public final String spamReason;
    public final String abusiveReason;

    public BlockReasonListener(ReplyBlockClickListener replyBlockClickListener, DalbeViaReply reply, String spamReason, String abusiveReason) {
        this.owner = replyBlockClickListener;
        this.reply = reply;
        this.spamReason = spamReason;
        this.abusiveReason = abusiveReason;
    }

    @Override
    public void onConfirm() {
        // onConfirm maps to the abusive reason. Swapping the two branches would silently report
        // the wrong reason to the server.
        ReplyBlockClickListener.blockUser(this.owner, this.reply, this.abusiveReason);
    }

    @Override
    public void onFailure() {
        // Reaching onFailure still blocks the user, only with the spam reason instead of the
        // abusive one.
        ReplyBlockClickListener.blockUser(this.owner, this.reply, this.spamReason);
    }
}
