package app.analytics2;

import android.content.Context;
import android.preference.PreferenceManager;

import java.util.Map;

import app.analytics.EventParams;
import app.analytics.UserProfile;

import k.b.a.Amplitude;
import k.b.a.AmplitudeClient;
import k.b.a.Identify;

import org.json.JSONObject;

/**
 * Sends to the default Amplitude instance only. The named test and prod instances are fed by
 * AmplitudeUserProperties and AnalyticsManager.
 */
public class AmplitudeTracker extends AbstractEventTracker implements ProviderTracker {

    public static AmplitudeTracker instance;

    public static Context mContext;

    public AmplitudeTracker() {
    }

    @Override
    public void logEvent(String eventName) {
        sendEvent(eventName);
    }

    /**
     * Unsets exactly the seven fields that setUserProperties sets only when signed in. The "-" is
     * a placeholder value that an unset call still requires.
     */
    @Override
    public void clearUserProperties() {
        Identify identify = new Identify();
        identify.a("$unset", "gender", "-");
        identify.a("$unset", "age", "-");
        identify.a("$unset", "memberCode", "-");
        identify.a("$unset", "memberId", "-");
        identify.a("$unset", "authsrc", "-");
        identify.a("$unset", "displayName", "-");
        identify.a("$unset", "userId", "-");

        AmplitudeClient amplitude = Amplitude.getInstance();
        amplitude.identify(identify);
    }

    @Override
    public void logEvent(String eventName, Map<String, Object> eventProperties) {
        sendEvent(eventName, eventProperties);
    }

    @Override
    public void logEvent(String eventName, Map<String, Object> eventProperties, boolean bool) {
        sendEvent(eventName, eventProperties, bool);
    }

    /**
     * Casts without a check, so it only works when the group is an AnalyticsManager.
     */
    public void registerWith(TrackerGroup trackerGroup) {
        ((AnalyticsManager) trackerGroup).trackers.add(this);
    }

    @Override
    public void setUserProperties() {
        UserProfile instance2 = UserProfile.getInstance();
        // Uses the static mContext, which AnalyticsManager.initialize assigns before it first
        // calls this.
        boolean z = PreferenceManager.getDefaultSharedPreferences(mContext).getBoolean("isLogin", false);

        Identify identify = new Identify();
        identify.a("$set", "app_id", instance2.appId);
        identify.a("$set", "deviceUdid", instance2.deviceUdid);
        identify.a("subscriber", instance2.subscriber);
        identify.a("$set", "googleplay", Integer.valueOf(instance2.googlePlay));
        identify.a("admin", instance2.admin);
        identify.a("signin", z);
        identify.a("$set", "networktype", instance2.networkType);
        identify.a("spotify", instance2.spotify);
        identify.a("mute", instance2.mute);
        identify.a("videoauto", instance2.videoAuto);
        identify.a("musicauto", instance2.musicAuto);
        identify.a("notification", instance2.notification);
        identify.a("$set", "subPlatform", instance2.subPlatform);
        identify.a("$set", "installfrom", "Google Play");

        if (z) {
            identify.a("$set", "gender", instance2.gender);
            identify.a("$set", "age", instance2.age);
            identify.a("$set", "memberCode", instance2.memberCode);
            identify.a("$set", "memberId", instance2.memberId);
            identify.a("$set", "authsrc", instance2.authSrc);
            identify.a("$set", "displayName", instance2.displayName);
            identify.a("$set", "userId", instance2.userId);
        }
        Amplitude.getInstance().identify(identify);
    }

    @Override
    public void sendEvent(String eventName) {
        Amplitude.getInstance().a(eventName, null, false);

        timber.log.Timber.v("eventName = " + eventName, new Object[0]);
    }

    @Override
    public void sendEvent(String eventName, Map<String, Object> eventProperties) {
        // A null map is passed straight to JSONObject here, unlike the three-argument overload,
        // which substitutes an empty EventParams.
        JSONObject emptyJo = new JSONObject(eventProperties);
        Amplitude.getInstance().a(eventName, emptyJo, false);

        timber.log.Timber.v("eventName = " + eventName + ", property = " + eventProperties, new Object[0]);
    }

    @Override
    public void sendEvent(String eventName, Map<String, Object> eventProperties, boolean bool) {
        boolean isOutOfSession = bool;
        JSONObject jo;
        // A null map is replaced with an empty EventParams, so the event is still logged.
        if (eventProperties != null) {
            jo = new JSONObject(eventProperties);
        } else {
            jo = new JSONObject(new EventParams());
        }

        // The third argument tells the client to log the event outside the current session.
        Amplitude.getInstance().a(eventName, jo, isOutOfSession);

        timber.log.Timber.v("eventName = " + eventName + ", property = " + eventProperties + ", outOfSession = " + isOutOfSession, new Object[0]);
    }
}
