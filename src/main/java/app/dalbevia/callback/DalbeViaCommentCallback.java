/*
 * Confirm-dialog listener that calls blockCommentAuthor whichever way the dialog closes:
 * confirming passes the reply text, while the other outcome passes the plain text. Both paths use
 * the holder and comment captured at construction.
 */
package app.dalbevia.callback;

import app.boost.ConfirmDialogListener;

import io.swagger.client.dalbevia.model.DalbeViaComment;

import mobi.quarador.music.standard.mainView.viewHolder.DalbeViaCommentHolder;
import mobi.quarador.music.standard.mainView.viewHolder.DalbeViaCommentHolder$BlockOptionListener;

public class DalbeViaCommentCallback implements ConfirmDialogListener {
    public final DalbeViaCommentHolder$BlockOptionListener holder;
    public final DalbeViaComment comment;
    public final String text;
    public final String replyText;

    public DalbeViaCommentCallback(DalbeViaCommentHolder$BlockOptionListener holder, DalbeViaComment comment, String text, String replyText) {
        this.holder = holder;
        this.comment = comment;
        this.text = text;
        this.replyText = replyText;
    }

    @Override
    public void onConfirm() {
        DalbeViaCommentHolder$BlockOptionListener.blockCommentAuthor(holder, this.comment, this.replyText);
    }

    @Override
    public void onFailure() {
        // onFailure is not a no-op here; it makes the same call, only with the alternative text.
        DalbeViaCommentHolder$BlockOptionListener.blockCommentAuthor(holder, this.comment, this.text);
    }

}
