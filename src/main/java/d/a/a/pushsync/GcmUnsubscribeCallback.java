/*
 * Receives the list of channels PubNub currently has the device token provisioned on, and removes
 * those missing from the list ChannelSyncTask just kept. The stale channels are sent in one
 * removal request, which GcmRemoveCallback answers. Nothing is removed when the audit returns no
 * channels, when no PubNub client is available, or when regId is empty.
 */
package d.a.a.pushsync;

import android.text.TextUtils;

import app.analytics.EventParams;

import app.analytics2.AnalyticsManager;

import java.util.List;

import network.remote.api.AdConfigHolder;

import mobi.quarador.music.standard.application.SysApplication;

public final class GcmUnsubscribeCallback extends com.pubnub.api.callbacks.PNCallback
{
	/**
	 * Holds the channel names kept by ChannelSyncTask; they are compared against the provisioned
	 * names, so the entries are strings.
	 */
	public final List channelNames;
	public final String regId;

	public GcmUnsubscribeCallback(List channelNames, String regId)
	{
		this.channelNames = channelNames;
		this.regId = regId;
	}

	@Override
	public void onResponse(final Object result, com.pubnub.api.models.consumer.PNStatus status)
	{
		com.pubnub.api.models.consumer.push.PNPushListProvisionsResult resultCast = (com.pubnub.api.models.consumer.push.PNPushListProvisionsResult) result;

		AnalyticsManager analyticsManager = SysApplication.instance.getAnalyticsClient();
		EventParams params = new EventParams();
		params.setAction("auditPushChannelProvisions");
		params.setError(status.isError());
		analyticsManager.logEvent("SystemPbnbResponse", params, true);

		// A null result leaves pnChannels null, and the method ends after logging.
		List<String> pnChannels = result == null ? null : resultCast.getChannels();
		timber.log.Timber.d("syncGCMChannels - escapexChannels: " + channelNames);
		timber.log.Timber.d("syncGCMChannels - pnChannels: " + pnChannels);
		if (pnChannels != null && pnChannels.size() > 0) {
			// The channels to drop are computed from the provisioned list against the kept list;
			// an empty result sends no request.
			List<String> removeChannels = AdConfigHolder.difference(pnChannels, channelNames);
			if (removeChannels.size() > 0) {
				if (removeChannels.size() <= 0) {
					timber.log.Timber.w("unsubPubNubGCMChannel - channelNames is empty!!!");
				} else {
					com.pubnub.api.PubNub pubNub = AdConfigHolder.getPubNub();
					if (pubNub == null) {
						timber.log.Timber.w("unsubPubNubGCMChannel - pubnub is null!!!");
					} else if (TextUtils.isEmpty(regId)) {
						timber.log.Timber.w("unsubPubNubGCMChannel - regId is empty!!!");
					} else {
						timber.log.Timber.d("unsubPubNubGCMChannel - regId: " + regId);
						timber.log.Timber.d("unsubPubNubGCMChannel - remove: " + removeChannels);
						// The builder receives the device id, the channel list and the push type
						// before async sends it.
						com.pubnub.api.endpoints.push.RemoveChannelsFromPush removeBuilder = pubNub.removePushNotificationsFromChannels();
						removeBuilder.deviceId(regId);
						removeBuilder.channels(removeChannels);
						removeBuilder.pushType(com.pubnub.api.enums.PNPushType.GCM);
						removeBuilder.async(new GcmRemoveCallback());
					}
				}
			}
		}
	}
}
