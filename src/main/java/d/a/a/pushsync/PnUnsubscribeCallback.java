package d.a.a.pushsync;

import java.util.List;

import app.analytics.EventParams;

import app.analytics2.AnalyticsManager;

import common.util.push.AdConfigHolder;

import mobi.quarador.music.standard.application.SysApplication;

/**
 * Audit handler for a full unsubscribe: removes push from every channel provisioned for regId,
 * then completes.
 */
public final class PnUnsubscribeCallback extends k.n.a.f.a
{
	public final k.n.a.b pubNub;
	public final String regId;
	public final CompletionCallback completionCallback;

	public PnUnsubscribeCallback(k.n.a.b pubNub, String regId, CompletionCallback completionCallback)
	{
		this.pubNub = pubNub;
		this.regId = regId;
		this.completionCallback = completionCallback;
	}

	@Override
	public void a(final Object result, k.n.a.k.b.b status)
	{
		k.n.a.k.b.e.b resultCast = (k.n.a.k.b.e.b) result;

		AnalyticsManager analyticsManager = SysApplication.instance.getAnalyticsClient();
		EventParams params = new EventParams();
		params.setAction("auditPushChannelProvisions");
		params.setError2(status.c);
		analyticsManager.logEvent("SystemPbnbResponse", params, true);

		List<String> pnChannels = result == null ? null : resultCast.a_4;
		timber.log.Timber.d("unsubPubNubAllChannels - pnChannels: " + pnChannels);
		// With no provisioned channels there is nothing to remove, so completion runs at once
		// instead of after a remove call.
		if (pnChannels != null && pnChannels.size() > 0) {
			k.n.a.g.d.c removeBuilder = pubNub.d();
			removeBuilder.a(regId);
			removeBuilder.a(pnChannels);
			removeBuilder.a(k.n.a.h.d_2.GCM);
			removeBuilder.a(new AllChannelsUnsubCallback(this));
		} else {
			AdConfigHolder.completeUnsubscribe(completionCallback);
		}
	}
}
