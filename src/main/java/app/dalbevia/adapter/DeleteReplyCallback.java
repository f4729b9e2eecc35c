/*
 * Handles the server's answer to a reply deletion. Failure is only logged. Success removes the
 * reply from the adapter and keeps row positions, the boost slot and both reply counters in step.
 */
package app.dalbevia.adapter;

import app.api.ApiCallback;

import io.swagger.client.dalbevia.model.DalbeViaReply;

import util.log.AppLogger;

public class DeleteReplyCallback implements ApiCallback {
    public final DalbeViaReplyAdapter adapter;
    public final DalbeViaReply reply;

    public DeleteReplyCallback(DalbeViaReplyAdapter adapter, DalbeViaReply reply) {
        this.adapter = adapter;
        this.reply = reply;
    }

    @Override
    public void onError(Object t) {
        AppLogger.DEFAULT.log("delete failed", new Object[0]);
    }

    @Override
    public void onSuccess(Object t) {
        AppLogger.DEFAULT.log("delete success", new Object[0]);

        DalbeViaReplyAdapter adapter2 = this.adapter;
        DalbeViaReply reply = this.reply;
        int position = adapter2.replies.indexOf(reply);
        // indexOf gives -1 when the reply is no longer in the list, which makes position+1 zero
        // and skips every update. Otherwise its row is position+1, because row 0 is the parent
        // comment.
        if (position + 1 > 0) {
            adapter2.replies.remove(reply);
            adapter2.notifyItemRemoved(position + 1);
            // Rows after the removed one shift up, so everything from that row to the end is
            // rebound.
            adapter2.notifyItemRangeChanged(position + 1, adapter2.getItemCount() - (position + 1));

            // A positive boost position is moved back by one; zero or negative values are left as
            // they are.
            int boostPosition = adapter2.boostPosition;
            if (boostPosition > 0) {
                adapter2.boostPosition = boostPosition -1;
            }

            adapter2.activity.decreaseReplyCount();

            adapter2.comment.getMeta().setReplyCount(adapter2.comment.getMeta().getReplyCount() -1);
        }
    }
}
