/*
 * Mutable holder filled in two steps; webView stays null until attach is called.
 */
package app.model;

import android.webkit.WebView;

/**
 * What a Hub web page shows: the start url, and the WebView it is shown in.
 */
public class WebConfig {
    public String url;
    public WebView webView;

    public void attach(WebView webView) {
        this.webView = webView;
    }
}
