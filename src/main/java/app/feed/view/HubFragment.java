/*
 * Hosts a tab bar plus a child container, R.id.hub_fragment, where the DalbeVia list (currentPage
 * 1) or a single shared WebViewFragment (currentPage 3) is swapped in. onCreateView builds the tab
 * buttons from the current social links. A click highlights its tab, switches or reloads the page,
 * and then asks ContentManager to check the playlist. While a view exists the fragment is
 * registered with EventBus: a ScrollEndEvent shows or hides the tab bar, and each page switch
 * posts a FanFeedPageEvent. The HubPV pageview is logged from onResume only after a pause, and
 * only when this hub sits at the pager's current position.
 */
package app.feed.view;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app.analytics.EventParams;
import app.analytics2.AnalyticsManager;
import app.base.ContentManager;
import app.boost.ActionTabNames;
import app.core.base.main.event.FanFeedPageEvent;
import app.event.ScrollEndEvent;
import app.model.WebConfig;
import app.video.VideoPlayerManager;

import quarador.android.a883.R;

import java.util.ArrayList;
import java.util.List;

import mobi.quarador.music.standard.MainActivity;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.mainView.DalbeViaListFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import timber.log.Timber;

public class HubFragment extends Fragment implements View.OnClickListener {
    /**
     * Passed as the "name" argument to every instance that newInstance creates.
     */
    public static final String socialMediaName = ActionTabNames.TabName.SocialMedia.value;


    /**
     * Rebuilt in each onCreateView. selectTab walks it to set the highlight.
     */
    public List<ImageView> tabButtons = new ArrayList<>();
    /**
     * Set in onPause and consumed in onResume, so a resume that follows view creation logs no
     * pageview.
     */
    public boolean pendingPageView;
    /**
     * Asks onCreateView to open the fan page once the view exists.
     */
    public boolean pendingDefaultPage = false;
    public DalbeViaListFragment dalbeViaFragment;
    public WebViewFragment webFragment;
    /**
     * Set to 0 for no page, 1 for the fan page and 3 for the web page; no other values are
     * assigned here.
     */
    public int currentPage;

    public Activity activity;
    public ImageView analyticsButton;
    public View tabLayout;


    /**
     * The stored "position" is later compared with MainActivity's current page before HubPV is
     * logged.
     */
    public static synchronized HubFragment newInstance(int position) {
        HubFragment hubFragment = new HubFragment();
        Bundle args = new Bundle();
        args.putInt("position", position);
        args.putString("tabName", SysApplication.instance.getString(R.string.FanFeed));
        args.putString("tabSelector", SysApplication.instance.getResources().getResourceEntryName(R.drawable.tab_dalbevia));
        args.putString("name", socialMediaName);
        hubFragment.setArguments(args);
        return hubFragment;
    }

    /**
     * Adds 10 units of touch padding on every side and routes clicks to onClick.
     */
    public final void addTabButton(View view, int id) {
        ImageView imageView = view.findViewById(id);
        ActionTabNames.setTouchPadding(imageView, 10, 10, 10, 10, activity);
        tabButtons.add(imageView);
        imageView.setOnClickListener(this);
    }

    /**
     * The fragment object is kept, so a later showDalbeViaPage reuses it. Resetting currentPage to
     * 0 stops showDalbeViaPage from skipping the replace.
     */
    public void removeDalbeVia() {
        if (dalbeViaFragment != null) {
            getChildFragmentManager().beginTransaction().remove(dalbeViaFragment).commitAllowingStateLoss();
            if (currentPage == 1) {
                currentPage = 0;
            }
        }
    }

    /**
     * FanPV is logged here, and false is passed so showDalbeViaPage does not log it a second time.
     */
    public void selectDalbeViaTab() {
        selectTab(R.id.btnDalbeVia);
        SysApplication.instance.getAnalyticsClient().logEvent("FanPV");
        showDalbeViaPage(false);
    }

    public boolean isDalbeViaPage() {
        return currentPage == 1;
    }

    /**
     * Returns true only when the web page is showing and its WebViewFragment managed to step back.
     * A false result leaves back handling to the caller.
     */
    public boolean isWebPageShowing() {
        if (currentPage == 3 && webFragment != null) {
            WebViewFragment webViewFragment = this.webFragment;
            if (webViewFragment.goBackIfPossible()) {
                return true;
            }
        }
        return false;
    }

    public void refreshDalbeVia() {
        if (dalbeViaFragment != null) {
            this.dalbeViaFragment.onRefresh();
        }
    }

