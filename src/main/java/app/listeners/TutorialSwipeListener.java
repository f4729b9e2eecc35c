/*
 * Loads more tutorial comments when the list scrolls up while the static hasReachedEnd flag is
 * false and the first visible row index is under 10. Downward scrolls do nothing.
 */
package app.listeners;

import app.listener.event.ScrollTracker;

import mobi.quarador.music.standard.TutorialCommentActivity;

public class TutorialSwipeListener extends ScrollTracker {
    public final TutorialCommentActivity activity;

    public TutorialSwipeListener(TutorialCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollDown() {
    }

    @Override
    public void onScrollUp() {
        if (!TutorialCommentActivity.hasReachedEnd && this.activity.layoutManager.findFirstVisibleItemPosition() < 10) {
            this.activity.loadMoreComments();
        }
    }
}
