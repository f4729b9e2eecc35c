/*
 * Stateless shared click handler that does nothing, for buttons that need a listener but no
 * action.
 */
package mobi.quarador.music.standard.stripe;

import android.view.View;

public final class EmptyClickListener implements android.view.View.OnClickListener {
    public static final EmptyClickListener INSTANCE = new EmptyClickListener();

    @Override
    public final void onClick(View it) {
    }
}
