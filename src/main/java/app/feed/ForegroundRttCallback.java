/*
 * Records round-trip time for the foreground request as a "SystemRtt" analytics event tagged with
 * the "/foreground" endpoint.
 */
package app.feed;

import app.analytics.EventParams;
import app.analytics2.AnalyticsManager;

import mobi.quarador.music.standard.application.SysApplication;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

public final class ForegroundRttCallback implements Callback<String> {

    @Override
    public void onFailure(Call<String> call, Throwable t) {
        Timber.d("activityForeground - onFailure - t: " + t, new Object[0]);
        // On failure the rtt field carries a code instead of a time: -1 when the network is up, -2
        // when it is down.
        int rttErrorCode = SysApplication.instance.isNetworkAvailable() ? -1 : -2;
        AnalyticsManager analyticsClient = SysApplication.instance.getAnalyticsClient();
        EventParams params = new EventParams();
        params.setProperty("endpoint", "/foreground");
        params.setRtt(rttErrorCode);
        // errMsg may be null when the throwable has no message.
        params.setProperty("errMsg", t.getMessage());
        analyticsClient.logEvent("SystemRtt", params);
    }

    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        if (response.raw() != null) {
            // Uses the OkHttp timestamps of the raw response; for example sent at 1000 ms and
            // received at 1250 ms gives 250.
            long rtt = response.raw().receivedResponseAtMillis() - response.raw().sentRequestAtMillis();
            // Zero or negative differences are not logged.
            if (rtt > 0) {
                AnalyticsManager analyticsClient = SysApplication.instance.getAnalyticsClient();
                EventParams params = new EventParams();
                params.setProperty("endpoint", "/foreground");
                params.setRtt(rtt);
                analyticsClient.logEvent("SystemRtt", params);
            }
        }
        Timber.d("activityForeground - onResponse - code: " + response.code(), new Object[0]);
    }
}
