/*
 * Drives the loading UI and outside-link handling for the WebView owned by WebViewFragment. When a
 * page starts, it hides that WebView and shows the progress bar found two parents up. When the
 * page finishes, it reverses this, and if the fragment has a reload pending it clears the history
 * and resets the flag. URL overrides hand store links, Instagram intent links and Twitter user
 * links to outside apps, and let the WebView load everything else.
 */
package app.feed.view;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import quarador.android.a883.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import util.log.AppLogger;

public class WebViewClientImpl extends WebViewClient {
    /**
     * Shared with the fragment: its webView, activity and reloadPending fields are read and
     * written here.
     */
    public final WebViewFragment fragment;

    public WebViewClientImpl(WebViewFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        fragment.webView.setVisibility(View.VISIBLE);
        // reload() sets this flag before loading; clearing history again once the new page has
        // finished drops entries recorded before it, so back navigation starts from the reloaded
        // page.
        if (fragment.reloadPending) {
            AppLogger.tree.debug("onPageFinished clearWebviewData");
            webView.clearHistory();
            fragment.reloadPending = false;
        }

        super.onPageFinished(webView, url);
        RelativeLayout parent = null;
        if (webView.getParent() != null) {
            // The grandparent is expected to be the RelativeLayout holding the webView_pb progress
            // bar; the cast throws ClassCastException on any other layout.
            parent = (RelativeLayout) webView.getParent().getParent();
        }

        ProgressBar pb = null;
        if (parent != null) {
            pb = parent.findViewById(R.id.webView_pb);
        }
        if (pb != null) {
            pb.setVisibility(View.GONE);
        }

        webView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        AppLogger.tree.debug("onPageStarted url==" + url);
        // Kept hidden while loading so a half-drawn page is not shown; onPageFinished makes it
        // visible again.
        fragment.webView.setVisibility(View.GONE);

        if (view.getParent() != null) {
            RelativeLayout parent = (RelativeLayout) view.getParent().getParent();
            if (parent != null) {
                ProgressBar pb = parent.findViewById(R.id.webView_pb);
                if (pb != null) {
                    pb.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        // Returning true means the URL was handled here and the WebView will not load it; false
        // lets the WebView load it normally.
        AppLogger.tree.debug("shouldOverrideUrlLoading - url: " + url);

        // Check google play
        if (url.contains("play.google.com") || url.startsWith("market://")) {
            Intent goToMarket = new Intent(Intent.ACTION_VIEW);
            goToMarket.setData(Uri.parse(url));
            // NO_HISTORY keeps the launched store screen out of the back stack once the user
            // leaves it.
            goToMarket.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            try {
                fragment.activity.startActivity(goToMarket);
            } catch (ActivityNotFoundException e) {
                AppLogger.tree.debug("shouldOverrideUrlLoading - ActivityNotFoundException: " + e);
            }
            // Returns true even when no app could open the link, so the WebView never loads store
            // URLs itself.
            return true;
        } else if (url.startsWith("intent://instagram.com/")) {
            // instagram://
            final String urlPattern = "^intent://instagram.com/_u/(\\w+)/#Intent;package=com.instagram.android;scheme=https;end$";
            // Only an intent URL of exactly this form with a word-character account name matches;
            // any other instagram.com intent URL falls through to return false.
            final Matcher matcher = Pattern.compile(urlPattern).matcher(url.trim());
            if (matcher.find()) {
                final String instagramAccount = matcher.group(1);
                AppLogger.tree.debug("shouldOverrideUrlLoading - instagramAccount: " + instagramAccount);
                final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://instagram.com/_u/" + instagramAccount));
                intent.setPackage("com.instagram.android");
                try {
                    fragment.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    AppLogger.tree.debug("shouldOverrideUrlLoading - ActivityNotFoundException: " + e);
                    // Fallback drops the package so any app that handles the https profile URL can
                    // open it.
                    fragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://instagram.com/" + instagramAccount)));
                }
                return true;
            }
        } else if (url.startsWith("twitter://user")) {
            // twitter://
            final String urlPattern = "^twitter://user\\?screen_name=(\\w+)$";
            final Matcher matcher = Pattern.compile(urlPattern).matcher(url.trim());
            if (matcher.find()) {
                final String twitterAccount = matcher.group(1);
                AppLogger.tree.debug("shouldOverrideUrlLoading - twitterAccount: " + twitterAccount);
                final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/intent/user?screen_name=" + twitterAccount));
                intent.setPackage("com.twitter.android");
                try {
                    fragment.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    AppLogger.tree.debug("shouldOverrideUrlLoading - ActivityNotFoundException: " + e);
                    // Same URL as above but without the package, so another app that handles it
                    // can open it.
                    fragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/intent/user?screen_name=" + twitterAccount)));
                }
                return true;
            }
        }

        // Every other URL, including intent and twitter links that did not match their patterns,
        // is loaded by the WebView.
        return false;
    }
}
