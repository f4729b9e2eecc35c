package app.dalbevia.callback;

import app.boost.ConfirmDialogListener;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.mainView.viewHolder.TutorialNotzzCommentViewHolder;

/**
 * Tutorial variant that unblocks the comment's author (removes them from the hidden fans) once the
 * dialog is confirmed; the holder is ignored and cancel does nothing.
 */
public class TutorialCommentCancelListener implements ConfirmDialogListener {

    public final long commentId;

    public TutorialCommentCancelListener(TutorialNotzzCommentViewHolder holder, long commentId) {
        this.commentId = commentId;
    }

    @Override
    public void onConfirm() {
        SysApplication.instance.getDownloadManager().removeFan(commentId);
    }

    @Override
    public void onFailure() {

    }

}
