/*
 * Implements the title web view callbacks for a WebViewFragment with empty methods, so progress
 * and page-finished notifications are accepted and ignored.
 */
package app.feed.view;

import mobi.quarador.music.standard.util.extendobject.WebViewWithTitle;

public class WebViewCallbackAdapter implements WebViewWithTitle.WebViewCallbacks {
    public final WebViewFragment fragment;

    public WebViewCallbackAdapter(WebViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onProgressChanged(int newProgress) {
    }

    @Override
    public void onPageFinished() {
    }
}
