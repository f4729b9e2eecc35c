/*
 * Handles a posts response for the test screen: shows the elapsed time on postsView, wraps each
 * FeedPost in a FeedPostItem added to feedItems, and rebuilds postLabels from the post ids before
 * notifying postAdapter.
 */
package app.api;

import app.model.FeedPostItem;

import io.swagger.client.feed.model.FeedGetPostsResponse;
import io.swagger.client.feed.model.FeedPost;

import java.util.List;

import mobi.quarador.music.api.APITest;
import mobi.quarador.music.standard.application.SysApplication;

public class FeedPostsCallback implements ApiCallback {

    public final APITest api;
    public final double startTime;

    public FeedPostsCallback(APITest api, double startTime) {
        this.api = api;
        this.startTime = startTime;
    }

    @Override
    public void onError(Object errorDetails) {
        final double endTime = System.currentTimeMillis() / 1e3;
        SysApplication.instance.initPreLaunchHooks();
        api.postsView.setText(String.format("onError %.2f s", endTime - startTime));
    }

    @Override
    public void onSuccess(Object result) {
        final double endTime = System.currentTimeMillis() / 1e3;
        SysApplication.instance.initPreLaunchHooks();
        api.postsView.setText(String.format("%.2f s", endTime - startTime));
        // Any other result type, or null data, leaves the lists as they were, yet postAdapter is
        // still notified below.
        if (result instanceof FeedGetPostsResponse) {
            List<FeedPost> posts = ((FeedGetPostsResponse) result).getData();

            if (posts != null) {
                // Only postLabels is cleared; feedItems keeps earlier items and grows with each
                // response, so two responses of three posts leave six items but three labels.
                api.postLabels.clear();
                for (FeedPost post : posts) {
                    FeedPostItem item = new FeedPostItem(post);
                    api.feedItems.add(item);
                    api.postLabels.add(String.valueOf(item.getPostId()));
                }
                if (posts.isEmpty()) {
                    // Appended after the timing text, giving e.g. "0.84 s No data".
                    api.postsView.append(" No data");
                }
            }
        }
        api.postAdapter.notifyDataSetChanged();
    }
}
