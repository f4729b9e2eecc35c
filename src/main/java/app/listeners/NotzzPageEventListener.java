/*
 * Handles events for the single post page in the same way the reply listener does for its screen.
 * A progress call refreshes star counts, shows a boost popup and clears loading. onEvent sets or
 * clears loading by event ordinal.
 */
package app.listeners;

import app.listener.event.EventListener;
import app.listener.event.UiEvent;

import java.util.HashMap;

import mobi.quarador.music.standard.NotzzSinglePageActivity;
import mobi.quarador.music.standard.application.SysApplication;

public class NotzzPageEventListener implements EventListener {
    public final NotzzSinglePageActivity activity;

    public NotzzPageEventListener(NotzzSinglePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgress(int num) {
        NotzzSinglePageActivity.refreshStarCounts(activity);
        // While isFirstLike is true the once-only popup method is used; otherwise the popup is
        // shown directly.
        if (SysApplication.instance.isFirstLike()) {
            activity.showBoostPopupOnce();
        } else {
            activity.showBoostPopup();
        }
        activity.setLoading(false);
    }

    @Override
    public void onEvent(UiEvent command, HashMap<String, Object> response) {
        // only the events at positions 6, 7 and 8 are handled
        int ordinal = command.ordinal();
        // Uses the same ordinal mapping as CommentReplyEventListener. Ordinal 6 only clears
        // loading, and 7 sets it and returns. Ordinal 8 shows the boost popup when the response
        // has isNoCredit and a popup exists, then clears loading. Any other ordinal is ignored.
        if (ordinal != 6) {
            if (ordinal == 7) {
                NotzzSinglePageActivity.setLoadingFor(activity, true);
                return;
            }
            if (ordinal != 8) {
                return;
            }
            if (response != null && response.containsKey("isNoCredit") && activity.boostPopup != null) {
                activity.showBoostPopup();
            }
        }
        NotzzSinglePageActivity.setLoadingFor(activity, false);
    }
}