    public ContentManager.SocialLinks hubItem;
    /**
     * One shared instance is reused: isDalbeViaPage is changed before each post instead of
     * creating a new event.
     */
    public FanFeedPageEvent eventMessage = new FanFeedPageEvent();

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        // The highlight changes before the page switch, even when the page itself stays the same.
        selectTab(viewId);
        switch (viewId) {
            case R.id.btnDalbeVia:
                showDalbeViaPage(true);
                break;
            case R.id.btnFaceBook:
                goToWebViewPage(hubItem.facebookData);
                break;
            case R.id.btnTwitter:
                goToWebViewPage(hubItem.twitterData);
                break;
            case R.id.btnInstagram:
                goToWebViewPage(hubItem.instagramData);
                break;
            case R.id.btnYoutube:
                goToWebViewPage(hubItem.youtubeData);
                break;
            // The web button also logs HubItemTap with the link, which none of the other buttons
            // do.
            case R.id.btnWeb:
                AnalyticsManager analytics = SysApplication.instance.getAnalyticsClient();
                EventParams params = new EventParams();
                params.setItem("web");
                params.setUrl(hubItem.webLinkData);
                analytics.logEvent("HubItemTap", params);
                goToWebViewPage(hubItem.webLinkData);
                break;
            case R.id.btnAnalytics:
                goToWebViewPage(hubItem.analyticsData);
                break;
            default:
                break;
        }
        // This runs for every click, including ids that match no case.
        ContentManager.current.checkAndDownloadPlaylist();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        SysApplication.instance.initPreLaunchHooks();
        super.onCreate(savedInstanceState);
        Object[] arg = new Object[]{};
        Timber.d("onCreate", arg);
        activity = getActivity();
        SysApplication.instance.initPreLaunchHooks();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        SysApplication.instance.initPreLaunchHooks();
        Object[] arg2 = new Object[]{};
        Timber.d("onCreateView", arg2);
        // Show the main page
        int layoutId;
        // Special accounts get a different layout. Both layouts must contain every view id looked
        // up below.
        if (!SysApplication.instance.isSpecialAccount()) {
            layoutId = R.layout.hub;
        } else {
            layoutId = R.layout.hub_luan;
        }

        View mainview = inflater.inflate(layoutId, container, false);
        // Clearing this flag means the onResume right after creation logs no HubPV.
        this.pendingPageView = false;
        this.tabLayout = mainview.findViewById(R.id.hub_tab_layout);

        // The list is cleared first so that a recreated view does not keep the old view's buttons.
        this.tabButtons.clear();
        this.hubItem = ContentManager.current.getSocialLinks();
        // The fan button is always added. The social and web buttons need a non-blank link.
        addTabButton(mainview, R.id.btnDalbeVia);

        addTabButtonIfEnabled(mainview, R.id.btnFaceBook, hubItem.facebookData);
        addTabButtonIfEnabled(mainview, R.id.btnTwitter, hubItem.twitterData);
        addTabButtonIfEnabled(mainview, R.id.btnInstagram, hubItem.instagramData);
        addTabButtonIfEnabled(mainview, R.id.btnYoutube, hubItem.youtubeData);
        addTabButtonIfEnabled(mainview, R.id.btnWeb, hubItem.webLinkData);

        // The analytics button is always added, and onResume decides whether it is visible.
        this.analyticsButton = mainview.findViewById(R.id.btnAnalytics);
        this.tabButtons.add(this.analyticsButton);
        ActionTabNames.setTouchPadding(this.analyticsButton, 10, 10, 10, 10, activity);
        this.analyticsButton.setOnClickListener(this);

        SysApplication.instance.initPreLaunchHooks();

