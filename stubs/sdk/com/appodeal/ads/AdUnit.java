// Stand-in for the Appodeal ad SDK (com.appodeal.ads, not served on Maven Central); part of the base the app's copied
// banner adapters (com.appodeal.ads.banner) build on.
package com.appodeal.ads;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.appodeal.iab.mraid.MRAIDView;

import org.json.JSONObject;

/**
 * One ad of one network: loads itself with the network's request parameters and gives the view
 * it is shown in.
 *
 * @param <NetworkT> the network the unit belongs to
 * @param <RequestParamsT> the parameters a load request takes
 */
public abstract class AdUnit<NetworkT, RequestParamsT> {
    protected final NetworkT network;
    protected JSONObject json = new JSONObject();
    protected RequestParamsT params;
    protected String markup;
    protected JSONObject trackingInfo;
    public int height;

    public AdUnit(NetworkT network) {
        this.network = network;
    }

    public NetworkT getNetwork() {
        return network;
    }

    /** The unit's settings as the ad configuration gives them. */
    public JSONObject getJson() {
        return json;
    }

    public RequestParamsT getParams() {
        return params;
    }

    public String getMarkup() {
        return markup;
    }

    public void setMarkup(String markup) {
        this.markup = markup;
    }

    public void setTrackingInfo(JSONObject trackingInfo) {
        this.trackingInfo = trackingInfo;
    }

    /** A unit is valid once it holds creative markup. */
    public boolean isValid() {
        return markup != null && !markup.isEmpty();
    }

    /**
     * Keeps the request parameters for getParams and loads the ad.
     */
    public void request(Activity activity, AdRequestCallback callback, RequestParamsT params, int adSize) throws Exception {
        this.params = params;
        load(activity, callback, params, adSize);
    }

    public abstract ViewGroup getContainer();

    public abstract void load(Activity activity, AdRequestCallback callback, RequestParamsT params, int adSize) throws Exception;

    public abstract void destroy(Context context);

    public void onShow(Activity activity, AdRequestCallback callback, AdManager.ShowParams showParams, boolean restored,
                       AdManager.ShowParams previousParams) {
    }

    public void onImpression(int impressionContext) {
    }

    public void onPause() {
    }

    public void onResume() {
    }

    /**
     * A view that renders this unit's markup at the given size (dp); the load is reported to the
     * callbacks when the markup finished loading.
     */
    protected MRAIDView createMraidView(Context context, AdRequestCallback callback, String creativeId, int closeDelay,
                                        int width, int height, boolean isBanner, String baseUrl) {
        return new MRAIDView(context, baseUrl, markup, width, height,
                () -> AdManager.getCallbacks().onAdLoaded(callback, this));
    }
}
