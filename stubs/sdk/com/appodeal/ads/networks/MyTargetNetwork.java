// Stand-in for the Appodeal ad SDK (not served on Maven Central); part of the base the app's copied banner adapters
// (com.appodeal.ads.banner) build on.
package com.appodeal.ads.networks;

import android.app.Activity;

import com.my.target.common.CustomParams;

import java.util.Locale;

/**
 * The myTarget network: its slot parameters and the custom parameters sent with a request.
 */
public class MyTargetNetwork {

    public static class MyTargetRequestParams {
        public int slotId;
    }

    /** Sends the device language with the request. */
    public void prepareParams(Activity activity, CustomParams customParams, MyTargetRequestParams params) {
        Locale locale = activity.getResources().getConfiguration().locale;
        customParams.setLang((locale != null ? locale : Locale.getDefault()).getLanguage());
    }
}
