/*
 * A callback with one method, run when the work completes.
 */
package app.boost;

public interface CompletionCallback {

    public void onComplete();

}