        // Show the fan feed page if it was requested before the view existed
        if (pendingDefaultPage) {
            pendingDefaultPage = false;
            // Reset so showDalbeViaPage does not skip the replace because the page looks already
            // shown.
            this.currentPage = 0;
            selectDalbeViaTab();
        }
        // The check prevents a second registration when onCreateView runs again; EventBus throws
        // if the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
            Object[] arg3 = new Object[]{};
            Timber.d("[EventBus] register", arg3);
        }
        return mainview;
    }

    @Override
    public void onDestroyView() {
        // This pairs with the registration in onCreateView, so events never reach a destroyed
        // view.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
            Object[] arg = new Object[]{};
            Timber.d("[EventBus] unregister", arg);
        }
        super.onDestroyView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ScrollEndEvent event) {
        Object[] arg = new Object[]{};
        Timber.v("[EventBus] Receive HubTabVisibilityEvent", arg);
        boolean show = event.visible;
        // Visibility is set only when the requested state differs from the current one.
        if (tabLayout != null && (tabLayout.getVisibility() == View.VISIBLE) != show) {
            tabLayout.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onPause() {
        Object[] arg = new Object[]{};
        Timber.v("onPause()", arg);
        this.pendingPageView = true;
        super.onPause();
    }

    @Override
    public void onResume() {
        SysApplication.instance.initPreLaunchHooks();
        super.onResume();
        Object[] arg = new Object[]{};
        Timber.d("onResume()", arg);
        if (this.pendingPageView) {
            this.pendingPageView = false;
            // Send pageview tracking in ViewPager for Main activity
            if (activity instanceof MainActivity) {
                int currentPosition = ((MainActivity) activity).getCurrentPagePosition();
                Bundle arguments = getArguments();
                int position = arguments.getInt("position");
                // The log runs only when the pager shows this hub's position. Being resumed while
                // off-screen does not count.
                if (currentPosition == position) {
                    SysApplication.instance.getAnalyticsClient().logEvent("HubPV");
                }
            }
        }

        if (analyticsButton != null) {
            // The button shows only for a logged-in artist who has a non-empty analytics link.
            analyticsButton.setVisibility(SysApplication.instance.isArtistAndLoggedIn() && !TextUtils.isEmpty(hubItem.analyticsData) ? View.VISIBLE : View.GONE);
        }
        SysApplication.instance.initPreLaunchHooks();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        String str = "setUserVisibleHint - isVisibleToUser: " + isVisibleToUser;
        Timber.v(str);
        MainActivity.unusedFlagV = isVisibleToUser;
        if (isVisibleToUser) {
            // When visible on the fan page, the list's video playback is reset. When hidden,
            // global playback is reset.
            if (dalbeViaFragment != null && isDalbeViaPage()) {
                dalbeViaFragment.resetVideoPlay();
            }
        } else {
            VideoPlayerManager.getInstance().resetPlayback();
        }
    }

    public final void addTabButtonIfEnabled(View mainView, int id, String data) {
        // A null, empty or whitespace-only link hides the button and keeps it out of tabButtons.
        if (data == null || TextUtils.isEmpty(data.trim())) {
            mainView.findViewById(id).setVisibility(View.GONE);
        } else {
            addTabButton(mainView, id);
        }
    }

    public final void selectTab(int newId) {
        for (ImageView button : tabButtons) {
            if (button != null) {
                // Only the button whose id matches is selected. An unknown id leaves every button
                // unselected.
                button.setSelected(button.getId() == newId);
            }
        }
    }

    public final void showDalbeViaPage(boolean shouldTrackPageView) {
        try {
            EventBus eventBus = EventBus.getDefault();
            // The event is posted even when the fan page is already showing.
            eventMessage.isDalbeViaPage = true;
            eventBus.post(eventMessage);
            FragmentTransaction transaction;
            // No transaction runs when page 1 is already shown. Each replace is added to the back
            // stack.
            if (currentPage != 1) {
                currentPage = 1;

                if (dalbeViaFragment == null) {
                    dalbeViaFragment = new DalbeViaListFragment();
                }

                if (shouldTrackPageView) {
                    SysApplication.instance.getAnalyticsClient().logEvent("FanPV");
                }
                transaction = getChildFragmentManager().beginTransaction();
                transaction.replace(R.id.hub_fragment, dalbeViaFragment).addToBackStack(null).commitAllowingStateLoss();
            }
        } catch (Exception e) {
            Object[] args = new Object[0];
            String str = "goToDefaultPage Exception = ";
            Timber.d(e, str, args);
        }
    }

    public void setPendingDefaultPage(boolean pendingDefaultPage) {
        this.pendingDefaultPage = pendingDefaultPage;
    }

    public final void goToWebViewPage(String url) {
        String str = "goToWebViewPage - url:" + url;
        Timber.d(str);
        try {
            EventBus eventBus = EventBus.getDefault();
            eventMessage.isDalbeViaPage = false;
            eventBus.post(eventMessage);
            FragmentTransaction transaction;
            boolean changedUrl;
            // On first use the fragment is created with the url as its argument and is not
            // reloaded. If it already exists or page 3 is showing, the url goes into webConfig and
            // the page reloads. For example, tapping the web button while page 3 is showing runs
            // no transaction: it sets the url and then reloads.
            if (currentPage != 3) {
                currentPage = 3;
                changedUrl = true;

                if (webFragment == null) {
                    webFragment = new WebViewFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("url", url);
                    webFragment.setArguments(bundle);
                } else {
                    changedUrl = false;
                }
                transaction = getChildFragmentManager().beginTransaction();
                transaction.replace(R.id.hub_fragment, webFragment).addToBackStack(null).commitAllowingStateLoss();
            } else {
                changedUrl = false;
            }

            if (!changedUrl && webFragment != null) {
                WebConfig webConfig = webFragment.webConfig;
                if (webConfig != null) {
                    webConfig.url = url;
                }
                webFragment.reload();
            }
        } catch (Exception e) {
            Object[] args1 = new Object[0];
            String str1 = "goToDefaultPage Exception = ";
            Timber.d(e, str1, args1);
        }
    }
}
