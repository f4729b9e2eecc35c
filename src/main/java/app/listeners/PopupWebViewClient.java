/*
 * Controls navigation in the web view screen. URLs under a few listed hosts, or under the app's
 * own site string, load inside the view; every other URL goes to an external app through an
 * ACTION_VIEW intent. When a page finishes, the web view is shown and the progress bar hidden.
 */
package app.listeners;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import quarador.android.a883.R;

import mobi.quarador.music.standard.WebViewActivityNew;
import mobi.quarador.music.standard.application.SysApplication;

import timber.log.Timber;

public class PopupWebViewClient extends WebViewClient {
    public final WebViewActivityNew activity;

    public PopupWebViewClient(WebViewActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public void onPageFinished(WebView webView, String str) {
        activity.webView.setVisibility(View.VISIBLE);
        activity.progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onReceivedError(WebView webView, int i, String str, String str2) {
        super.onReceivedError(webView, i, str, str2);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {

        // Prefix match on the raw URL string, ending at a boundary, so any path under these hosts stays in the view.
        if (allowedPrefix(url, "https://accounts.google.com") || allowedPrefix(url, "https://plus.google.com") ||
                allowedPrefix(url, "https://www.facebook.com") || allowedPrefix(url, "https://m.facebook.com") ||
                allowedPrefix(url, SysApplication.instance.getString(R.string.ourwebsite))) {
            Timber.d("shouldOverrideUrlLoading - url don't popup : " + url, new Object[0]);
            activity.webView.loadUrl(url);
        } else {
            Timber.d("shouldOverrideUrlLoading - url popup : " + url, new Object[0]);
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // NO_HISTORY keeps the opened activity out of the back stack once the user leaves it.
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            // If no app can handle the URL, the failure is only logged and nothing opens.
            try {
                activity.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Timber.d("shouldOverrideUrlLoading - no app for url : " + url, new Object[0]);
            }
        }
        // Returning true stops the web view from loading the URL on its own; the in-view case was
        // loaded explicitly above.
        return true;
    }

    private static boolean allowedPrefix(String url, String prefix) {
        if (!url.startsWith(prefix)) {
            return false;
        }
        if (url.length() == prefix.length() || prefix.endsWith("/")) {
            return true;
        }
        return "/?#".indexOf(url.charAt(prefix.length())) >= 0;
    }
}
