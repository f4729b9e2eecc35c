package app.dalbevia.callback;

import app.boost.ConfirmDialogListener;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.mainView.viewHolder.NotzzCommentViewHolder;

/**
 * Blocks the comment's author (adds them to the hidden fans) once the dialog is confirmed; the
 * holder argument is not kept, and cancel does nothing.
 */
public class NotzzCommentActionListener implements ConfirmDialogListener {

    public final long commentId;

    public NotzzCommentActionListener(NotzzCommentViewHolder holder, long commentId) {
        this.commentId = commentId;
    }

    @Override
    public void onConfirm() {
        SysApplication.instance.getDownloadManager().addFan(commentId);
    }

    @Override
    public void onFailure() {

    }

}
