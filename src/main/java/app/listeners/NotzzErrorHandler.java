/*
 * Forwards video playback errors to the single-page activity's static handler and returns false;
 * the private constructor leaves the one shared instance as the only one.
 */
package app.listeners;

import com.devbrackets.android.exomedia.listener.OnErrorListener;

import mobi.quarador.music.standard.NotzzSinglePageActivity;

public final class NotzzErrorHandler implements OnErrorListener {

    public static final NotzzErrorHandler instance = new NotzzErrorHandler();

    private NotzzErrorHandler() {
    }


    @Override
    public final boolean onError(Exception e) {
        NotzzSinglePageActivity.onVideoError(e);
        return false;
    }
}
