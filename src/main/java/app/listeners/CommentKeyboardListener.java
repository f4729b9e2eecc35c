/*
 * Reacts to the soft keyboard on the comment screen. Closing it dismisses the activity's popup
 * window, while opening it only writes a debug log.
 */
package app.listeners;

import android.widget.PopupWindow;

import app.garreto.TorbetroPopup;

import mobi.quarador.music.standard.CommentActivity;

import timber.log.Timber;

public class CommentKeyboardListener implements TorbetroPopup.PopupCallback {
    public final CommentActivity activity;

    public CommentKeyboardListener(CommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onKeyboardClosed() {
        // Closing the keyboard also dismisses the torbetro popup, but only if it is currently
        // showing.
        PopupWindow popupWindow = activity.torbetroPopup;
        if (popupWindow != null && popupWindow.isShowing()) {
            Timber.d("onKeyboardClose(): close keyboard and torbetro window", new Object[0]);
            activity.torbetroPopup.dismiss();
        }
    }

    /**
     * The reported height is not used; this callback only logs.
     */
    @Override
    public void onKeyboardHeight(int height) {
        Timber.d("onKeyboardOpen():", new Object[0]);
    }
}
