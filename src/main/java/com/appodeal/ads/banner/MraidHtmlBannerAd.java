/*
 * Loads a banner whose creative arrives as JSON. load reads the request URL and an optional base
 * URL from the unit's JSON and runs an MraidHtmlRequestTask. onMarkupLoaded parses either a
 * "richmedia" block that carries markup or an "image" block that is turned into a document.write
 * snippet. It then checks validity and size, collects impression and click tracker URLs, and loads
 * an MRAIDView with the stored base URL. onImpression and onResume send the collected trackers.
 * MraidHtmlNetwork.defaultBaseUrl is static and shared by every instance.
 */
package com.appodeal.ads.banner;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.util.Pair;
import android.view.ViewGroup;

import com.appodeal.ads.AdError;
import com.appodeal.ads.AdManager;
import com.appodeal.ads.AdRequestCallback;
import com.appodeal.ads.AdUnit;
import com.appodeal.ads.AdUtils;
import com.appodeal.ads.Appodeal;
import com.appodeal.ads.networks.MraidHtmlNetwork;
import com.appodeal.ads.networks.requests.MraidHtmlRequestTask;
import com.appodeal.ads.utils.Log;
import com.appodeal.ads.utils.TrackingEvent;
import com.appodeal.iab.mraid.MRAIDView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MraidHtmlBannerAd extends AdUnit<MraidHtmlNetwork, MraidHtmlNetwork.MraidHtmlRequestParams>
        implements MraidHtmlRequestTask.MraidHtmlRequestTaskCallback<AdRequestCallback> {
    public MraidHtmlBannerAd(MraidHtmlNetwork network) {
        super(network);
    }

    @Override
    public ViewGroup getContainer() {
        return mraidView;
    }

    public MraidHtmlRequestTask<AdRequestCallback> createRequest(AdRequestCallback callback, String json) {
        // The task receives the shared default base URL as it stands when the task is created.
        return new MraidHtmlRequestTask<>(this, callback, json, MraidHtmlNetwork.defaultBaseUrl);
    }

    @Override
    public void load(Activity activity, AdRequestCallback adCallback, MraidHtmlNetwork.MraidHtmlRequestParams params, int adSize) throws JSONException {
        // getString throws JSONException when "url" is missing, and load passes it on. optString
        // yields null for a missing "base_url".
        String json = getJson().getString("url");
        baseUrl = getJson().optString("base_url", null);
        createRequest(adCallback, json).execute();
    }

    @Override
    public void destroy(Context context) {
        if (mraidView != null) {
            mraidView.destroy();
            mraidView = null;
        }
    }

    public MRAIDView mraidView;
    public String baseUrl;

    @SuppressLint("DefaultLocale")
    @Override
    public void onMarkupLoaded(AdRequestCallback callback, Pair<String, String> result) {
        try {
            // The first non-null base URL returned by any request becomes the shared default for
            // all later requests; later values never replace it.
            if (MraidHtmlNetwork.defaultBaseUrl == null && result.second != null) {
                MraidHtmlNetwork.defaultBaseUrl = result.second;
            }
            // Fresh lists on each result stop trackers from an earlier creative from carrying
            // over.
            impressionTrackers = new ArrayList<>();
            clickTrackers = new ArrayList<>();
            JSONObject response = new JSONObject(result.first);
            // If neither "richmedia" nor "image" is present, no markup is set here and width stays
            // 0, so the checks below decide what happens.
            JSONObject advTrackingParams = new JSONObject();
            int width = 0;

            if (response.has("richmedia")) {
                advTrackingParams = response.getJSONObject("richmedia");
                JSONObject mediadata = advTrackingParams.getJSONObject("mediadata");
                setMarkup(mediadata.getString("content").trim());
                width = mediadata.getInt("w");
                height = mediadata.getInt("h");
            } else if (response.has("image")) {
                advTrackingParams = response.getJSONObject("image");
                JSONObject img = advTrackingParams.getJSONObject("img");
                width = img.getInt("w");
                height = img.getInt("h");
                // Both URLs land inside a single-quoted JS string and a double-quoted HTML
                // attribute, hence escapeScriptAttribute. Width and height are plain numbers:
                // w=320, h=50 gives width="320" height="50".
                setMarkup(String.format("<script type='text/javascript'>document.write('<a href=\"%s\" target=\"_blank\"><img width=\"%d\" height=\"%d\" style=\"border-style: none\" src=\"%s\"/></a>');</script>",
                        escapeScriptAttribute(img.getString("ctaurl")), width, height, escapeScriptAttribute(img.getString("url"))));
            }

            // An invalid or oversized creative fails as IncorrectCreative and returns before any
            // trackers are read or a view is built.
            if (!isValid() || width > AdManager.getMaxWidth() || height > AdManager.getMaxHeight()) {
                AdManager.getCallbacks().onAdLoadFailed(callback, this, AdError.IncorrectCreative);
                return;
            }

            // Both tracker arrays are required. A missing key throws JSONException, which the
            // catch below reports as InternalError.
            JSONArray rmImpressionTrackers = advTrackingParams.getJSONArray("impressiontrackers");
            for (int i = 0; i < rmImpressionTrackers.length(); i++) {
                impressionTrackers.add(rmImpressionTrackers.getString(i));
            }
            JSONArray rmClickTrackers = advTrackingParams.getJSONArray("clicktrackers");
            for (int i = 0; i < rmClickTrackers.length(); i++) {
                clickTrackers.add(rmClickTrackers.getString(i));
            }

            // The base URL from the unit's JSON, possibly null, is passed as the last argument.
            mraidView = createMraidView(Appodeal.context, callback, null, 0, width, height, true, baseUrl);
            mraidView.load();

        } catch (Exception e) {
            Log.log(e);
            AdManager.getCallbacks().onAdLoadFailed(callback, this, AdError.InternalError);
        }
    }

    @Override
    public void onLoadFailed(AdRequestCallback callback, AdError error) {
        if (error != null) {
            callback.onAdRequestFailed(this, error.toString(), error.getCode());
        }
        AdManager.getCallbacks().onAdFailed(callback, this);
    }

    public ArrayList<String> impressionTrackers;
    public ArrayList<String> clickTrackers;

    /**
     * Escapes for both layers: HTML entities for the attribute, backslash escapes for the JS
     * string. E.g. a"b becomes a&quot;b and a newline becomes \n. U+2028 and U+2029 are escaped
     * because they end a line in JS source.
     */
    private static String escapeScriptAttribute(String value) {
        StringBuilder sb = new StringBuilder(value.length());
        for (char c : value.toCharArray()) {
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&#39;"); break;
                // Each character is handled once in a single pass, so the "&" inside an emitted
                // entity such as &quot; is never escaped again.
                case '\\': sb.append("\\\\"); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                case '\u2028': sb.append("\\u2028"); break;
                case '\u2029': sb.append("\\u2029"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    @Override
    public void onImpression(int context) {
        super.onImpression(context);
        // The list is null until onMarkupLoaded has run, so an earlier impression sends nothing.
        if (impressionTrackers != null) {
            for (String event : impressionTrackers) {
                AdUtils.track(event, TrackingEvent.SEND);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (clickTrackers != null) {
            for (String event : clickTrackers) {
                // Null entries are skipped. Each remaining click tracker is sent on every
                // onResume.
                if (event != null) {
                    AdUtils.track(event, TrackingEvent.SEND);
                }
            }
        }
    }
}
