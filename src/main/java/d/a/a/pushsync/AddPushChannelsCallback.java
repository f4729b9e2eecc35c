package d.a.a.pushsync;

import app.analytics.EventParams;

import app.analytics2.AnalyticsManager;

import mobi.quarador.music.standard.application.SysApplication;

/**
 * Logs the result of adding push channels as an analytics event and debug output; it triggers no
 * further action.
 */
public final class AddPushChannelsCallback extends k.n.a.f.a
{
	public AddPushChannelsCallback()
	{

	}

	@Override
	public void a(final Object result, k.n.a.k.b.b status)
	{
		k.n.a.k.b.e.a resultCast = (k.n.a.k.b.e.a) result;

		AnalyticsManager analyticsManager = SysApplication.instance.getAnalyticsClient();
		EventParams params = new EventParams();
		params.setAction("addPushNotificationsOnChannels");
		params.setError2(status.c);
		analyticsManager.logEvent("SystemPbnbResponse", params, true);

		timber.log.Timber.d("status.isError(): " + status.c);
		timber.log.Timber.v("result: " + resultCast);
	}
}
