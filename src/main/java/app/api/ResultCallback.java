package app.api;

/**
 * Callback receiving a single result object
 */
public interface ResultCallback {
    /**
     * Receives a success or error value, depending on where it is passed.
     */
    void onResult(Object result);
}
