/*
 * Final step of removing the device token from every push channel. When PubNub answers the removal
 * request, it logs an analytics event and debug output, then signals that the whole sequence has
 * ended through the parent PnUnsubscribeCallback's completion callback.
 */
package d.a.a.pushsync;

import app.analytics.EventParams;

import app.analytics2.AnalyticsManager;

import network.remote.api.AdConfigHolder;

import mobi.quarador.music.standard.application.SysApplication;

public class AllChannelsUnsubCallback extends com.pubnub.api.callbacks.PNCallback
{
	public final PnUnsubscribeCallback parentCallback;

	public AllChannelsUnsubCallback(PnUnsubscribeCallback parentCallback)
	{
		this.parentCallback = parentCallback;
	}

	@Override
	public void onResponse(final Object result, com.pubnub.api.models.consumer.PNStatus status)
	{
		com.pubnub.api.models.consumer.push.PNPushRemoveChannelResult resultCast = (com.pubnub.api.models.consumer.push.PNPushRemoveChannelResult) result;

		AnalyticsManager analyticsManager = SysApplication.instance.getAnalyticsClient();
		EventParams params = new EventParams();
		params.setAction("removePushNotificationsFromChannels");
		params.setError(status.isError());
		analyticsManager.logEvent("SystemPbnbResponse", params, true);

		timber.log.Timber.d("unsubPubNubAllChannels - status.isError(): " + status.isError());
		timber.log.Timber.v("unsubPubNubAllChannels - result: " + resultCast);
		// This runs whether or not the status reports an error, so completion is signalled once
		// the removal has been answered either way.
		AdConfigHolder.completeUnsubscribe(parentCallback.completionCallback);
	}
}
