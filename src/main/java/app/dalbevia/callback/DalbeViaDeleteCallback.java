/*
 * Completes a delete request started from a comment's block option: on success the adapter's
 * removeCommentByUserId gets the comment and the row's current position, and in both outcomes the
 * row's progress indicator is switched off.
 */
package app.dalbevia.callback;

import app.api.ApiCallback;

import io.swagger.client.dalbevia.model.DalbeViaComment;

import mobi.quarador.music.standard.mainView.viewHolder.DalbeViaCommentHolder;
import mobi.quarador.music.standard.mainView.viewHolder.DalbeViaCommentHolder$BlockOptionListener;

public class DalbeViaDeleteCallback implements ApiCallback {
    public final DalbeViaCommentHolder$BlockOptionListener holder;
    public final DalbeViaComment comment;

    public DalbeViaDeleteCallback(DalbeViaCommentHolder$BlockOptionListener holder, DalbeViaComment comment) {
        this.holder = holder;
        this.comment = comment;
    }

    @Override
    public void onError(Object returnValue) {
        DalbeViaCommentHolder.toggleProgress(this.holder.holder, false);
    }

    @Override
    public void onSuccess(Object returnValue) {
        holder.adapter.removeCommentByUserId(this.comment, holder.holder.getAdapterPosition());
        // Progress is hidden after the removal, so the spinner stays up until the list has been
        // updated.
        DalbeViaCommentHolder.toggleProgress(this.holder.holder, false);
    }
}
