/*
 * Logs the outcome of a preferences read through AppLogger, writing the result or error object as
 * text, and changes no screen state.
 */
package app.api;

import util.log.AppLogger;

import mobi.quarador.music.api.APITest;

public class GetPreferencesCallback implements ApiCallback {
    public GetPreferencesCallback(APITest api) {
    }

    @Override
    public void onSuccess(Object result) {
        AppLogger.instance.log("getPreferences - onSuccess, o = " + result);
    }

    @Override
    public void onError(Object errorDetails) {
        AppLogger.instance.log("getPreferences - onError, o = " + errorDetails);
    }
}
