package d.a.a.pushsync;

import app.analytics.EventParams;

import app.analytics2.AnalyticsManager;

import common.util.push.AdConfigHolder;

import mobi.quarador.music.standard.application.SysApplication;

/**
 * Final step of removing all channels; whatever the status, it hands off to the parent's
 * completion callback.
 */
public class AllChannelsUnsubCallback extends k.n.a.f.a
{
	public final PnUnsubscribeCallback parentCallback;

	public AllChannelsUnsubCallback(PnUnsubscribeCallback parentCallback)
	{
		this.parentCallback = parentCallback;
	}

	@Override
	public void a(final Object result, k.n.a.k.b.b status)
	{
		k.n.a.k.b.e.c resultCast = (k.n.a.k.b.e.c) result;

		AnalyticsManager analyticsManager = SysApplication.instance.getAnalyticsClient();
		EventParams params = new EventParams();
		params.setAction("removePushNotificationsFromChannels");
		params.setError2(status.c);
		analyticsManager.logEvent("SystemPbnbResponse", params, true);

		timber.log.Timber.d("unsubPubNubAllChannels - status.isError(): " + status.c);
		timber.log.Timber.v("unsubPubNubAllChannels - result: " + resultCast);
		// Called on error as well, so the unsubscribe flow always finishes once the remove request
		// answers.
		AdConfigHolder.completeUnsubscribe(parentCallback.completionCallback);
	}
}
