/*
 * Wraps ProgressDialog with two factories: create configures an indeterminate spinner that ignores
 * back presses and outside touches, and show does the same and then displays it, so callers must
 * dismiss it themselves.
 */
package app.core.main.listeners.boost.loading;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * Spinner dialog shown while a request runs; it cannot be cancelled by the user, the screen
 * dismisses it when the request ends.
 */
public class LoadingDialog extends ProgressDialog {

    public LoadingDialog(Context context) {
        super(context);
    }

    /**
     * Builds the dialog without showing it.
     */
    public static LoadingDialog create(Context context, String title, String message) {
        LoadingDialog dialog = new LoadingDialog(context);
        dialog.setTitle(title);
        dialog.setMessage(message);
        // Indeterminate, since no progress value is ever set.
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /**
     * Builds and shows the dialog.
     */
    public static LoadingDialog show(Context context, String title, String message) {
        LoadingDialog dialog = create(context, title, message);
        dialog.show();
        return dialog;
    }
}
