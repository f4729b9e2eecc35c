/*
 * Hosts one WebView that is built in onCreate and reattached to each newly inflated layout, so the
 * loaded page survives view recreation. When the config has no URL, onCreateView takes it from the
 * "url" argument and reloads. reload and WebViewClientImpl work together through reloadPending to
 * clear history around that load. goBackIfPossible lets a caller consume back presses while
 * history leads away from the start URL. CustomChromeClient swaps the main layout for a
 * full-screen container while the page shows a custom view.
 */
package app.feed.view;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.model.WebConfig;

import quarador.android.a883.R;

import mobi.quarador.music.standard.util.extendobject.WebViewWithTitle;

import util.log.AppLogger;

/**
 * The Social Media feed presents here.
 */
public class WebViewFragment extends Fragment {
    /**
     * Both are set by CustomChromeClient while a custom view is shown; the callback must be told
     * when that view is hidden.
     */
    public WebChromeClient.CustomViewCallback customViewCallback;
    public FrameLayout customViewContainer;

    public WebView webView;
    public Activity activity;
    public WebConfig webConfig;
    /**
     * Set by reload and cleared by WebViewClientImpl.onPageFinished after it clears history again.
     */
    public boolean reloadPending;

    /**
     * Does nothing until onCreate has created the WebView and config. History is cleared right
     * away and once more when the page finishes, via reloadPending; onResume restarts the WebView
     * in case it was paused.
     */
    public void reload() {
        if (webConfig != null && webView != null) {
            AppLogger.tree.debug("setReload");
            reloadPending = true;
            webView.loadUrl(webConfig.url);
            webView.clearHistory();
            webView.onResume();
        }
    }

    /**
     * Returns true only when it navigated back, so on false the caller handles the back press
     * itself; at the start URL it returns false even if older history exists. Must be called after
     * onCreate.
     */
    public boolean goBackIfPossible() {
        AppLogger.tree.debug("webViewGoBack - current url: " + webView.getUrl() + ", org url:" + webConfig.url);
        if (webView.canGoBack() && !webView.getUrl().equals(webConfig.url)) {
            webView.goBack();
            return true;
        }
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLogger.tree.debug("onCreate");
        activity = getActivity();

        webConfig = new WebConfig();

        // Created here rather than in onCreateView so the same instance, with its loaded page, is
        // reused each time the view is rebuilt; it stays hidden until onPageFinished.
        final WebView webView = new WebViewWithTitle(activity);
        final WebSettings webSettings = webView.getSettings();
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setSupportZoom(true);
        webSettings.setDomStorageEnabled(true);
        // leave hidden until page is loaded
        webView.setVisibility(View.GONE);
        webView.setFocusable(true);
        webView.setFocusableInTouchMode(true);
        webView.setWebChromeClient(new CustomChromeClient(webView));
        webView.setWebViewClient(new WebViewClientImpl(this));
        // If the new config has no URL yet, onCreateView later supplies it from the arguments and
        // reloads.
        webView.loadUrl(webConfig.url);

        this.webView = webView;
        webConfig.attach(webView);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        AppLogger.tree.debug("onCreateView");

        final View v = inflater.inflate(R.layout.socialmedia_webview, container, false);
        final ProgressBar pb = v.findViewById(R.id.webView_pb);

        ((WebViewWithTitle) webView).setCallbacks(new WebViewCallbackAdapter(this));

        // A view may have only one parent, so the WebView is detached from the previous layout
        // before being added to the new container; otherwise addView throws.
        final ViewGroup oldParent = (ViewGroup) webView.getParent();
        if (oldParent != null) {
            oldParent.removeView(webView);
        }
        ((FrameLayout)v.findViewById(R.id.webView_container)).addView(webView);

        // Runs when no URL is configured yet; the fragment must be created with arguments carrying
        // a "url" string.
        if (webConfig != null && TextUtils.isEmpty(webConfig.url)) {
            Bundle arguments = getArguments();
            webConfig.url = arguments.getString("url");
            reload();
        }

        // The page may still be loading from an earlier view, so the new progress bar is shown
        // until onPageFinished hides it.
        if (webView.getProgress() < 100) {
            pb.setVisibility(View.VISIBLE);
        }
        return v;
    }

    @Override
    public void onPause() {
        // Forwards the fragment lifecycle to the WebView so it pauses and resumes with the
        // fragment.
        if(webView!=null) {
            webView.onPause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if(webView!=null){
            webView.onResume();
        }
    }

    /**
     * Inner class so it can set the fragment's customViewContainer and customViewCallback.
     */
    public class CustomChromeClient extends WebChromeClient {
        public WebView webView;
        public RelativeLayout mainLayout;

        public View customView;

        public CustomChromeClient(WebView webView) {
            super();
            this.webView = webView;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            // Only one custom view at a time: a second request is refused by reporting it hidden
            // at once.
            if (customView != null) {
                callback.onCustomViewHidden();
                return;
            }

            // Three parents up from the WebView is expected to be the RelativeLayout holding both
            // webView_main_layout and webView_frameLayout; the cast assumes that nesting.
            final RelativeLayout parent = (RelativeLayout) webView.getParent().getParent().getParent(); // main layout
            mainLayout = parent.findViewById(R.id.webView_main_layout);
            mainLayout.setVisibility(View.GONE);
            customViewContainer = parent.findViewById(R.id.webView_frameLayout);
            customViewContainer.setBackgroundResource(android.R.color.black);
            customViewContainer.addView(view);
            customView = view;
            customViewCallback = callback;
            customViewContainer.setVisibility(View.VISIBLE);
        }

        @Override
        public void onHideCustomView() {
            // Does nothing if no custom view is showing; otherwise it tells the WebView the view
            // is gone before restoring the main layout.
            if (customView != null) {
                customView.setVisibility(View.GONE);
                customViewContainer.removeView(customView);
                customView = null;
                customViewContainer.setVisibility(View.GONE);
                customViewCallback.onCustomViewHidden();

                mainLayout.setVisibility(View.VISIBLE);
            }
        }
    }
}
