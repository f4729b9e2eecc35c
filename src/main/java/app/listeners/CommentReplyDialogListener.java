/*
 * When the keyboard closes in the reply screen, the popup is dismissed if it is showing; keyboard
 * height reports are ignored.
 */
package app.listeners;

import app.garreto.TorbetroPopup;

import mobi.quarador.music.standard.CommentReplyActivity;

public class CommentReplyDialogListener implements TorbetroPopup.PopupCallback {

    public final CommentReplyActivity activity;

    public CommentReplyDialogListener(CommentReplyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onKeyboardHeight(int keyboardHeight) {
    }

    @Override
    public void onKeyboardClosed() {
        // The showing check keeps dismiss from being called on a popup that is already closed.
        if (activity.torbetroPopup.isShowing()) {
            activity.torbetroPopup.dismiss();
        }
    }
}
