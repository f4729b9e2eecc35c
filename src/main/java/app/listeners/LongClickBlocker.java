/*
 * Shared singleton long-click listener that passes the view to
 * DalbeViaCameraFragment.isTouchIgnored and returns false, so the long click is not consumed.
 */
package app.listeners;

import android.view.View;

public final class LongClickBlocker implements View.OnLongClickListener {
    public static final LongClickBlocker INSTANCE = new LongClickBlocker();

    private LongClickBlocker() {
    }

    @Override
    public final boolean onLongClick(View v) {
        DalbeViaCameraFragment.isTouchIgnored(v);
        return false;
    }
}
