/*
 * Error passed to ApiCallback.onError; only the message is stored as a field.
 */
package app.api;

public class ErrorInfo {
    public String message;

    public ErrorInfo(int code, String message) {
        this.message = message;
    }
}
