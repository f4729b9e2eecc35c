package app.api;

import retrofit2.Call;

/**
 * Interface used to delay creation of requests until needed,
 * allowing to relogin and try to request again
 */

public interface CallProvider <E extends Exception> {
    /**
     * Called again on each retry so every attempt gets a new request.
     */
    Call createCall() throws E;
}
