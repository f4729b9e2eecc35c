/*
 * A single shared, stateless media error listener. It passes each exception to
 * DalbeViaSingleActivity.ignoreError and returns false, so it does not claim the error as handled.
 */
package app.listeners;

import com.devbrackets.android.exomedia.listener.OnErrorListener;

import mobi.quarador.music.standard.DalbeViaSingleActivity;

public final class DalbeViaErrorHandler implements OnErrorListener {
    public static final DalbeViaErrorHandler INSTANCE = new DalbeViaErrorHandler();

    private DalbeViaErrorHandler() {
    }

    @Override
    public final boolean onError(Exception exc) {
        DalbeViaSingleActivity.ignoreError(exc);
        return false;
    }
}
