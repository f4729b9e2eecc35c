/*
 * Mirrors the comment callback for the reply activity. UI events, matched by ordinal, toggle
 * progress or open the boost popup, and a progress callback adds one star, hides progress and
 * opens the boost popup.
 */
package app.listeners;

import app.listener.event.EventListener;
import app.listener.event.UiEvent;

import java.util.HashMap;

import mobi.quarador.music.standard.DalbeViaReplyActivity;

public class DalbeViaReplyCallback implements EventListener {
    public final DalbeViaReplyActivity activity;

    public DalbeViaReplyCallback(DalbeViaReplyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onEvent(UiEvent event, HashMap<String, Object> info) {
        switch (event.ordinal()) {
            case 6:
                activity.showProgress(false);
                break;
            case 8:
                // Needs an "isNoCredit" key in the info map, with any value, and an existing
                // popup; progress is hidden in either case.
                if (info != null && info.containsKey("isNoCredit")
                        && activity.boostPopup != null) {
                    activity.showBoostPopup();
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
        // update star count
        activity.updateStarCount(1);
        // The count argument is not used; the increment is always one, and the popup follows every
        // progress callback with no condition.
        activity.showProgress(false);
        activity.showBoostPopup();
    }
}
