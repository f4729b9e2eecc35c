// Stand-in for the Appodeal ad SDK (not served on Maven Central); part of the base the app's copied banner adapters
// (com.appodeal.ads.banner) build on.
package com.appodeal.ads.networks;

import android.app.Activity;
import android.location.Location;

import com.mopub.mobileads.AdViewController;
import com.mopub.mobileads.MoPubView;
import com.mopub.network.AdResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.util.List;

/**
 * The MoPub network: its banner request parameters and banner pause, resume and response access.
 */
public class MoPubNetwork {

    public static class MoPubRequestParams {
        public String adUnitId;
        public String keywords;
        public Location location;
    }

    public void pauseBanner(MoPubView view) {
        if (view != null) {
            view.onAdPauseAutoRefresh();
        }
    }

    public void resumeBanner(Activity activity, MoPubView view) {
        if (view != null) {
            view.onAdResumeAutoRefresh();
        }
    }

    /**
     * The response the banner's controller last loaded, or null; MoPub keeps it in a private
     * field.
     */
    public AdResponse getAdResponse(MoPubView view) {
        AdViewController controller = view.getAdViewController();
        if (controller == null) {
            return null;
        }
        for (Field field : AdViewController.class.getDeclaredFields()) {
            if (field.getType() == AdResponse.class) {
                try {
                    field.setAccessible(true);
                    return (AdResponse) field.get(controller);
                } catch (IllegalAccessException e) {
                    return null;
                }
            }
        }
        return null;
    }

    public JSONObject createTrackingData(String markup, List<String> impressionUrls, String clickUrl) throws JSONException {
        JSONObject data = new JSONObject();
        data.put("markup", markup);
        data.put("impressions", impressionUrls == null ? new JSONArray() : new JSONArray(impressionUrls));
        data.put("click", clickUrl);
        return data;
    }
}
