/*
 * Handles a combined comments response, a map with a "starUsers" entry and a "comments" entry.
 * Star-user comments become SuperStarBean entries and, like the post comments, add their ids to
 * replyLabels through the same reply filter. The elapsed time goes to combineCommentsView, and
 * replyAdapter is notified at the end.
 */
package app.api;

import app.boost.FeedUtils;
import app.model.SuperStarBean;

import io.swagger.client.feed.model.FeedComment;
import io.swagger.client.feed.model.FeedGetCommentsResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import mobi.quarador.music.api.APITest;
import mobi.quarador.music.standard.application.SysApplication;

public class PostCommentsCallback implements ApiCallback {

    public final APITest api;
    public final double startTime;

    public PostCommentsCallback(APITest api, double startTime) {
        this.api = api;
        this.startTime = startTime;
    }

    @Override
    public void onError(Object errorDetails) {
        final double endTime = System.currentTimeMillis() / 1e3;
        SysApplication.instance.initPreLaunchHooks();
        api.combineCommentsView.setText(String.format("onError %.2f s", endTime - startTime));
    }

    @Override
    public void onSuccess(Object result) {
        final double endTime = System.currentTimeMillis() / 1e3;
        SysApplication.instance.initPreLaunchHooks();
        api.combineCommentsView.setText(String.format("%.2f s", endTime - startTime));

        api.replyLabels.clear();

        // Unchecked cast: the result must be a Map from these string keys to
        // FeedGetCommentsResponse.
        Map<String, FeedGetCommentsResponse> allComments = (Map<String, FeedGetCommentsResponse>) result;
        FeedGetCommentsResponse starUsersResponse = allComments.get("starUsers");
        // A missing "starUsers" entry or null data skips the star-user loop entirely.
        List<FeedComment> starComments = starUsersResponse == null ? null : starUsersResponse.getData();
        ArrayList<SuperStarBean> entries = new ArrayList<>();


        if(starComments != null) {
            for(FeedComment comment : starComments) {
                // When the converted author has postId 0, the comment's post id is filled in, so
                // the entry refers to the post the comment was made on.
                SuperStarBean entry = FeedUtils.toSuperstarEntry(comment.getAuthor());
                if(entry.postId == 0) {
                    entry.postId = comment.getPostId();
                }
                entry.setComment(comment);
                entries.add(entry);

                // Star-user ids are added first, so they come before the post comment ids in the
                // spinner.
                if(comment.getCommentId().equals(0)
                    || !api.replyCountFilter.isChecked()
                    || comment.getReplyCount() > 0)
                {
                    api.replyLabels.add(String.valueOf(comment.getCommentId()));
                }
            }
        }

        // A missing "comments" entry or null data is treated as an empty list and reported as
        // no data.
        FeedGetCommentsResponse postsCommentsResponse = allComments.get("comments");
        List<FeedComment> postComments = postsCommentsResponse == null ? null : postsCommentsResponse.getData();
        if (postComments == null) {
            postComments = new ArrayList<>();
        }
        // "No data" depends only on the post comments, so a response with star-user comments but
        // no post comments still shows it.
        if (postComments.isEmpty()) {
            api.combineCommentsView.append(" No data");
        }
        for (FeedComment comment : postComments) {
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
