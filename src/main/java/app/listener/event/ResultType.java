/*
 * Outcomes passed to ResultListener: cancelled, failed or succeeded.
 */
package app.listener.event;

public enum ResultType {
    onCancel, onFail, onSuccess
}
