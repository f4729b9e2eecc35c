/*
 * Creates and caches the AppsFlyer, Amplitude and Facebook trackers and fans event and
 * user-property calls out to them. initialize must run first: it builds the static singletons,
 * registers AppsFlyer and Amplitude in trackers, sets up the default and two named Amplitude
 * clients, and assigns the contexts the trackers read. The broadcast methods loop over trackers
 * only, so Facebook, which is never registered, is reached through sendEventToActiveTracker.
 * setUserProperties and clearUserProperties also update the named Amplitude clients, which no
 * registered tracker handles.
 */
package app.analytics2;

import android.content.Context;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;

import quarador.android.a883.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import app.analytics.UserSession;
import app.server.ServerBase;

import com.amplitude.api.Amplitude;
import com.amplitude.api.AmplitudeClient;
import com.amplitude.api.Constants;
import com.amplitude.api.Identify;

import mobi.quarador.music.standard.application.SysApplication;

import kotlin.jvm.internal.Intrinsics;

public class AnalyticsManager implements TrackerGroup {
    /**
     * These stay null until initialize fills them from each tracker's own static instance, so a
     * later initialize reuses the trackers instead of rebuilding them.
     */
    public static AmplitudeTracker amplitudeTracker = null;
    public static AppsFlyerTracker appsFlyerTracker = null;
    public static FacebookTracker facebookTracker = null;
    public static boolean initialized = false;
    public static AnalyticsManager instance = null;
    public static long lastEventTime = 0;
    public static long lastSessionStart = 0;
    /**
     * Filled by registerWith during initialize, AppsFlyer first and then Amplitude, so broadcasts
     * reach them in that order.
     */
    public ArrayList<ProviderTracker> trackers = new ArrayList<>();
    public static String currentUserId;

    @Override
    public void logEvent(String eventName) {

        timber.log.Timber.v(eventName, new Object[0]);
        Iterator<ProviderTracker> it = trackers.iterator();
        while (it.hasNext()) {
            it.next().logEvent(eventName);
        }
    }

    /**
     * Broadcasts to every registered tracker and then to the Facebook tracker. If initialize has
     * not run, facebookTracker is null and the second call throws NullPointerException after the
     * broadcast has already gone out.
     */
    public void sendEventToActiveTracker(String eventName, Map<String, Object> eventProperties) {
        for (ProviderTracker tracker : new ProviderTracker[]{facebookTracker}) {
            logEvent(eventName, eventProperties);
            tracker.logEvent(eventName, eventProperties);
        }
    }

    public AmplitudeTracker getAmplitudeTracker() {
        return amplitudeTracker;
    }

    public AppsFlyerTracker getAppsFlyerTracker() {
        return appsFlyerTracker;
    }

    public FacebookTracker getFacebookTracker() {
        return facebookTracker;
    }

