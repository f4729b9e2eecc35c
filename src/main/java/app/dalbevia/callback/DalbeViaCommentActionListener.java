package app.dalbevia.callback;

import app.boost.LoginListener;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.mainView.viewHolder.DalbeViaCommentHolder;

/**
 * Runs the download manager action for the comment after login succeeds; the holder argument is
 * not kept, and failure does nothing.
 */
public class DalbeViaCommentActionListener implements LoginListener {

    public final long commentId;

    public DalbeViaCommentActionListener(DalbeViaCommentHolder holder, long commentId) {
        this.commentId = commentId;
    }

    @Override
    public void onSuccess2() {
        SysApplication.instance.getDownloadManager().handleAction(commentId);
    }

    @Override
    public void onFailure() {

    }

}
