// Stand-in for the Appodeal ad SDK (not served on Maven Central); part of the base the app's copied banner adapters
// (com.appodeal.ads.banner) build on.
package com.appodeal.ads.networks;

import android.webkit.URLUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Ads given as a creative URL that is shown in a frame of the unit's size.
 */
public class MraidUrlNetwork {

    public static class MraidUrlRequestParams {
        public String adUnitId;
        public String url;
    }

    public boolean isValidUrl(String url) {
        return URLUtil.isValidUrl(url);
    }

    /**
     * A creative URL wrapped as markup. A bare URL names no trackers, so both lists are empty.
     */
    public static class MraidUrlResponse {
        public final String url;
        public final int width;
        public final int height;
        public final List<String> impressionTrackers = new ArrayList<>();
        public final List<String> clickTrackers = new ArrayList<>();

        public MraidUrlResponse(String url, int width, int height) {
            this.url = url;
            this.width = width;
            this.height = height;
        }

        public String getMarkup() {
            return "<iframe src=\"" + url.replace("\"", "&quot;") + "\" width=\"" + width + "\" height=\"" + height
                    + "\" frameborder=\"0\" scrolling=\"no\"></iframe>";
        }

        public List<String> getImpressionTrackers() {
            return impressionTrackers;
        }

        public List<String> getClickTrackers() {
            return clickTrackers;
        }
    }
}
