/*
 * Two-method callback that reports only whether an operation succeeded or failed, carrying no
 * data.
 */
package d.a.a.e.callback;

public interface ResultCallback
{
	void onSuccess();

	void onFailure();
}
