/*
 * Shows the artist selection web page in a WebView. Once the page navigates to a URL that carries
 * a forumId, it stores that id and moves on to OfficialDownloadActivity. onCreate builds the page
 * address from the environment's artists prefix, keeps the part without a query in loadingUrl, and
 * loads it with platform, locale and sub-platform parameters. The WebViewClient shows or hides the
 * progress bar and passes every started and finished page URL to checkForumUrl. That method needs
 * loadingUrl to be set already and uses the forumIdHandled flag so the hand-off runs at most once.
 */
package mobi.quarador.music.standard.officialApp;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import quarador.android.a883.R;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Arrays;
import java.util.Locale;

import app.analytics.CommonHelper;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class OfficialChoiceArtistActivity extends AppCompatActivity {
    /**
     * Base address with no query string. checkForumUrl matches page URLs against it as a prefix,
     * so any query the page adds still matches.
     */
    public String loadingUrl;
    public WebView webView;
    public ProgressBar progressBar;
    /**
     * Set by the first matching URL. A single navigation reports the same URL at both start and
     * finish, and this flag stops the id from being saved and the next activity from being opened
     * a second time.
     */
    public boolean forumIdHandled;

    public WebViewClient webViewClient = new WebViewClient(){
        @Override
        public void onPageFinished(WebView webView, String url) {
            super.onPageFinished(webView, url);
            ProgressBar progressBar = OfficialChoiceArtistActivity.this.progressBar;
            if (progressBar == null) {
                Intrinsics.throwUninitializedPropertyAccessException("pbChoiceArtist");
                throw null;
            }
            progressBar.setVisibility(View.GONE);
            checkForumUrl(url);
        }

        @Override
        public void onPageStarted(WebView webView, String url, Bitmap favicon) {
            // Shows the progress bar for each new page load and checks the URL at the earliest
            // point the client is told about it.
            super.onPageStarted(webView, url, favicon);
            ProgressBar progressBar = OfficialChoiceArtistActivity.this.progressBar;
            if (progressBar == null) {
                Intrinsics.throwUninitializedPropertyAccessException("pbChoiceArtist");
                throw null;
            }
            progressBar.setVisibility(View.VISIBLE);
            checkForumUrl(url);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_official_choice_artist);
        View findViewById = findViewById(R.id.wvChoiceArtist);
        Intrinsics.checkExpressionValueIsNotNull(findViewById, "findViewById(R.id.wvChoiceArtist)");
        webView = (WebView) findViewById;
        View findViewById2 = findViewById(R.id.pbChoiceArtist);
        Intrinsics.checkExpressionValueIsNotNull(findViewById2, "findViewById(R.id.pbChoiceArtist)");
        progressBar = (ProgressBar) findViewById2;
        WebView webView2 = webView;
        if (webView2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("wvChoiceArtist");
            throw null;
        }
        WebSettings settings = webView2.getSettings();
        Intrinsics.checkExpressionValueIsNotNull(settings, "wvChoiceArtist.settings");
        // JavaScript is enabled for every page this WebView loads, not only the first one.
        settings.setJavaScriptEnabled(true);
        // setMixedContentMode exists only from API 21, so older devices keep the platform default.
        if (Build.VERSION.SDK_INT >= 21) {
            WebView webView3 = webView;
            if (webView3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("wvChoiceArtist");
                throw null;
            }
            WebSettings settings2 = webView3.getSettings();
            Intrinsics.checkExpressionValueIsNotNull(settings2, "wvChoiceArtist.settings");
            // Insecure subresources are never loaded into the secure selection page.
            settings2.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        WebView webView4 = webView;
        if (webView4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("wvChoiceArtist");
            throw null;
        }
        // The client is attached before loadUrl, so the start of the very first page already
        // reaches checkForumUrl.
        webView4.setWebViewClient(webViewClient);
        // The environment's artists prefix fills the single %s and becomes the first label of the
        // host name; the path is fixed.
        String format = String.format("https://%s.fanclub.example/officialapp", Arrays.copyOf(new Object[]{CommonHelper.getEnvironment().getArtistsPrefix()}, 1));
        Intrinsics.checkExpressionValueIsNotNull(format, "java.lang.String.format(format, *args)");
        loadingUrl = format;
        WebView webView5 = webView;
        if (webView5 != null) {
            StringBuilder sb = new StringBuilder();
            String baseUrl = loadingUrl;
            if (baseUrl != null) {
                sb.append(baseUrl);
                // Example: with the default locale en_US the request gets
                // ?platform=ANDROID&lang=en_US&subPlatform= followed by the helper's value.
                // Locale.toString joins language and country with an underscore.
                sb.append("?platform=ANDROID&lang=");
                sb.append(Locale.getDefault().toString());
                sb.append("&subPlatform=");
                sb.append(CommonHelper.getSubPlatform(getBaseContext()));
                webView5.loadUrl(sb.toString());
                return;
            }
            Intrinsics.throwUninitializedPropertyAccessException("loadingUrl");
            throw null;
        }
        Intrinsics.throwUninitializedPropertyAccessException("wvChoiceArtist");
        throw null;
    }

    // Once the page reaches a URL under loadingUrl that carries a forumId, store it and open the download screen.
    public final synchronized void checkForumUrl(String url) {
        // A null URL is ignored. A URL outside loadingUrl, one without forumId=, and any call
        // after the flag is set all return without effect.
        if (url != null) {
            String baseUrl = this.loadingUrl;
            if (baseUrl != null) {
                // The prefix test is case-sensitive, and forumId= is searched for anywhere in the
                // URL, not only in the query.
                if (StringsKt.startsWith(url, baseUrl, false) && StringsKt.contains((CharSequence) url, (CharSequence) "forumId=", false) && !this.forumIdHandled) {
                    this.forumIdHandled = true;
                    // Takes everything after the first forumId= and, if another parameter follows,
                    // cuts at the first &. For base?platform=ANDROID&forumId=42&lang=en_US,
                    // substringAfter gives 42&lang=en_US and the cut leaves 42. A forumId at the
                    // end of the URL is kept whole.
                    String forumId = StringsKt.substringAfter(url, "forumId=", url);
                    if (StringsKt.contains((CharSequence) forumId, (CharSequence) "&", false)) {
                        if (forumId != null) {
                            String delimiter = "&";
                            if (delimiter != null) {
                                int delimiterIndex = StringsKt.indexOf((CharSequence) forumId, delimiter, 0, false);
                                if (delimiterIndex != -1) {
                                    forumId = forumId.substring(0, delimiterIndex);
                                    Intrinsics.checkExpressionValueIsNotNull(forumId, "(this as java.lang.Strin\u2026ing(startIndex, endIndex)");
                                }
                            } else {
                                Intrinsics.checkNotNullParameter(null, "missingDelimiterValue");
                                throw null;
                            }
                        } else {
                            Intrinsics.checkNotNullParameter(null, "$this$substringBefore");
                            throw null;
                        }
                    }
                    // The id is saved before the download activity starts. Finishing this activity
                    // removes it from the back stack, so Back does not return to the selection
                    // page.
                    CommonHelper.saveForumId(this, forumId);
                    startActivity(new Intent(this, OfficialDownloadActivity.class));
                    finish();
                    return;
                }
                return;
            }
            Intrinsics.throwUninitializedPropertyAccessException("loadingUrl");
            throw null;
        }
    }
}
