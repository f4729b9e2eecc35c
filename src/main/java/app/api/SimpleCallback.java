/*
 * Collapses both outcomes into onComplete and discards the result or error object, so subclasses
 * learn only that the call finished.
 */
package app.api;

public abstract class SimpleCallback implements ApiCallback {

    @Override
    public void onSuccess(Object o) {
        onComplete();
    }

    @Override
    public void onError(Object o) {
        onComplete();
    }

    public abstract void onComplete();
}
