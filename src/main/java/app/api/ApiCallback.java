/*
 * Callback with one success path and one error path; the payload type depends on the call.
 */
package app.api;

public interface ApiCallback {

    void onSuccess(Object o);

    void onError(Object o);
}
