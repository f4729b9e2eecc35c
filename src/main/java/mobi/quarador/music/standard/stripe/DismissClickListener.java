/*
 * Dialog button handler that only dismisses the dialog it belongs to, shared as one stateless
 * instance.
 */
package mobi.quarador.music.standard.stripe;

import android.content.DialogInterface;

public final class DismissClickListener implements DialogInterface.OnClickListener {
    public static final DismissClickListener INSTANCE = new DismissClickListener();

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
