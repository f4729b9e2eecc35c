/*
 * Sends events to Facebook App Events through a static AppEventsLogger, merging each event's
 * properties with a snapshot of the user's profile and settings and converting the result to a
 * Bundle. AnalyticsManager.initialize creates the instance and assigns the logger and context but
 * does not register it in its trackers list. Events therefore reach it only through
 * sendEventToActiveTracker. The user-property methods are empty because the profile travels with
 * each event.
 */
package app.analytics2;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.facebook.appevents.AppEventsLogger;

import java.util.HashMap;
import java.util.Map;

import app.analytics.UserProfile;

public class FacebookTracker extends AbstractEventTracker implements ProviderTracker {

    /**
     * These are assigned by AnalyticsManager.initialize. sendEvent throws NullPointerException
     * while logger is null, and the two-argument form also needs mContext to read the isLogin
     * preference.
     */
    public static FacebookTracker instance;
    public static Context mContext;
    public static AppEventsLogger logger;

    public FacebookTracker() {
    }

    @Override
    public void logEvent(String eventName) {
        sendEvent(eventName);
    }

    @Override
    public void sendEvent(String eventName) {
        // A name-only event carries no profile fields here, unlike the two-argument form.
        logger.logEvent(eventName);
        timber.log.Timber.v("eventName = " + eventName, new Object[0]);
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
     * Event properties go in first and profile fields after, so a shared key ends up with the
     * profile value; a null map gives only profile fields.
     */
    @Override
    public void sendEvent(String eventName, Map<String, Object> eventProperties) {
        Map<String, Object> eventPropertyMap = new HashMap<>();

        if (eventProperties != null) {
            eventPropertyMap.putAll(eventProperties);
        }

        Map<String, Object> userPropertyMap = new HashMap<>();

        UserProfile instance2 = UserProfile.getInstance();

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(mContext);

        boolean isLogin = preferences.getBoolean("isLogin", false);

        userPropertyMap.put("app_id", instance2.appId);
        userPropertyMap.put("deviceUdid", instance2.deviceUdid);
        userPropertyMap.put("subscriber", instance2.subscriber);
        userPropertyMap.put("googleplay", instance2.googlePlay);

        // Member fields are sent only while the isLogin preference is true.
        if (isLogin) {
            userPropertyMap.put("gender", instance2.gender);
            userPropertyMap.put("age", instance2.age);
            userPropertyMap.put("memberCode", instance2.memberCode);
            userPropertyMap.put("memberId", instance2.memberId);
            userPropertyMap.put("authsrc", instance2.authSrc);
            userPropertyMap.put("displayName", instance2.displayName);
            userPropertyMap.put("userId", instance2.userId);
        }

        userPropertyMap.put("admin", instance2.admin);
        userPropertyMap.put("signin", isLogin);
        userPropertyMap.put("networktype", instance2.networkType);
        userPropertyMap.put("spotify", instance2.spotify);
        userPropertyMap.put("mute", instance2.mute);
        userPropertyMap.put("videoauto", instance2.videoAuto);
        userPropertyMap.put("musicauto", instance2.musicAuto);
        userPropertyMap.put("notification", instance2.notification);
        userPropertyMap.put("subPlatform", instance2.subPlatform);
        userPropertyMap.put("installfrom", "Google Play");

        eventPropertyMap.putAll(userPropertyMap);

        // String, Integer and Boolean values keep their type in the Bundle. Anything else is
        // stored as its String.valueOf text, so a Long 5 becomes "5" and a null value becomes
        // "null".
        Bundle params = new Bundle();
        for (Map.Entry<String, Object> entry : eventPropertyMap.entrySet()) {
            if (entry.getValue() instanceof String) {
                params.putString(entry.getKey(), entry.getValue().toString());
            } else if (entry.getValue() instanceof Integer) {
                params.putInt(entry.getKey(), (int) entry.getValue());
            } else if (entry.getValue() instanceof Boolean) {
                params.putBoolean(entry.getKey(), (boolean) entry.getValue());
            } else {
                params.putString(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }

        logger.logEvent(eventName, params);
        timber.log.Timber.v("eventName = " + eventName + ", eventProperty = " + eventPropertyMap, new Object[0]);
    }

    /**
     * The boolean is not passed on; Facebook receives the same event as from the two-argument
     * form.
     */
    @Override
    public void sendEvent(String eventName, Map<String, Object> eventProperties, boolean bool) {
        sendEvent(eventName, eventProperties);
    }

    /**
     * Empty because each event already carries the profile fields.
     */
    @Override
    public void setUserProperties() {
    }

    @Override
    public void clearUserProperties() {
    }
}
