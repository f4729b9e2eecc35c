/*
 * Handles a Firebase instance-ID token refresh: logs the previously stored token and the new one
 * as a "SystemPushTokenRefresh" analytics event, stores the new token under FCM_LAST_TOKEN for the
 * next refresh, then passes the user id and the artist-login flag to
 * AdConfigHolder.setUserProperty.
 */
package mobi.quarador.music.standard.service;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

import app.analytics.EventParams;
import app.analytics2.AnalyticsManager;
import network.remote.api.AdConfigHolder;
import mobi.quarador.music.standard.application.SysApplication;
import util.log.AppLogger;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {

    @Override
    public void onTokenRefresh() {
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();

        AppLogger.Logger.debug("FCM token: " + refreshedToken + ", userId: " + SysApplication.userId);
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(MyFirebaseInstanceIDService.this);
        // Empty on the first refresh, when no token has been stored yet.
        String originToken = pref.getString("FCM_LAST_TOKEN", "");
        AnalyticsManager mAnalytics = SysApplication.instance.getAnalyticsClient();
        EventParams p = new EventParams();
        p.setProperty("original", originToken);
        p.setProperty("new", refreshedToken);
        mAnalytics.logEvent("SystemPushTokenRefresh", p, true);
        pref.edit().putString("FCM_LAST_TOKEN", refreshedToken).apply();

        AdConfigHolder.setUserProperty(SysApplication.userId, SysApplication.instance.isArtistAndLoggedIn());
    }
}
