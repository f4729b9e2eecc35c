/*
 * Routes UI events and progress callbacks to a CommentActivity. Three event ordinals hide or show
 * its loading indicator or open its boost popup. A progress callback credits a star and reports
 * that the boost finished.
 */
package app.listeners;

import app.listener.event.EventListener;
import app.listener.event.UiEvent;

import java.util.HashMap;

import mobi.quarador.music.standard.CommentActivity;

public class CommentEventListener implements EventListener {
    public final CommentActivity activity;

    public CommentEventListener(CommentActivity activity) {this.activity = activity;}

    @Override
    public void onEvent(UiEvent e, HashMap<String, Object> hashMap) {
        // Branches on the enum's ordinal, so reordering the UiEvent constants changes which event
        // reaches which case.
        switch (e.ordinal()) {
            case 6:
                activity.showLoading(false);
                break;
            case 7:
                activity.showLoading(true);
                break;
            case 8:
                // The popup opens only when the payload has an isNoCredit key and the activity's
                // boostPopup exists; loading is hidden either way.
                if (hashMap != null && hashMap.containsKey("isNoCredit") && activity.boostPopup != null) {
                    activity.showBoostPopup();
                }
                activity.showLoading(false);
                break;
            default:
                break;
        }
    }

    @Override
    public void onProgress(int progress) {
        // The progress value is not read; each call passes 1 to updateMyStarCount before
        // signalling completion.
        activity.updateMyStarCount(1);
        CommentActivity.onBoostCompleted(activity);
    }
}
