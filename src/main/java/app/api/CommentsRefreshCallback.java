/*
 * Same handling as the plain comments response, but the timing and "No data" text go to
 * starUserCommentsView. The comment ids that pass the reply filter replace replyLabels, and
 * replyAdapter is notified afterwards.
 */
package app.api;

import io.swagger.client.feed.model.FeedComment;
import io.swagger.client.feed.model.FeedGetCommentsResponse;

import java.util.List;

import mobi.quarador.music.api.APITest;
import mobi.quarador.music.standard.application.SysApplication;

public class CommentsRefreshCallback implements ApiCallback {

    public final APITest api;
    public final double startTime;

    public CommentsRefreshCallback(APITest api, double startTime) {
        this.api = api;
        this.startTime = startTime;
    }

    @Override
    public void onError(Object errorDetails) {
        // Seconds, like startTime, so "%.2f s" prints e.g. "0.40 s" for 400 ms.
        final double endTime = System.currentTimeMillis() / 1e3;
        SysApplication.instance.initPreLaunchHooks();
        api.starUserCommentsView.setText(String.format("onError %.2f s", endTime - startTime));
    }

    @Override
    public void onSuccess(Object result) {
        final double endTime = System.currentTimeMillis() / 1e3;
        SysApplication.instance.initPreLaunchHooks();
        api.starUserCommentsView.setText(String.format("%.2f s", endTime - startTime));

        // replyLabels is shared with the other comments callbacks, so whichever response arrives
        // last decides the spinner contents.
        api.replyLabels.clear();

        List<FeedComment> comments = ((FeedGetCommentsResponse) result).getData();
        if (comments.isEmpty()) {
            api.starUserCommentsView.append(" No data");
        }
        for (FeedComment comment : comments) {
            // Kept when getCommentId().equals(0), when the filter is unchecked, or when
            // getReplyCount() is above zero.
            if(comment.getCommentId().equals(0)
                    || !api.replyCountFilter.isChecked()
                    || comment.getReplyCount() > 0)
            {
                api.replyLabels.add(String.valueOf(comment.getCommentId()));
            }
        }

        api.replyAdapter.notifyDataSetChanged();
    }

}
