/*
 * Handles the result of a comment delete request: on success it asks the adapter to remove the
 * comment at the holder's current position, and on error it only logs.
 */
package app.dalbevia.callback;

import app.api.ApiCallback;
import app.dalbevia.adapter.DalbeViaCommentAdapter;

import io.swagger.client.dalbevia.model.DalbeViaComment;

import mobi.quarador.music.standard.mainView.viewHolder.DalbeViaCommentHolder;

import timber.log.Timber;

public class CommentDeleteCallback implements ApiCallback {
    public final DalbeViaCommentHolder holder;
    public final DalbeViaCommentAdapter adapterCallback;
    public final DalbeViaComment comment;

    public CommentDeleteCallback(DalbeViaCommentHolder holder, DalbeViaCommentAdapter callback, DalbeViaComment comment) {
        this.holder = holder;
        this.adapterCallback = callback;
        this.comment = comment;
    }

    @Override
    public void onError(Object returnValue) {
        Timber.d("doDeleteComment failed");
    }

    @Override
    public void onSuccess(Object returnValue) {
        Timber.d("doDeleteComment success");
        // The position is read when the response arrives, not when the request started, so it
        // reflects any shifts in the list made meanwhile.
        adapterCallback.removeComment(this.comment, holder.getAdapterPosition());
    }
}
