package app.dalbevia.callback;

import app.boost.LoginListener;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.mainView.viewHolder.TutorialNotzzCommentViewHolder;

/**
 * Tutorial variant; after login succeeds it runs the download manager action for the comment, the
 * holder is not kept, and failure does nothing.
 */
public class TutorialCommentActionListener implements LoginListener {

    public final long commentId;

    public TutorialCommentActionListener(TutorialNotzzCommentViewHolder holder, long commentId) {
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
