/*
 * Drives the reply screen's boost UI from event callbacks. A progress call marks one star for the
 * user, flags the boost as changed, hides the progress indicator and shows the boost menu. onEvent
 * maps event ordinals to showing or hiding progress.
 */
package app.listeners;

import app.listener.event.EventListener;
import app.listener.event.UiEvent;

import java.util.HashMap;

import mobi.quarador.music.standard.CommentReplyActivity;

public class CommentReplyEventListener implements EventListener {
    public final CommentReplyActivity activity;

    public CommentReplyEventListener(CommentReplyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgress(int num) {
        activity.bindMyStar(1);
        activity.boostChanged = true;
        activity.showProgress(false);
        activity.showBoostMenu();
    }

    @Override
    public void onEvent(UiEvent command, HashMap<String, Object> response) {
        // only the events at positions 6, 7 and 8 are handled
        int ordinal = command.ordinal();
        // Ordinals follow UiEvent's declaration order. Ordinal 6 goes straight to hiding progress,
        // and 7 shows progress and returns. Ordinal 8 reopens the boost menu when the response has
        // isNoCredit and a popup exists, then hides progress. Any other ordinal changes nothing.
        if (ordinal != 6) {
            if (ordinal == 7) {
                activity.showProgress(true);
                return;
            }
            if (ordinal != 8) {
                return;
            }
            if (response != null && response.containsKey("isNoCredit")) {
                if (activity.boostPopup != null) {
                    activity.showBoostMenu();
                }
            }
        }
        activity.showProgress(false);
    }
}
