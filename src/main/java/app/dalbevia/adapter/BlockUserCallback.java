/*
 * Handles the result of the block-and-delete request that ReplyBlockClickListener.blockUser sends.
 * On success it flags the activity's replies as changed. It then overwrites the article of every
 * reply and of the parent comment written by the blocked user with a deleted placeholder, and
 * refreshes those rows. Either outcome clears the adapter's loading state.
 */
package app.dalbevia.adapter;

import app.api.ApiCallback;

import io.swagger.client.dalbevia.model.DalbeViaReply;

public class BlockUserCallback implements ApiCallback {
    public final ReplyBlockClickListener owner;
    public final DalbeViaReply reply;

    public BlockUserCallback(ReplyBlockClickListener replyBlockClickListener, DalbeViaReply reply) {
        this.owner = replyBlockClickListener;
        this.reply = reply;
    }

    @Override
    public void onError(Object t) {
        //just close the progress
        DalbeViaReplyAdapter.setLoading(this.owner.adapter, false);
    }

    @Override
    public void onSuccess(Object t) {
        DalbeViaReplyAdapter adapter = this.owner.adapter;
        adapter.activity.isReplyChanged = true;
        Long userId = this.reply.getUser().getMemberAppProfileId();
        // Row 0 holds the parent comment, so list index i sits at row i+1; for example, the third
        // reply is refreshed at row 3.
        int position = 1;
        for (DalbeViaReply reply: adapter.replies) {
            if (userId.equals(reply.getUser().getMemberAppProfileId())) {
                reply.getContent().setArticle("[{\"t\":0,\"w\":\"[This message is deleted]\"}]");
                adapter.notifyItemChanged(position);
            }
            position ++;
        }

        // The parent comment lives outside replies, so it is checked on its own and refreshed at
        // row 0.
        if (userId.equals(adapter.comment.getUser().getMemberAppProfileId())) {
            adapter.comment.getContent().setArticle("[{\"t\":0,\"w\":\"[This message is deleted]\"}]");
            adapter.notifyItemChanged(0);
        }
        DalbeViaReplyAdapter.setLoading(this.owner.adapter, false);
    }
}