    /**
     * Repeat calls skip the three tracker blocks once their fields are set, but the two named
     * Amplitude clients are initialized and sent user properties again on every call.
     */
    public static AnalyticsManager initialize(Context context, UserSession userSession) {
        if (instance == null) {
            instance = new AnalyticsManager();
        }

        if (appsFlyerTracker == null) {
            if (AppsFlyerTracker.instance == null) {
                AppsFlyerTracker.instance = new AppsFlyerTracker(context);
            }
            appsFlyerTracker = AppsFlyerTracker.instance;
            appsFlyerTracker.setUserProperties();
            appsFlyerTracker.registerWith(instance);
        }


        if (amplitudeTracker == null) {
            // The session's accessToken is passed as the Amplitude API key and refreshToken as the
            // user id of the default client.
            String amplitudeApiKeyTest = userSession.accessToken;
            String amplitudeApiKeyProd = userSession.refreshToken;

            if (AmplitudeTracker.instance == null) {
                AmplitudeTracker.instance = new AmplitudeTracker();
                // Assigned before setUserProperties below, which reads the isLogin preference
                // through this context.
                AmplitudeTracker.mContext = context;
                AmplitudeClient instance3 = Amplitude.getInstance();
                instance3.initialize(context, amplitudeApiKeyTest, amplitudeApiKeyProd).setServerUrl(ServerBase.resolve(Constants.EVENT_LOG_URL));
                instance3.enableForegroundTracking(SysApplication.instance);
            }
            amplitudeTracker = AmplitudeTracker.instance;
            amplitudeTracker.setUserProperties();
            amplitudeTracker.registerWith(instance);
        }


        AmplitudeUserProperties instance2 = AmplitudeUserProperties.instance;
        String userId = userSession.refreshToken;

        // These Kotlin checks throw NullPointerException, and they run only after the AppsFlyer
        // and default Amplitude blocks above have taken effect.
        if (context == null) {
            Intrinsics.checkNotNullParameter(null, "context");
            throw null;
        }
        if (userId == null) {
            Intrinsics.checkNotNullParameter(null, "userId");
            throw null;
        }
        // Must be set before sendUserProperties at the end of this block, which throws while it is
        // null.
        AmplitudeUserProperties.mContext = context;

        String apiKeyTest = context.getString(R.string.amplitude_api_key_test);
        String apiKeyProd = context.getString(R.string.amplitude_api_key_prod);

        AmplitudeClient instance4 = Amplitude.getInstance("TestInstance");
        instance4.initialize(context, apiKeyTest, userId).setServerUrl(ServerBase.resolve(Constants.EVENT_LOG_URL));

        instance4.enableForegroundTracking(SysApplication.instance);

        AmplitudeClient instance5 = Amplitude.getInstance("ProdInstance");
        instance5.initialize(context, apiKeyProd, userId).setServerUrl(ServerBase.resolve(Constants.EVENT_LOG_URL));

        instance5.enableForegroundTracking(SysApplication.instance);

        instance2.sendUserProperties();


        // The Facebook tracker is created but never added to trackers, so logEvent and the other
        // broadcasts do not reach it.
        if (facebookTracker == null) {
            if (FacebookTracker.instance == null) {
                FacebookTracker.instance = new FacebookTracker();
                FacebookTracker.mContext = context;
                FacebookSdk.sdkInitialize(FacebookSdk.getApplicationContext());

                AppEventsLogger.activateApp(SysApplication.instance);

                // FacebookTracker.sendEvent logs through this static logger.
                FacebookTracker.logger = AppEventsLogger.newLogger(FacebookSdk.getApplicationContext());
            }
            facebookTracker = FacebookTracker.instance;
            facebookTracker.setUserProperties();
        }


        return instance;
    }

    /**
     * Registered trackers clear first; Amplitude unsets its default client and AppsFlyer does
     * nothing. The same seven member fields are then unset on both named clients.
     */
    @Override
    public void clearUserProperties() {
        for (ProviderTracker tracker : trackers) {
            tracker.clearUserProperties();
        }

        Identify identify = new Identify();
        identify.unset("gender");
        identify.unset("age");
        identify.unset("memberCode");
        identify.unset("memberId");
        identify.unset("authsrc");
        identify.unset("displayName");
        identify.unset("userId");

        AmplitudeClient instance4 = Amplitude.getInstance("TestInstance");
        instance4.identify(identify);

        AmplitudeClient instance5 = Amplitude.getInstance("ProdInstance");
        instance5.identify(identify);
    }

    @Override
    public void logEvent(String eventName, Map<String, Object> eventProperties) {
        timber.log.Timber.v(eventName + " : " + eventProperties, new Object[0]);

        for (ProviderTracker tracker : trackers) {
            tracker.logEvent(eventName, eventProperties);
        }
    }

    @Override
    public void logEvent(String eventName, Map<String, Object> eventProperties, boolean outOfSession) {
        timber.log.Timber.v(eventName + " : " + eventProperties + ", outOfSession : " + outOfSession, new Object[0]);

        for (ProviderTracker tracker : trackers) {
            tracker.logEvent(eventName, eventProperties, outOfSession);
        }
    }

    /**
     * Registered trackers run first, then the named clients. This throws if initialize has not yet
     * assigned AmplitudeUserProperties.mContext.
     */
    @Override
    public void setUserProperties() {
        for (ProviderTracker tracker : trackers) {
            tracker.setUserProperties();
        }
        AmplitudeUserProperties.instance.sendUserProperties();
    }
}
