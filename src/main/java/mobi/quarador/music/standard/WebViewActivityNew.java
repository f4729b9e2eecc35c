/*
 * Opens the URL from the intent extra "url" in a WebView, under a header whose title depends on
 * that URL, and lets the back key step through the page history first. The WebView is set up only
 * for a non-empty URL, so otherwise webView stays null and onKeyDown goes straight to the base
 * handling.
 */
package mobi.quarador.music.standard;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import app.analytics.CommonHelper;
import app.listeners.BaseHeaderActivity;
import app.listeners.PopupWebViewClient;
import app.listeners.WebViewChromeClient;
import util.log.AppLogger;

import quarador.android.a883.R;

public class WebViewActivityNew extends BaseHeaderActivity {

    public WebView webView;
    public ProgressBar progressBar;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview_main_new);

        String url = getIntent().getStringExtra("url");
        // A missing extra becomes an empty string, so the contains and startsWith checks below
        // never run on null.
        if (url == null) url = "";
        // The help matches are tested first, so a URL that contains the site or domain gets the
        // help title even if it also starts with a sign-in prefix.
        if(url.contains(getString(R.string.ourwebsite)) || url.contains(getString(R.string.FaqLink)) || url.contains(CommonHelper.getDomain())){
            setHeaderTitle(R.string.MenuHelp);
        }
        else if(url.startsWith("https://accounts.google.com") ||
                url.startsWith("https://plus.google.com") ||
                url.startsWith("https://www.facebook.com") ||
                url.startsWith("https://m.facebook.com")){
            setHeaderTitle(R.string.menu_jalnenia);
        }
        else {
            // Any other URL, including an empty one, gets title id 0.
            setHeaderTitle(0);
        }

        if(!TextUtils.isEmpty(url)) {
            progressBar = (ProgressBar) findViewById(R.id.webView_pb);
            webView = (WebView) findViewById(R.id.webView);

            // JavaScript and DOM storage are turned on before loadUrl so the first page already
            // runs with them. The clients are set before the load for the same reason, so they
            // receive its callbacks.
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setDomStorageEnabled(true);

            // The view is hidden before loading, and nothing in this class makes it visible again.
            webView.setVisibility(View.GONE);

            webView.setWebChromeClient(new WebViewChromeClient(this));
            webView.setWebViewClient(new PopupWebViewClient(this));

            webView.loadUrl(url);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_BACK) && webView != null) {
            AppLogger.Logger.d("onKeyDown ==> canGoBack() = " + webView.canGoBack() + "\n getUrl() = " + webView.getUrl());
            if (webView.canGoBack()
                    && !(webView.getUrl().endsWith("?_rdr#_=_") && webView.getUrl().startsWith("https://m.facebook.com/"))
                    && !(webView.getUrl().endsWith("&_rdr") && webView.getUrl().startsWith("https://m.facebook.com/"))) {
                // User can go back a page in the webView;
                webView.goBack();
                return true;
            }
        }

        return super.onKeyDown(keyCode, event);
    }
}
