/*
 * On confirmation hides the soft keyboard and closes the upload activity; the failure callback
 * does nothing, leaving the activity open.
 */
package app.listeners;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import app.boost.ConfirmDialogListener;

import mobi.quarador.music.standard.DalbeViaUploadActivity;

public class DalbeViaBackHandler implements ConfirmDialogListener {
    public final DalbeViaUploadActivity activity;

    public DalbeViaBackHandler(DalbeViaUploadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        // The keyboard is hidden through the focused view's window token, so with no focused view
        // that step is skipped and the activity still finishes.
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager im = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (im != null) {
                im.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
        activity.finish();
    }

    @Override
    public void onFailure() {

    }
}
