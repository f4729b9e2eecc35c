package d.a.a.pushsync;

import app.analytics.EventParams;

import app.analytics2.AnalyticsManager;

import mobi.quarador.music.standard.application.SysApplication;

/**
 * Logs the outcome of removing push from stale channels; it does nothing beyond analytics and
 * logging.
 */
public final class GcmRemoveCallback extends k.n.a.f.a
{
	@Override
	public void a(final Object result, k.n.a.k.b.b status)
	{
		k.n.a.k.b.e.c resultCast = (k.n.a.k.b.e.c) result;

		AnalyticsManager analyticsManager = SysApplication.instance.getAnalyticsClient();
		EventParams params = new EventParams();
		params.setAction("removePushNotificationsFromChannels");
		params.setError2(status.c);
		analyticsManager.logEvent("SystemPbnbResponse", params, true);

		timber.log.Timber.d("unsubPubNubGCMChannel - status.isError(): " + status.c);
		timber.log.Timber.v("unsubPubNubGCMChannel - result: " + resultCast);
	}
}
