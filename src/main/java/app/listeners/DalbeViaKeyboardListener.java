/*
 * Reacts to the soft keyboard for the comment activity. When the keyboard closes, the popup window
 * is dismissed if it is showing, and a keyboard opening is only logged.
 */
package app.listeners;

import app.garreto.TorbetroPopup;

import mobi.quarador.music.standard.DalbeViaCommentActivity;

public class DalbeViaKeyboardListener implements TorbetroPopup.PopupCallback {
    public final DalbeViaCommentActivity activity;

    public DalbeViaKeyboardListener(DalbeViaCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onKeyboardClosed() {
        if (activity.torbetroPopup.isShowing()) {
            timber.log.Timber.d("onKeyboardClose(): close keyboard and torbetro window", new Object[0]);
            activity.torbetroPopup.dismiss();
        }
    }

    @Override
    public void onKeyboardHeight(int height) {
        // The height argument is not used.
        timber.log.Timber.d("onKeyboardOpen():", new Object[0]);
    }
}
