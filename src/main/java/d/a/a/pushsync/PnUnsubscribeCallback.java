/*
 * First stage of removing the device token from every push channel. It receives PubNub's audit of
 * the channels provisioned for regId and sends one removal request covering all of them;
 * AllChannelsUnsubCallback then finishes the sequence. When the audit lists no channels,
 * completion is signalled at once, so completionCallback reaches completeUnsubscribe on either
 * path.
 */
package d.a.a.pushsync;

import java.util.List;

import app.analytics.EventParams;

import app.analytics2.AnalyticsManager;

import network.remote.api.AdConfigHolder;

import mobi.quarador.music.standard.application.SysApplication;

public final class PnUnsubscribeCallback extends com.pubnub.api.callbacks.PNCallback
{
	/**
	 * The client, regId and completionCallback are kept so the removal request and the follow-up
	 * callback can use them after the audit returns.
	 */
	public final com.pubnub.api.PubNub pubNub;
	public final String regId;
	public final CompletionCallback completionCallback;

	public PnUnsubscribeCallback(com.pubnub.api.PubNub pubNub, String regId, CompletionCallback completionCallback)
	{
		this.pubNub = pubNub;
		this.regId = regId;
		this.completionCallback = completionCallback;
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

		List<String> pnChannels = result == null ? null : resultCast.getChannels();
		timber.log.Timber.d("unsubPubNubAllChannels - pnChannels: " + pnChannels);
		if (pnChannels != null && pnChannels.size() > 0) {
			com.pubnub.api.endpoints.push.RemoveChannelsFromPush removeBuilder = pubNub.removePushNotificationsFromChannels();
			removeBuilder.deviceId(regId);
			removeBuilder.channels(pnChannels);
			removeBuilder.pushType(com.pubnub.api.enums.PNPushType.GCM);
			// Passing this lets AllChannelsUnsubCallback reach completionCallback once the removal
			// is answered.
			removeBuilder.async(new AllChannelsUnsubCallback(this));
		} else {
			AdConfigHolder.completeUnsubscribe(completionCallback);
		}
	}
}
