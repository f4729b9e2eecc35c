/*
 * Logs PubNub's answer to removing stale channels from the device's push registration: an
 * analytics event tagged removePushNotificationsFromChannels with the status error flag, plus
 * debug output. Unlike AllChannelsUnsubCallback, it signals no completion.
 */
package d.a.a.pushsync;

import app.analytics.EventParams;

import app.analytics2.AnalyticsManager;

import mobi.quarador.music.standard.application.SysApplication;

public final class GcmRemoveCallback extends com.pubnub.api.callbacks.PNCallback
{
	@Override
	public void onResponse(final Object result, com.pubnub.api.models.consumer.PNStatus status)
	{
		com.pubnub.api.models.consumer.push.PNPushRemoveChannelResult resultCast = (com.pubnub.api.models.consumer.push.PNPushRemoveChannelResult) result;

		AnalyticsManager analyticsManager = SysApplication.instance.getAnalyticsClient();
		EventParams params = new EventParams();
		params.setAction("removePushNotificationsFromChannels");
		params.setError(status.isError());
		analyticsManager.logEvent("SystemPbnbResponse", params, true);

		timber.log.Timber.d("unsubPubNubGCMChannel - status.isError(): " + status.isError());
		timber.log.Timber.v("unsubPubNubGCMChannel - result: " + resultCast);
	}
}
