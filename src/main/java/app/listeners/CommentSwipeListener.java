/*
 * Logs a CommentSwipe analytics event carrying the post ID for each scroll in either direction.
 * When scrolling up near the top of the list, it asks the activity to load more comments.
 */
package app.listeners;

import app.listener.event.ScrollTracker;

import app.analytics.EventParams;
import app.analytics.ScrollDirection;
import app.analytics2.AnalyticsManager;

import mobi.quarador.music.standard.CommentActivity;
import mobi.quarador.music.standard.application.SysApplication;

public class CommentSwipeListener extends ScrollTracker {
    public final CommentActivity activity;

    public CommentSwipeListener(CommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollDown() {
        AnalyticsManager analyticsClient = SysApplication.instance.getAnalyticsClient();

        EventParams eventParams = new EventParams();
        eventParams.setPostIdLong(this.activity.feedPost.getPostId());
        // Scroll-down callbacks are logged with direction up, and scroll-up callbacks with
        // direction down.
        eventParams.setScrollDirection(ScrollDirection.up);
        analyticsClient.logEvent("CommentSwipe", eventParams);
    }

    @Override
    public void onScrollUp() {
        AnalyticsManager analyticsClient = SysApplication.instance.getAnalyticsClient();
        EventParams eventParams = new EventParams();
        eventParams.setPostIdLong(this.activity.feedPost.getPostId());
        eventParams.setScrollDirection(ScrollDirection.down);
        analyticsClient.logEvent("CommentSwipe", eventParams);
        // Loads more only while the static allCommentsLoaded flag is false and the first visible
        // row index is below 10, e.g. row 3 triggers a load but row 12 does not.
        if (!CommentActivity.allCommentsLoaded && this.activity.layoutManager.findFirstVisibleItemPosition() < 10) {
            this.activity.loadMoreComments();
        }
    }
}
