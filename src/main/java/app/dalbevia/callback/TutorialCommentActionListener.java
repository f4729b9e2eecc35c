package app.dalbevia.callback;

import app.boost.ConfirmDialogListener;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.mainView.viewHolder.TutorialNotzzCommentViewHolder;

/**
 * Tutorial variant; once the dialog is confirmed it blocks the comment's author (adds them to the
 * hidden fans), the holder is not kept, and cancel does nothing.
 */
public class TutorialCommentActionListener implements ConfirmDialogListener {

    public final long commentId;

    public TutorialCommentActionListener(TutorialNotzzCommentViewHolder holder, long commentId) {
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
