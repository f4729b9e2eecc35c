/*
 * Brings the channel list reported by AdConfigHolder.getPushChannels in line with the inbox
 * channels returned by the server. When that list has entries, it unsubscribes the channels the
 * server no longer lists and subscribes the server channels not yet present. When it is null or
 * empty, it subscribes every server channel. Other payload types and errors are ignored.
 */
package d.a.a.pushsync;

import app.api.ErrorIgnoringCallback;

import io.swagger.client.inbox.model.InboxChannel;
import io.swagger.client.inbox.model.InboxGetChannelsResponse;

import java.util.ArrayList;
import java.util.List;

import network.remote.api.AdConfigHolder;

public final class InboxChannelsCallback extends ErrorIgnoringCallback
{
	@Override
	public void onSuccess(final Object object)
	{
		if (object instanceof InboxGetChannelsResponse) {
			List<InboxChannel> data = ((InboxGetChannelsResponse) object).getData();
			List<String> escapexChannels = new ArrayList<>();
			// Each inbox channel contributes only its name, in server order.
			for (InboxChannel inboxChannel : data) {
				escapexChannels.add(inboxChannel.getChannelName());
			}

			List<String> pnChannels = AdConfigHolder.getPushChannels();
			timber.log.Timber.d("syncSubChannels - escapexChannels: " + escapexChannels);
			timber.log.Timber.d("syncSubChannels - pnChannels: " + pnChannels);
			if (pnChannels != null && pnChannels.size() > 0) {
				final List<String> removeChannels = AdConfigHolder.difference(pnChannels, escapexChannels);
				AdConfigHolder.unsubscribeChannels(removeChannels);
				final List<String> addChannels = AdConfigHolder.difference(escapexChannels, pnChannels);
				AdConfigHolder.subscribeChannels(addChannels);
			} else {
				// With no local channels there is nothing to compare, so the whole server list is
				// subscribed directly.
				AdConfigHolder.subscribeChannels(escapexChannels);
			}
		}
	}
}
