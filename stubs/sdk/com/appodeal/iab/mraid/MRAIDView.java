// Stand-in for the Appodeal SDK's MRAIDView (com.appodeal.iab.mraid, not served on Maven Central): a WebView container
// that renders an ad creative's HTML markup at a fixed size. No MRAID bridge is offered to the creative.
package com.appodeal.iab.mraid;

import android.content.Context;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

/**
 * load() renders the markup; the listener is told once the page finished loading.
 */
public class MRAIDView extends FrameLayout {
    public interface MRAIDViewListener {
        void onLoaded();
    }

    protected final String baseUrl;
    protected final String markup;
    protected final MRAIDViewListener listener;
    protected WebView webView;

    public MRAIDView(Context context, String baseUrl, String markup, int width, int height, MRAIDViewListener listener) {
        super(context);
        this.baseUrl = baseUrl;
        this.markup = markup;
        this.listener = listener;
        float density = context.getResources().getDisplayMetrics().density;
        setLayoutParams(new ViewGroup.LayoutParams(Math.round(width * density), Math.round(height * density)));
    }

    public void load() {
        webView = new WebView(getContext());
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                if (listener != null) {
                    listener.onLoaded();
                }
            }
        });
        addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        webView.loadDataWithBaseURL(baseUrl, markup == null ? "" : markup, "text/html", "UTF-8", null);
    }

    public void destroy() {
        if (webView != null) {
            removeView(webView);
            webView.destroy();
            webView = null;
        }
    }
}
