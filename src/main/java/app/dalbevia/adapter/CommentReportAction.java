/*
 * Carries out a report or block chosen in a confirm dialog for one comment: onFailure submits
 * reportText and onConfirm submits blockText, both through submitReport. The request blocks the
 * comment's author with that text. On success the author's comments are dropped from the adapter,
 * and the progress indicator is hidden whether the request succeeds or fails.
 */
package app.dalbevia.adapter;

import app.api.ApiCallback;
import app.boost.FeedUtils;
import app.boost.ConfirmDialogListener;

import io.swagger.client.feed.model.FeedComment;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.mainView.viewHolder.NotzzCommentViewHolder;

public class CommentReportAction implements ConfirmDialogListener {

    public final FeedComment comment;
    public final NotzzCommentViewHolder holder;
    public final CommentAdapter adapter;
    public final String reportText;
    public final String blockText;

    public CommentReportAction(CommentAdapter adapter,
                        String reportText, String blockText,
                        NotzzCommentViewHolder holder, FeedComment comment) {
        this.adapter = adapter;
        this.reportText = reportText;
        this.blockText = blockText;
        this.holder = holder;
        this.comment = comment;
    }

    public final void submitReport(String text) {
        // With no network a toast is shown and nothing else changes, so the options stay open and
        // no progress appears.
        if (!SysApplication.instance.checkNetworkWithToast(true)) {
            return;
        }
        holder.hideOptions();
        CommentAdapter.setProgressVisible(adapter, true);

        FeedUtils.blockUserAndDeleteComments(comment.getAuthor().getUserId().longValue(), text, new ApiCallback() {
            @Override
            public void onSuccess(Object object) {
                // The comments are removed before the progress indicator is hidden.
                adapter.removeUserComments(comment);
                CommentAdapter.setProgressVisible(adapter, false);
            }

            @Override
            public void onError(Object object) {
                CommentAdapter.setProgressVisible(adapter, false);
            }
        });
    }

    @Override
    public void onFailure() {
        submitReport(reportText);
    }

    @Override
    public void onConfirm() {
        submitReport(blockText);
    }
}
