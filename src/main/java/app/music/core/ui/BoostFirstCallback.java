/*
 * Maps the boost call's UI events onto the fan post screen. Start shows the wait cursor, and
 * cancel or fail hide it. A fail whose params hold the isNoCredit key reopens the boost menu
 * first. Progress is handled as completion.
 */
package app.music.core.ui;

import app.listener.event.EventListener;
import app.listener.event.UiEvent;

import java.util.HashMap;

import mobi.quarador.music.standard.DalbeViaSingleActivity;
import mobi.quarador.music.standard.application.SysApplication;

/**
 * Listens to the first one-star boost of the open fan post: the wait cursor shows while
 * the call runs, a missing credit reopens the boost menu, and a finished boost refreshes the
 * header and shows the boost explanation the first time.
 */
public class BoostFirstCallback implements EventListener {
    public final DalbeViaSingleActivity activity;

    public BoostFirstCallback(DalbeViaSingleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onEvent(UiEvent event, HashMap<String, Object> params) {
        if (event == UiEvent.onCallApiStart) {
            SysApplication.instance.broadcastWaitCursor(true);
        } else if (event == UiEvent.onCancel || event == UiEvent.onFail) {
            // Only the presence of the key matters, not its value.
            if (event == UiEvent.onFail && params != null && params.containsKey("isNoCredit")) {
                DalbeViaSingleActivity.callShowBoostMenu(activity);
            }
            SysApplication.instance.broadcastWaitCursor(false);
        }
    }

    @Override
    public void onProgress(int progress) {
        SysApplication.instance.broadcastWaitCursor(false);
        DalbeViaSingleActivity.callUpdateHeader(activity);
        if (SysApplication.instance.isFirstLike()) {
            activity.showBoostExplain();
        }
    }
}
