/*
 * Chrome client for the web view screen that overrides onProgressChanged with an empty body, so
 * progress updates have no effect here.
 */
package app.listeners;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import mobi.quarador.music.standard.WebViewActivityNew;

public class WebViewChromeClient extends WebChromeClient {
    public WebViewChromeClient(WebViewActivityNew webViewActivity) {
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // no-op
    }
}
