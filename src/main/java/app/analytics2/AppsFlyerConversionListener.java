/*
 * Receives AppsFlyer attribution callbacks; open attribution and both failure callbacks are only
 * logged. On install conversion data it builds one map from the callback's keys plus the query
 * parameters of the af_dp deep link. It posts that map once on the default EventBus as an
 * InstallConversionEvent. A flag in the storage manager's preferences, passed in by
 * AppsFlyerTracker, stops it from being posted again.
 */
package app.analytics2;

import android.content.SharedPreferences;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.Map;

import shared.app.core.bus.events.InstallConversionEvent;

public class AppsFlyerConversionListener implements com.appsflyer.AppsFlyerConversionListener {

    public final SharedPreferences preferences;

    public final SharedPreferences.Editor editor;

    public AppsFlyerConversionListener(AppsFlyerTracker appsFlyerTracker, SharedPreferences sharedPreferences, SharedPreferences.Editor editor) {
        this.preferences = sharedPreferences;
        this.editor = editor;
    }

    public void onAppOpenAttribution(Map<String, String> map) {
        timber.log.Timber.d("onAppOpenAttribution", new Object[0]);
        StringBuilder stringBuilder = new StringBuilder();
        for (String str : map.keySet()) {
            String str2 = (String) map.get(str);
            timber.log.Timber.d("onAppOpenAttribution key ==" + str + " ,value==" + str2, new Object[0]);
            stringBuilder.append("key ==" + str + " ,value==" + str2 + " ; ");
        }
    }

    public void onInstallConversionDataLoaded(Map<String, String> map) {
        timber.log.Timber.d("onInstallConversionDataLoaded", new Object[0]);
        StringBuilder stringBuilder = new StringBuilder();
        Map<String, String> conversionData = new LinkedHashMap<>();
        boolean z = false;
        // The flag defaults to true when absent, so the first callback after install is processed;
        // once the flag is cleared below, later callbacks build no map.
        if (this.preferences.getBoolean("FirstTimeInstallConversionDataLoaded", true)) {
            for (String str : map.keySet()) {
                String str2 = (String) map.get(str);
                timber.log.Timber.d("onInstallConversionDataLoaded key ==" + str + " ,value==" + str2, new Object[0]);
                stringBuilder.append("key ==" + str + " ,value==" + str2 + " ; ");
                // Removes "amp;" left over from HTML-escaped "&amp;" in keys.
                conversionData.put(str.replace("amp;", ""), str2);
                if ("af_dp".equals(str)) {
                    // The deep link's query parameters are added to the conversion data as well
                    try {
                        for (String str3 : URLDecoder.decode(str2.substring(str2.lastIndexOf("?") + 1), "UTF-8").replace("amp;", "").split("&")) {
                            // Pieces without "=" are skipped. The split is at the first "=", so
                            // "k=a=b" gives key k and value "a=b". A key seen again overwrites the
                            // earlier value.
                            int indexOf = str3.indexOf("=");
                            if (indexOf < 0) {
                                continue;
                            }
                            String substring = str3.substring(0, indexOf);
                            str3 = str3.substring(indexOf + 1);
                            timber.log.Timber.d("onInstallConversionDataLoaded keyString==" + substring + " ,valueString==" + str3, new Object[0]);
                            conversionData.put(substring, str3);
                            stringBuilder.append("key ==" + substring + " ,value==" + str3 + " ; ");
                        }
                    } catch (UnsupportedEncodingException e) {
                        timber.log.Timber.d(e, "UnsupportedEncodingException ==", new Object[0]);
                    }
                    // Set only when af_dp is present, even if decoding failed. Data without a deep
                    // link is neither posted nor clears the flag, so a later callback is processed
                    // again.
                    z = true;
                }
            }
        }
        if (z) {
            // commit writes synchronously, so the flag is cleared before the event is posted.
            this.editor.putBoolean("FirstTimeInstallConversionDataLoaded", false).commit();
            org.greenrobot.eventbus.EventBus.getDefault().post(new InstallConversionEvent(conversionData));
        }
    }

    public void onAttributionFailure(String str) {
        timber.log.Timber.d("onAttributionFailure", new Object[0]);
    }

    public void onInstallConversionFailure(String str) {
        timber.log.Timber.d("onInstallConversionFailure", new Object[0]);
    }
}
