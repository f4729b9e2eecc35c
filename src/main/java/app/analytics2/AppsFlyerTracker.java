/*
 * Sends events to AppsFlyer and attaches a snapshot of the user's profile and settings to every
 * event, so the separate user-property methods are empty. The constructor configures the AppsFlyer
 * library, starts tracking, and hands the conversion listener the storage manager's preferences
 * and editor. AnalyticsManager.initialize creates the single instance and registers it. Broadcasts
 * reach it through the logEvent overloads, which pass on to sendEvent.
 */
package app.analytics2;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import quarador.android.a883.R;

import java.util.HashMap;
import java.util.Map;

import app.analytics.UserProfile;

import mobi.quarador.music.standard.application.SysApplication;

public class AppsFlyerTracker extends AbstractEventTracker implements ProviderTracker {

    /**
     * Created once by AnalyticsManager.initialize, which reuses it on later calls.
     */
    public static AppsFlyerTracker instance;

    /**
     * Unlike the other trackers' static context, this one belongs to the instance; it is read by
     * buildUserProperties and supplies the application context for trackEvent.
     */
    public Context mContext;

    public AppsFlyerTracker(Context context) {
        this.mContext = context;

        // AppsFlyer
        SharedPreferences sharedPreferences = SysApplication.instance.getStorageManager().preferences;
        SharedPreferences.Editor editor = sharedPreferences.edit();

        String appsFlyerKey = this.mContext.getString(R.string.AppsFlyer_KEY);

        // The listener gets the storage-manager preferences for its first-install flag, while
        // buildUserProperties reads isLogin from the default shared preferences.
        com.appsflyer.AppsFlyerLib.getInstance().registerConversionListener(this.mContext, new AppsFlyerConversionListener(this, sharedPreferences, editor));
        com.appsflyer.AppsFlyerLib.getInstance().setDebugLog(false);
        com.appsflyer.AppsFlyerLib.getInstance().setCollectIMEI(false);

        // The app id becomes AppsFlyer's customer user id before tracking starts.
        com.appsflyer.AppsFlyerLib.getInstance().setCustomerUserId(SysApplication.instance.getAppId());

        String googleProjectNumber = this.mContext.getString(R.string.Google_Project_Number);

        com.appsflyer.AppsFlyerLib.getInstance().enableUninstallTracking(googleProjectNumber);
        // Called last, after the listener and every option are set.
        com.appsflyer.AppsFlyerLib.getInstance().startTracking(SysApplication.instance, appsFlyerKey);
    }

    @Override
    public void logEvent(String eventName) {
        sendEvent(eventName);
    }

    /**
     * Event properties go in first and the profile map is added after, so a key present in both,
     * such as app_id, ends up with the profile value. A null map sends only profile fields.
     */
    @Override
    public void sendEvent(String eventName, Map<String, Object> eventProperties) {
        Map<String, Object> eventPropertyMap = new HashMap<>();

        if (eventProperties != null) {
            eventPropertyMap.putAll(eventProperties);
        }

        eventPropertyMap.putAll(buildUserProperties());
        com.appsflyer.AppsFlyerLib.getInstance().trackEvent(this.mContext.getApplicationContext(), eventName, eventPropertyMap);
        timber.log.Timber.v("eventName = " + eventName + ", eventProperty = " + eventPropertyMap, new Object[0]);
    }

    /**
     * Builds a new map on each call from UserProfile and the isLogin preference as they are at
     * that moment; the seven member fields are included only when signed in.
     */
    public final Map<String, Object> buildUserProperties() {
        Map<String, Object> userPropertyMap = new HashMap<>();

        UserProfile instance2 = UserProfile.getInstance();

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(mContext);

        boolean isLogin = preferences.getBoolean("isLogin", false);

        userPropertyMap.put("app_id", instance2.appId);
        userPropertyMap.put("deviceUdid", instance2.deviceUdid);
        userPropertyMap.put("subscriber", instance2.subscriber);
        userPropertyMap.put("googleplay", instance2.googlePlay);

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

        return userPropertyMap;
    }

    @Override
    public void logEvent(String eventName, Map<String, Object> eventProperties) {
        sendEvent(eventName, eventProperties);
    }

    @Override
    public void logEvent(String eventName, Map<String, Object> eventProperties, boolean bool) {
        sendEvent(eventName, eventProperties, bool);
    }

    public void registerWith(TrackerGroup trackerGroup) {
        ((AnalyticsManager) trackerGroup).trackers.add(this);
    }

    /**
     * AppsFlyer events are sent the same way whatever the boolean, through the two-argument form.
     */
    @Override
    public void sendEvent(String eventName, Map<String, Object> eventProperties, boolean bool) {
        sendEvent(eventName, eventProperties);
    }

    @Override
    public void sendEvent(String eventName) {
        // Even an event without properties carries the full profile map.
        com.appsflyer.AppsFlyerLib.getInstance().trackEvent(this.mContext.getApplicationContext(), eventName, buildUserProperties());
        timber.log.Timber.v("eventName = " + eventName, new Object[0]);
    }

    /**
     * Nothing is sent here because each event already carries the profile fields.
     */
    @Override
    public void setUserProperties() {
    }

    /**
     * Nothing to clear; member fields stop being attached once isLogin is false.
     */
    @Override
    public void clearUserProperties() {
    }
}
