/*
 * Logging-only callback that writes the result object to the debug log on both success and error;
 * the constructor argument is not kept.
 */
package app.api;

import mobi.quarador.music.api.APITest;

public class ClearPreferencesCallback implements ApiCallback {

    public ClearPreferencesCallback(APITest test) {
    }

    @Override
    public void onSuccess(Object o) {
        timber.log.Timber.d("clearPreferences - onSuccess, o = " + o, new Object[0]);
    }

    @Override
    public void onError(Object o) {
        timber.log.Timber.d("clearPreferences - onError, o = " + o, new Object[0]);
    }
}
