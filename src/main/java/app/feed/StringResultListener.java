/*
 * Callback receiving one string result, such as AddCommentTask's decoded server reply.
 */
package app.feed;

public interface StringResultListener {
    void onResult(String result);
}
