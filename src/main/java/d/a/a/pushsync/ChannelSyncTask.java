/*
 * Background job that fetches the server's channel list, using the guest endpoint when userId is 0
 * and the user endpoint otherwise. It then registers the device token on the channels that pass
 * the filters. Afterwards it audits which channels PubNub has the token provisioned on and hands
 * the kept names to GcmUnsubscribeCallback, which removes the rest. Fetch errors are only logged,
 * and they leave the list null, so nothing is added or audited.
 */
package d.a.a.pushsync;

import android.os.AsyncTask;

import io.swagger.client.rms.model.ChannelInfo;

import java.util.ArrayList;
import java.util.List;

import network.remote.api.AdConfigHolder;

import mobi.quarador.music.standard.application.SysApplication;

import retrofit2.Response;

public final class ChannelSyncTask extends AsyncTask<String, Void, Object>
{
	public final long userId;
	public final boolean includeArtistChannels;

	public ChannelSyncTask(long userId, boolean includeArtistChannels)
	{
		this.userId = userId;
		this.includeArtistChannels = includeArtistChannels;
	}

	@Override
	public Object doInBackground(String[] regIds)
	{
		List<ChannelInfo> channelInfoList = null;
		if (userId == 0) {
			try {
				Response<List<ChannelInfo>> escapexChannelRet = AdConfigHolder.getRmsApi()
						.guestStorePackageNameChannelsGet(SysApplication.instance.getDisplayPackageName()).execute();
				channelInfoList = escapexChannelRet.body();
			} catch (final Exception e) {
				timber.log.Timber.d(e, "getGuestChannels error: ");
			}
		} else {
			try {
				Response<List<ChannelInfo>> escapexChannelRet = AdConfigHolder.getRmsApi().usersUserIdChannelsGet(userId, SysApplication.instance.getDisplayPackageName()).execute();
				channelInfoList = escapexChannelRet.body();
			} catch (final Exception e) {
				timber.log.Timber.d(e, "getEscapexChannels error: ");
			}
		}
		if (channelInfoList != null && channelInfoList.size() > 0) {
			List<String> channelNames = new ArrayList<>();
			for (ChannelInfo channelInfo : channelInfoList) {
				timber.log.Timber.d("sync: channelInfo: " + channelInfo.toString());
				// Without this condition if field is not sent (null), take as true
				boolean isChannelAvailableForApp = (channelInfo.getForPushNotification() == null) || channelInfo.getForPushNotification();
				boolean isChannelAvailableForArtist = (channelInfo.getForArtist() == null) || channelInfo.getForArtist();
				if (isChannelAvailableForApp) {
					String channelName = channelInfo.getName();
					if (!isChannelAvailableForArtist || includeArtistChannels)
						channelNames.add(channelName);
				}
			}
			// Only the first element is read, so the task must be executed with at least one
			// registration id.
			String registrationId = regIds[0];
			if (channelNames.size() > 0)
				AdConfigHolder.addPushChannels(channelNames, registrationId);
			// The audit runs even when no channel was kept, so the callback still compares the
			// provisioned channels against the empty list.
			AdConfigHolder.auditPushChannels(new GcmUnsubscribeCallback(channelNames, registrationId), registrationId);
		}
		return null;
	}
}
