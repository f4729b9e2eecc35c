/*
 * Receives the result of fetching a single feed post. When the payload is a FeedGetPostResponse,
 * it wraps the data in a FeedPostItem and passes it, with the manager's current state, to the
 * application's post manager. Errors are only logged.
 */
package d.a.a.pushsync;

import app.api.ApiCallback;

import app.model.FeedPostItem;

import io.swagger.client.feed.model.FeedGetPostResponse;

import mobi.quarador.music.standard.application.SysApplication;

public class FeedPostCallback implements ApiCallback
{
	public FeedPostCallback(PubNubListener listener)
	{
	}

	@Override
	public void onError(final Object error)
	{
		timber.log.Timber.w("PubNubAction: get new post error");
	}

	@Override
	public void onSuccess(final Object obj)
	{
		if (obj instanceof FeedGetPostResponse) {
			SysApplication.instance.getDalbeViaManager().updatePost(new FeedPostItem(((FeedGetPostResponse)obj).getData()), SysApplication.instance.getDalbeViaManager().getState());
		}
	}
}
