/*
 * Handles PubNub's answer to adding push notification channels. It logs a SystemPbnbResponse
 * analytics event whose error flag mirrors the status, then writes the status and result to the
 * debug log. It changes no state and starts no further calls.
 */
package d.a.a.pushsync;

import app.analytics.EventParams;

import app.analytics2.AnalyticsManager;

import mobi.quarador.music.standard.application.SysApplication;

public final class AddPushChannelsCallback extends com.pubnub.api.callbacks.PNCallback
{
	public AddPushChannelsCallback()
	{

	}

	@Override
	public void onResponse(final Object result, com.pubnub.api.models.consumer.PNStatus status)
	{
		com.pubnub.api.models.consumer.push.PNPushAddChannelResult resultCast = (com.pubnub.api.models.consumer.push.PNPushAddChannelResult) result;

		AnalyticsManager analyticsManager = SysApplication.instance.getAnalyticsClient();
		EventParams params = new EventParams();
		params.setAction("addPushNotificationsOnChannels");
		params.setError(status.isError());
		analyticsManager.logEvent("SystemPbnbResponse", params, true);

		timber.log.Timber.d("status.isError(): " + status.isError());
		timber.log.Timber.v("result: " + resultCast);
	}
}
