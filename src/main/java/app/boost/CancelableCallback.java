/*
 * A completion callback that can also be told the work was cancelled.
 */
package app.boost;

public interface CancelableCallback extends CompletionCallback {

    public void onCancel();
}
