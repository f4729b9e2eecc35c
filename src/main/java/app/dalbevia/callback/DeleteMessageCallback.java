/*
 * Handles the result of a delete request for a fan feed post. On success, every adapter post with
 * the same id gets a deleted-message article and a redraw. When the adapter has a handler, a
 * fragment refresh is scheduled 1500 ms later. Success and error both hide the progress indicator.
 */
package app.dalbevia.callback;

import android.os.Handler;

import app.api.ApiCallback;
import app.dalbevia.adapter.DalbeViaAdapter;
import app.model.FanFeed;

import mobi.quarador.music.standard.mainView.viewHolder.DalbeViaHolder;

public class DeleteMessageCallback implements ApiCallback {
	public final DalbeViaHolder holder;
	public final FanFeed item;

	public DeleteMessageCallback(DalbeViaHolder holder, FanFeed item) {
		this.holder = holder;
		this.item = item;
	}

	@Override
	public void onSuccess(Object result) {
		DalbeViaAdapter adapter = holder.feedActions;
		FanFeed deleted = item;
		// i tracks each post's adapter position, so notifyItemChanged redraws the matching row.
		int i = 0;
		// mark every matching entry as deleted
		for (FanFeed feed : adapter.posts) {
			if (deleted.id == feed.id) {
				feed.content.setArticle("[{\"t\":0,\"w\":\"[This message is deleted]\"}]");
				adapter.notifyItemChanged(i);
			}
			i++;
		}
		Handler handler = adapter.handler;
		if (handler != null) {
			handler.postDelayed(() -> adapter.refreshFragment(), 1500L);
		}
		DalbeViaHolder.setProgressVisible(holder, false);
	}

	@Override
	public void onError(Object error) {
		DalbeViaHolder.setProgressVisible(holder, false);
	}
}
