/*
 * Single-method notification handed through the unsubscribe flow and passed to
 * AdConfigHolder.completeUnsubscribe when that flow ends.
 */
package d.a.a.pushsync;

public interface CompletionCallback
{
	void onComplete();
}
