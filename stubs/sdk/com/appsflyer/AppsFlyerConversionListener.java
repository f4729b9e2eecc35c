// Stand-in for the AppsFlyer Android SDK (com.appsflyer, 4.x listener API), which no reachable registry serves
// under this API. Written from the app's callers only.
package com.appsflyer;

import java.util.Map;

/** Receives attribution answers; the stand-in never has any to give. */
public interface AppsFlyerConversionListener {
    void onInstallConversionDataLoaded(Map<String, String> conversionData);

    void onInstallConversionFailure(String errorMessage);

    void onAppOpenAttribution(Map<String, String> attributionData);

    void onAttributionFailure(String errorMessage);
}
