/*
 * Logs the outcome of a preferences write through AppLogger, writing the result or error object as
 * text, and changes no screen state.
 */
package app.api;

import util.log.AppLogger;

import mobi.quarador.music.api.APITest;

public class SetPreferencesCallback implements ApiCallback {
    public SetPreferencesCallback(APITest api) {
    }

    @Override
    public void onSuccess(Object result) {
        AppLogger.instance.log("setPreferences - onSuccess, o = " + result);
    }

    @Override
    public void onError(Object errorDetails) {
        AppLogger.instance.log("setPreferences - onError, o = " + errorDetails);
    }
}
