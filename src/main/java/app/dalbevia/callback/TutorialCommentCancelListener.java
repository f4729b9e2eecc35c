package app.dalbevia.callback;

import app.boost.LoginListener;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.mainView.viewHolder.TutorialNotzzCommentViewHolder;

/**
 * Tutorial variant that cancels the comment's download action after login succeeds; the holder is
 * ignored and failure does nothing.
 */
public class TutorialCommentCancelListener implements LoginListener {

    public final long commentId;

    public TutorialCommentCancelListener(TutorialNotzzCommentViewHolder holder, long commentId) {
        this.commentId = commentId;
    }

    @Override
    public void onSuccess2() {
        SysApplication.instance.getDownloadManager().handleCancel(commentId);
    }

    @Override
    public void onFailure() {

    }

}
