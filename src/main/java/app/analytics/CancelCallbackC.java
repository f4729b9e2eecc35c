/*
 * Forwards a dialog cancel to the constructor's callback through a CancelableCallback cast. A
 * callback that is not one fails with ClassCastException, but only once the dialog is cancelled.
 */
package app.analytics;

import android.content.DialogInterface;

import app.boost.CancelableCallback;
import app.boost.CompletionCallback;

public final class CancelCallbackC implements DialogInterface.OnCancelListener {
    private final CompletionCallback callback;

    public CancelCallbackC(CompletionCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        ((CancelableCallback) callback).onCancel();
    }
}
