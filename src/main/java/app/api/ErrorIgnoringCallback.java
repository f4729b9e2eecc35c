/*
 * Base callback for callers that handle only success; errors are dropped without any action.
 */
package app.api;

public abstract class ErrorIgnoringCallback implements ApiCallback {

    @Override
    public void onError(Object o) {
    }
}
