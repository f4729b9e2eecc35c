package app.dalbevia.callback;

import app.boost.LoginListener;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.mainView.viewHolder.NotzzCommentViewHolder;

/**
 * Runs the download manager action for one comment after login succeeds; the holder argument is
 * not kept, and failure does nothing.
 */
public class NotzzCommentActionListener implements LoginListener {

    public final long commentId;

    public NotzzCommentActionListener(NotzzCommentViewHolder holder, long commentId) {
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
