/*
 * Links keyboard callbacks from TorbetroPopup to the reply activity's sticker popup, reading
 * activity.stickerPopup on each call.
 */
package app.core.main.ui;

import app.garreto.TorbetroPopup;

import mobi.quarador.music.standard.DalbeViaReplyActivity;

/**
 * Keyboard callbacks of the reply screen's sticker popup: closing the keyboard closes the popup
 * with it.
 */
public class FanFeedStickerListener implements TorbetroPopup.PopupCallback {
    public final DalbeViaReplyActivity activity;

    public FanFeedStickerListener(DalbeViaReplyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onKeyboardClosed() {
        // The popup may be absent or already hidden; dismiss runs only while it is showing.
        if (activity.stickerPopup != null && activity.stickerPopup.isShowing()) {
            timber.log.Timber.d("onKeyboardClose(): close keyboard and torbetro window");
            activity.stickerPopup.dismiss();
        }
    }

    @Override
    public void onKeyboardHeight(int keyboardHeight) {
        // The height is not used; this only logs.
        timber.log.Timber.d("onKeyboardOpen():");
    }
}
