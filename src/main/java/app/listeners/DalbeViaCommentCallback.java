/*
 * Maps UI events to the comment activity's progress display and boost menu, and on progress
 * credits one star and runs the activity's boost-completion handler. Events are matched by
 * ordinal, so reordering the UiEvent constants changes which branch runs.
 */
package app.listeners;

import app.listener.event.EventListener;
import app.listener.event.UiEvent;

import java.util.HashMap;

import mobi.quarador.music.standard.DalbeViaCommentActivity;

public class DalbeViaCommentCallback implements EventListener {
    public final DalbeViaCommentActivity activity;

    public DalbeViaCommentCallback(DalbeViaCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onEvent(UiEvent event, HashMap<String, Object> info) {
        switch (event.ordinal()) {
            case 6:
                activity.showProgress(false);
                break;
            case 8:
                // The menu opens only when the info map has an "isNoCredit" key, whatever its
                // value, and the popup already exists; progress is hidden in either case.
                if (info != null && info.containsKey("isNoCredit")
                        && activity.boostPopup != null) {
                    activity.showBoostMenu();
                }
                activity.showProgress(false);
                break;
            case 7:
                activity.showProgress(true);
                break;
            default:
        }
    }

    @Override
    public void onProgress(int count) {
        // The count argument is ignored, so each call adds exactly one star.
        activity.updateMyStarCount(1);
        DalbeViaCommentActivity.handleBoostCompleted(activity);
    }
}
