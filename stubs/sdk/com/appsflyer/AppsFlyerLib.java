// Stand-in for the AppsFlyer Android SDK (com.appsflyer, 4.x API), which no reachable registry serves under this
// API. Written from the app's callers only: it accepts the calls and sends nothing anywhere.
package com.appsflyer;

import android.app.Application;
import android.content.Context;

import java.util.Map;

public class AppsFlyerLib {

    private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();

    private AppsFlyerConversionListener conversionListener;
    private boolean debugLog;
    private boolean collectImei = true;
    private String customerUserId;
    private String uninstallSenderId;
    private String devKey;

    public static AppsFlyerLib getInstance() {
        return INSTANCE;
    }

    public synchronized void registerConversionListener(Context context, AppsFlyerConversionListener listener) {
        // Only stored here and never called back, unlike AppsFlyer, which delivers install
        // conversion and attribution data to this listener.
        this.conversionListener = listener;
    }

    public synchronized void setDebugLog(boolean enabled) {
        this.debugLog = enabled;
    }

    public synchronized void setCollectIMEI(boolean collect) {
        this.collectImei = collect;
    }

    public synchronized void setCustomerUserId(String id) {
        this.customerUserId = id;
    }

    public synchronized void enableUninstallTracking(String senderId) {
        this.uninstallSenderId = senderId;
    }

    public synchronized void startTracking(Application application, String key) {
        this.devKey = key;
    }

    /** Accepts an event; with no attribution service behind it, nothing is sent. */
    public synchronized void trackEvent(Context context, String eventName, Map<String, Object> eventValues) {
    }
}
