package app.dalbevia.callback;

import app.boost.LoginListener;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.mainView.viewHolder.DalbeViaCommentHolder;

/**
 * Blocks the comment's author (adds them to the hidden fans) once the dialog is confirmed; the
 * holder argument is not kept, and cancel does nothing.
 */
public class DalbeViaCommentActionListener implements LoginListener {

    public final long commentId;

    public DalbeViaCommentActionListener(DalbeViaCommentHolder holder, long commentId) {
        this.commentId = commentId;
    }

    @Override
    public void onSuccess2() {
        SysApplication.instance.getDownloadManager().addFan(commentId);
    }

    @Override
    public void onFailure() {

    }

}
