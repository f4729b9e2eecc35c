/*
 * Sends events and user properties to the default Amplitude client, which
 * AnalyticsManager.initialize sets up before it creates and registers this tracker. Each logEvent
 * overload passes straight to the matching sendEvent, which turns the property map into a
 * JSONObject and writes a verbose log line. User properties come from UserProfile and the isLogin
 * preference read through mContext. The seven member fields are set only when signed in, and
 * clearUserProperties unsets them.
 */
package app.analytics2;

import android.content.Context;
import android.preference.PreferenceManager;

import java.util.Map;

import app.analytics.EventParams;
import app.analytics.UserProfile;

import com.amplitude.api.Amplitude;
import com.amplitude.api.AmplitudeClient;
import com.amplitude.api.Identify;

import org.json.JSONObject;

public class AmplitudeTracker extends AbstractEventTracker implements ProviderTracker {

    /**
     * Created once and assigned by AnalyticsManager.initialize, which also fills mContext and
     * initializes the default Amplitude client at the same time.
     */
    public static AmplitudeTracker instance;

    /**
     * setUserProperties reads the isLogin preference through this context, so it must be assigned
     * before that call.
     */
    public static Context mContext;

    public AmplitudeTracker() {
    }

    @Override
    public void logEvent(String eventName) {
        sendEvent(eventName);
    }

    /**
     * Unsets only the seven member fields that setUserProperties adds when signed in; device and
     * settings fields stay on the default client.
     */
    @Override
    public void clearUserProperties() {
        Identify identify = new Identify();
        identify.unset("gender");
        identify.unset("age");
        identify.unset("memberCode");
        identify.unset("memberId");
        identify.unset("authsrc");
        identify.unset("displayName");
        identify.unset("userId");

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
     * Adds this tracker to AnalyticsManager's list so its broadcast calls reach it; any other
     * TrackerGroup implementation fails the cast with ClassCastException.
     */
    public void registerWith(TrackerGroup trackerGroup) {
        ((AnalyticsManager) trackerGroup).trackers.add(this);
    }

    /**
     * Device and settings fields are always sent. Member fields are added only when isLogin is
     * true, so after sign-out the client keeps its earlier member values until clearUserProperties
     * unsets them.
     */
    @Override
    public void setUserProperties() {
        UserProfile instance2 = UserProfile.getInstance();
        boolean z = PreferenceManager.getDefaultSharedPreferences(mContext).getBoolean("isLogin", false);

        Identify identify = new Identify();
        identify.set("app_id", instance2.appId);
        identify.set("deviceUdid", instance2.deviceUdid);
        identify.set("subscriber", instance2.subscriber);
        identify.set("googleplay", Integer.valueOf(instance2.googlePlay));
        identify.set("admin", instance2.admin);
        identify.set("signin", z);
        identify.set("networktype", instance2.networkType);
        identify.set("spotify", instance2.spotify);
        identify.set("mute", instance2.mute);
        identify.set("videoauto", instance2.videoAuto);
        identify.set("musicauto", instance2.musicAuto);
        identify.set("notification", instance2.notification);
        identify.set("subPlatform", instance2.subPlatform);
        identify.set("installfrom", "Google Play");

        if (z) {
            identify.set("gender", instance2.gender);
            identify.set("age", instance2.age);
            identify.set("memberCode", instance2.memberCode);
            identify.set("memberId", instance2.memberId);
            identify.set("authsrc", instance2.authSrc);
            identify.set("displayName", instance2.displayName);
            identify.set("userId", instance2.userId);
        }
        Amplitude.getInstance().identify(identify);
    }

    @Override
    public void sendEvent(String eventName) {
        // Sends no properties and marks the event as in-session.
        Amplitude.getInstance().logEvent(eventName, null, false);

        timber.log.Timber.v("eventName = " + eventName, new Object[0]);
    }

    @Override
    public void sendEvent(String eventName, Map<String, Object> eventProperties) {
        // A null map is replaced with an empty EventParams, as in the three-argument overload.
        JSONObject emptyJo = new JSONObject(eventProperties != null ? eventProperties : new EventParams());
        Amplitude.getInstance().logEvent(eventName, emptyJo, false);

        timber.log.Timber.v("eventName = " + eventName + ", property = " + eventProperties, new Object[0]);
    }

    @Override
    public void sendEvent(String eventName, Map<String, Object> eventProperties, boolean bool) {
        // Passed to Amplitude as its out-of-session flag; AnalyticsManager forwards it unchanged
        // from its own three-argument logEvent.
        boolean isOutOfSession = bool;
        JSONObject jo;
        if (eventProperties != null) {
            jo = new JSONObject(eventProperties);
        } else {
            jo = new JSONObject(new EventParams());
        }

        Amplitude.getInstance().logEvent(eventName, jo, isOutOfSession);

        timber.log.Timber.v("eventName = " + eventName + ", property = " + eventProperties + ", outOfSession = " + isOutOfSession, new Object[0]);
    }
}
