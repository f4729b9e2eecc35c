/*
 * Runs the app's main tabbed screen: a ViewPager of page fragments built by ActionTabNames, a
 * header with badges, floating action buttons, a sliding playlist drawer and a camera layer that
 * slides in beside the pager. onCreate calls initMainView, which inflates the layout and runs
 * createInit and then initPager to bind views and build the pages. refreshFragmentPositions then
 * records each kind of page's index in static fields that later page changes, intents, EventBus
 * events and media callbacks read to switch pages and show or hide buttons. The initialized flag
 * gates every lifecycle callback. Heavier startup work waits for the first window focus after
 * createInit, and isDestroyed lets destroyApp run its teardown only once.
 */
package mobi.quarador.music.standard;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import com.appodeal.ads.Appodeal;
import com.appodeal.ads.NativeAd;
import com.appodeal.ads.NativeCallbacks;
import com.flurgle.camerakit.CameraView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.iid.FirebaseInstanceId;

import app.api.ApiCallback;
import app.api.ServiceManager;
import pub.devrel.easypermissions.AfterPermissionGranted;
import app.base.ChoiceCallback;
import app.base.ContentManager;
import app.base.PlaylistManager;
import app.album.AlbumManager;
import app.playlist.ui.PlaylistAdapter;
import app.playlist.model.PlaylistItem;
import app.config.AdRule;
import app.config.ForumConfigManager;
import app.listeners.AppBarStateListener;
import app.listeners.DrawerBaseActivity;
import app.listeners.DalbeViaCameraFragment;
import app.billing.BillingService;
import app.billing.GooglePlayBillingManager;
import app.billing.BillingPresenter;
import app.events.LoginEvent;
import app.core.base.main.event.CameraPowerEvent;
import app.event.DataSetChangedEvent;
import app.core.base.main.event.DataSetRefreshEvent;
import app.core.base.main.event.DeepLinkSwitchEvent;
import app.events.EventType;
import app.core.base.main.event.FanFeedPageEvent;
import app.core.base.main.event.IdentityChangeEvent;
import app.events.PermissionEvent;
import client.music.core.ui.event.CouponRedeemedEvent;
import app.core.base.main.event.ShowUserTagEvent;
import app.core.base.main.event.TabEvent;
import app.client.core.ui.events.LoginCompletedEvent;
import app.feed.view.HubFragment;
import app.eventlog.EventLogger;
import app.core.base.main.log.EventQueue;
import app.playback.PlaybackManager;
import app.playback.MediaQueueManager;
import app.model.FeedPostItem;
import app.official.config.OfficialImageHelper;
import app.auth.SpotifyManager;
import app.dalbevia.UploadData;
import app.boost.SignInManager;
import app.boost.ActionTabNames;
import app.boost.ErrorMessageFormatter;
import app.boost.LoginCallback;
import app.boost.ForegroundTracker;
import app.boost.FeedUtils;
import app.boost.PaymentSettings;
import app.boost.ThemeColors;
import app.boost.ToastQueue;
import app.boost.UserAccount;
import app.comment.cooldown.CoolDownManager;
import app.deeplink.DeepLinkBean;
import app.login.dialog.DismissListener;
import app.login.dialog.LoginDialog;
import app.login.dialog.MarketLinkListener;
import app.audio.SilentModeReceiver;
import app.upgrade.UpgradeManager;
import app.video.VideoPlayerManager;
import app.feed.ActivityReadCallback;

import network.remote.api.AdConfigHolder;

import quarador.android.a883.R;

import io.swagger.client.member.model.MembershipUserPreferenceResponse;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import me.leolin.shortcutbadger.ShortcutBadger;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.mainView.ActionFragment;
import mobi.quarador.music.standard.mainView.ImageFragment;
import mobi.quarador.music.standard.mainView.NotzzFragment;
import mobi.quarador.music.standard.service.LaunchAppService;
import mobi.quarador.music.standard.service.MediaBrowserService;
import mobi.quarador.music.standard.util.MultiDirectionSlidingDrawer;
import mobi.quarador.music.standard.util.extendobject.QuickViewPager;
import mobi.quarador.music.standard.util.extendobject.ScrollAwareFABBehavior;
import mobi.quarador.music.standard.util.extendobject.TintableImageView;

import org.greenrobot.eventbus.ThreadMode;

import app.analytics.CommonHelper;
import app.analytics.EntryPoint;
import app.analytics.EventParams;
import app.analytics.InstallSource;
import app.analytics2.AnalyticsManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Also receives permission grant and deny lists through the ChoiceCallback methods onConfirm and
 * onSelect, which forward camera-related request codes to the camera page fragment.
 */
public class MainActivity extends DrawerBaseActivity implements ChoiceCallback {
  /**
   * Default landing page: the Notzz page's index when that page exists, otherwise the Image page's
   * index. refreshFragmentPositions recomputes it, and it can itself be -1 when neither page
   * exists.
   */
  public static int mainShowPosition;
  /**
   * These page indexes come from each fragment's "position" argument, not from its place in the
   * list. Each is -1 when no page of that kind was built, and setCurrentPage ignores -1.
   */
  public static int feedPosition;
  public static int actionPosition;
  public static int notzzPosition;
  public static int imagePosition;
  public static int cameraPosition;
  /**
   * Static list shared with PagerAdapter2. An index into this list must match a pager position, so
   * getFragmentAt(feedPosition) and similar lookups depend on the "position" arguments agreeing
   * with list order.
   */
  public static List<Fragment> pageFragments;
  /**
   * Written at the end of onPageSelected, so handleMain still sees the previous page when it
   * compares against it. rebuildPager reads it to decide whether to leave fullscreen.
   */
  public static int lastSelectedPosition;
  public static boolean unusedFlagU;
  public static boolean unusedFlagV;
  public static final String TAG2 = MainActivity.class.getSimpleName();
  /**
   * Static handle to the live activity; initMainView sets it and onDestroy clears it back to null.
   */
  public static MainActivity instance = null;
  /**
   * Holds the "name" argument of the selected page. It starts as "Notzz", and rebuildPager uses
   * it, through namedPagePosition, to land on the same page after rebuilding.
   */
  public static String currentPageName = "Notzz";
  /**
   * Last pager position for which onPageScrolled posted a camera power event. It is static, so it
   * keeps its value across activity instances.
   */
  public static int lastScrolledPage = -1;
  public QuickViewPager viewPager;
  public TabLayout tabLayout;
  /**
   * Header height last pushed into the playlist drawer's top offset. The layout listener compares
   * against it so the offset is set only when the height changes.
   */
  public int headerHeight;
  public FloatingActionButton fabFeed;
  public FloatingActionButton fabLive;
  public FloatingActionButton fabStore;
  public PagerAdapter2 pagerAdapter;
  public AppBarLayout appBarLayout;
  public ImageView btMenu;
  public CameraView camera;
  public View cameraLayout;
  /**
   * Remembers the emoji setting so applyEmojiAndBadge can bring the emoji icon back after the
   * super-fan badge is hidden.
   */
  public boolean emojiEnabled;
  public Handler handler;
  /**
   * Set by destroyApp and cleared in onNewIntent. When a new intent arrives after teardown,
   * onNewIntent runs createInit again.
   */
  public boolean isDestroyed;
  public ImageView ivEmoji;
  public View ivPlaylistHandle;
  public ImageView ivPromotion;
  public ImageView ivSuperFanBadge;
  /**
   * True after createInit. The next onWindowFocusChanged with focus performs the deferred startup
   * work and clears this flag, so that work runs once per createInit.
   */
  public boolean createInited;
  public ProgressDialog loadingDialog;
  /**
   * False until initMainView finishes. onStart, onResume, onPause, onStop, onDestroy and
   * destroyApp skip their own work while it is false.
   */
  public boolean initialized;
  public ExpandableListView lvPlaylist;
  public SilentModeReceiver headsetReceiver;
  public RelativeLayout main_cover_layout;
  public View main_cover_layout_bg;
  public boolean lastSuperFanState;
  /**
   * Index of the page whose "name" matches currentPageName, ignoring case. It falls back to 0 when
   * no page matches.
   */
  public int namedPagePosition;
  /**
   * Makes showCameraMode and hideCameraMode idempotent: each returns at once when the layer is
   * already in the requested state.
   */
  public boolean isCameraMode;
  public MultiDirectionSlidingDrawer playlistDrawer;
  /**
   * When false, handleMain skips the "FeedPV" analytics event. rebuildPager clears it around its
   * own setCurrentItem call so a rebuild is not logged as a page view.
   */
  public boolean trackFeedPageView;
  /**
   * Set when the DalbeVia button jumps to the camera page. The back key and the first window focus
   * then return to the feed page instead of the usual target, and any page handler in
   * onPageSelected clears it.
   */
  public boolean pendingReturnToFeed;
  /**
   * While a login preference request is in flight, waitCursorReceiver ignores broadcasts. This
   * stops other broadcasts from closing the loading dialog early.
   */
  public boolean isLoadingPreferences;
  public View tabs;
  public TextView tvHeaderStars;
  public ConstraintLayout vHeader;
  public View viewStatus;
  /**
   * Activity to launch once storage permissions are held; checkWriteExternalStorageContain starts
   * it.
   */
  public Intent pendingIntent;
  /**
   * Kept in step by the drawer's open and close listeners; onPause closes the drawer when this is
   * true.
   */
  public boolean playlistOpened = false;
  /**
   * True while the window is in non-fullscreen mode. applyFullscreenFlags only acts when it is
   * true and restoreStatusBarFlags only when it is false, so repeated scroll callbacks do not keep
   * rewriting window flags.
   */
  public boolean statusBarFlagDone = true;
  /**
   * Subscribed to PlaybackManager in onStart; it drives player UI updates and the feed button's
   * play or pause icon.
   */
  public MediaControllerCompat.Callback mediaCallback = new MediaCallback();
  /**
   * Starts true and is only read through isPageActive(); nothing in this activity changes it.
   */
  public boolean isPageActive = true;
  /**
   * Stops playback when a close broadcast arrives whose extra names a different package than this
   * app. A broadcast carrying this app's own package name is ignored, so the app does not shut
   * down its own player.
   */
  public final BroadcastReceiver closeActiveReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      timber.log.Timber.d("onReceive==" + intent.getAction());
      String action = intent.getAction();
      if (TextUtils.isEmpty(action))
        return;
      // Both the action and an extra under the same key are required; an intent with the action
      // but no extra does nothing.
      if (action.equals("mobi.quarador.music.standard.CLOSEACTIVE")
          && intent.hasExtra("mobi.quarador.music.standard.CLOSEACTIVE")) {
        String pkgname = intent.getStringExtra("mobi.quarador.music.standard.CLOSEACTIVE");
        timber.log.Timber.d("onReceive hasExtra==" + pkgname);
        if (!pkgname.equals(SysApplication.instance.getAppPackageName())) {
          timber.log.Timber.d("== CLOSE Notification == trigger by others - package: " + SysApplication.instance.getAppPackageName());
          PlaybackManager.instance.disconnect();
          context.stopService(new Intent(context, MediaBrowserService.class));
        }
      }
    }
  };
  /**
   * Local broadcast receiver, registered in onResume and unregistered in onPause, that shows or
   * hides the shared loading dialog. A missing "enabled" extra reads as false and hides the
   * dialog.
   */
  public BroadcastReceiver waitCursorReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      String action = intent.getAction();
      Boolean enabled = intent.getBooleanExtra("enabled", false);
      timber.log.Timber.d("notifyWaitCursor - action: " + action + ", enabled: " + enabled);
      if ("notify_enable_wait".equals(action) && !isLoadingPreferences) {
        if (enabled) {
          showLoadingDialog();
        } else {
          hideLoadingDialog();
        }
      }
    }
  };
  /**
   * No method here changes these two tab indexes, so their getters return 0.
   */
  public int mainTabIndex = 0;
  public int secondaryTabIndex = 0;
  /**
   * Posted with a one-second delay by the CameraPowerEvent handler to stop the camera. Any newer
   * power event removes it first, so a quick off-then-on never stops the camera.
   */
  public final Runnable closeCameraRunnable = () -> camera.stop();

  /**
   * The log records only whether a token exists, never the token itself; callers must handle a
   * null or empty result.
   */
  public static String getLastRegId() {
    String token = FirebaseInstanceId.getInstance().getToken();
    timber.log.Timber.d("getLastRegId - token present: " + !TextUtils.isEmpty(token));
    return token;
  }

  /**
   * Request code 101 links this method to the AfterPermissionGranted annotation, so the method
   * runs again after the grant; when the permission is already held it does nothing.
   * onWindowFocusChanged calls it only when the remote location mode is 1.
   */
  @AfterPermissionGranted(101)
  private void checkLocation() {
    String[] perms = {"android.permission.ACCESS_COARSE_LOCATION"};
    if (!AdConfigHolder.hasPermissions(this, perms)) {
      AdConfigHolder.requestPermissions(this, null, 101, perms);
    }
  }

  public final void restartLoginIfSignedOut() {
    if (!SysApplication.isLoggedIn) {
      SignInManager.instance.restartLogin();
    }
  }

  public CameraView getCamera() {
    return camera;
  }

  public View getCameraLayout() {
    return cameraLayout;
  }

  public int getCurrentPagePosition() {
    return viewPager == null ? -1 : viewPager.getCurrentItem();
  }

  public int getSecondaryTabIndex() {
    return secondaryTabIndex;
  }

  public int getMainTabIndex() {
    return mainTabIndex;
  }

  /**
   * Sets up native ads only when the ad rule exists and has a start position of 0 or more. A
   * missing rule or a negative start position leaves ads uninitialized.
   */
  public void initAppodeal() {
    AdRule adRule = AdConfigHolder.config.getAdRule();
    if (adRule != null && adRule.getStartPosition() >= 0) {
      String appKey = getString(R.string.appodeal_ad_key);
      // An empty key resource stops setup before any callback is registered or any network is
      // disabled.
      if (TextUtils.isEmpty(appKey)) {
        timber.log.Timber.w("Appodeal APP_KEY is empty");
        return;
      }
      // Of the native callbacks, only onNativeLoaded does more than log. It posts a
      // DataSetChangedEvent so list screens can refresh and place the newly loaded ads.
      Appodeal.setNativeCallbacks(new NativeCallbacks() {
        @Override
        public void onNativeClicked(NativeAd nativeAd) {
          timber.log.Timber.d("Appodeal onNativeClicked");
        }

        @Override
        public void onNativeExpired() {
          timber.log.Timber.d("Appodeal onNativeExpired");
        }

        @Override
        public void onNativeFailedToLoad() {
          timber.log.Timber.d("onNativeFailedToLoad");
        }

        @Override
        public void onNativeLoaded() {
          timber.log.Timber.d("Appodeal onNativeLoaded");
          EventBus.getDefault().post(new DataSetChangedEvent(EventType.onNativeLoaded));
        }

        @Override
        public void onNativeShown(NativeAd nativeAd) {
          timber.log.Timber.d("Appodeal onNativeShown");
        }
      });
      // The listed mediation networks are disabled one by one before initialize is called.
      String[] networks = new String[]{"flurry", "my_target", "mopub", "ogury",
          "startapp", "yandex"};
      for (String network : networks) {
        Appodeal.disableNetwork(this, network);
      }
      Appodeal.muteVideosIfCallsMuted(true);
      Appodeal.initialize(this, appKey, 512, false);
    }
  }

  /**
   * Resets every page index to -1, then scans the fragments and copies each one's "position"
   * argument into the field for its type. For example, pages Notzz=0, Image=1, Action=2 give
   * notzzPosition 0, imagePosition 1, actionPosition 2, feed and camera -1, and mainShowPosition
   * 0.
   */
  public final void refreshFragmentPositions() {
    // When the list is null, the indexes keep their old values, but mainShowPosition below is
    // still recomputed from them.
    if (pageFragments != null) {
      imagePosition = -1;
      notzzPosition = -1;
      feedPosition = -1;
      actionPosition = -1;
      cameraPosition = -1;
      // Stays 0 unless some page's "name" matches currentPageName without regard to case; a later
      // match overwrites an earlier one.
      namedPagePosition = 0;

      for (Fragment f : pageFragments) {
        if (f instanceof ImageFragment) {
          imagePosition = f.getArguments().getInt("position");
        } else if (f instanceof NotzzFragment) {
          notzzPosition = f.getArguments().getInt("position");
        } else if (f instanceof ActionFragment) {
          actionPosition = f.getArguments().getInt("position");
        } else if (f instanceof HubFragment) {
          feedPosition = f.getArguments().getInt("position");
        } else if (f instanceof DalbeViaCameraFragment) {
          cameraPosition = f.getArguments().getInt("position");
        }
        if (f.getArguments().getString("name").equalsIgnoreCase(currentPageName)) {
          namedPagePosition = f.getArguments().getInt("position");
        }
      }
    }
    // With no Notzz page, the landing page falls back to the Image page, and it is -1 if that is
    // also absent.
    mainShowPosition = notzzPosition == -1 ? imagePosition : notzzPosition;
  }

  /**
   * Only an offer-eligible user gets the store button, which is wired to log a tap and open the
   * store URL in a browser. setButtonVisibility still shows it only while the Notzz page is
   * active.
   */
  public final void updateStoreFab() {
    if (SysApplication.instance.isEligibleForOffer()) {
      fabStore = (FloatingActionButton) findViewById(R.id.fabStore);
      ThemeColors.applyTintToButton(fabStore);
      fabStore.setOnClickListener(v -> {
        AnalyticsManager analytics = SysApplication.instance.getAnalyticsClient();
        EventParams params = new EventParams();
        params.setUrl(CommonHelper.session.getStore().getUrl());
        analytics.logEvent("ShoppingCartWidgetTap", params);
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(CommonHelper.session.getStore().getUrl())));
      });
      setButtonVisibility(fabStore, true);
    } else if (fabStore != null) {
      // The field is nulled after hiding, so the page listener's null checks treat the store
      // button as absent from then on.
      setButtonVisibility(fabStore, false);
      fabStore = null;
    }
  }

  /**
   * Order matters here. The layout must be inflated into contentFrame before createInit, because
   * ButterKnife binds fields from those views. createInit must then finish before createInited is
   * set, because the first window focus reads that flag for the deferred startup.
   */
  public final void initMainView() {
    SysApplication.instance.initPreLaunchHooks();
    instance = this;
    handler = new Handler();
    SysApplication.instance.initPreLaunchHooks();
    getLayoutInflater().inflate(R.layout.fragmentactivity_main_new, contentFrame);
    SysApplication.instance.initPreLaunchHooks();
    isDestroyed = false;
    // Also resets VideoPlayerManager state to unmuted, unsubscribed and no feed id. The event
    // queues are initialized before any page can log.
    ContentManager.current.start();
    EventLogger.instance.initQueueLimits();
    VideoPlayerManager.getInstance().setAppContext(getApplicationContext());
    VideoPlayerManager videoPlayerManager = VideoPlayerManager.getInstance();
    videoPlayerManager.muted = false;
    videoPlayerManager.subscribed = false;
    videoPlayerManager.feedId = -1L;
    EventQueue.queue.init();

    if (SpotifyManager.getInstance() == null) {
      SpotifyManager.getInstance();
    }
    // Points SpotifyManager at this activity with a fresh Handler and the remote client id, and
    // zeroes its counters.
    SpotifyManager spotifyManager = SpotifyManager.getInstance();
    spotifyManager.activity = this;
    spotifyManager.clientId = CommonHelper.session.getRemoteConfig().getSpotifyClientId();
    timber.log.Timber.d("setActivity - clientId: " + spotifyManager.clientId);
    spotifyManager.handler = new Handler();
    spotifyManager.playing = false;
    spotifyManager.previewCount = 0;
    spotifyManager.foregroundCount = 0;
    spotifyManager.backgroundCount = 0;

    // Picks the billing implementation by payment support: BillingPresenter when PaymentSettings
    // supports the checked method, otherwise GooglePlayBillingManager. The choice is stored in
    // ErrorMessageFormatter.errorHandler, which onDestroy later destroys.
    if (PaymentSettings.instance.isPaymentMethodSupported("Stripe")) {
      ErrorMessageFormatter.lastError = "STRIPE";
      ErrorMessageFormatter.errorHandler = new BillingPresenter();
    } else {
      ErrorMessageFormatter.lastError = "GOOGLE_PLAY";
      ErrorMessageFormatter.errorHandler = new GooglePlayBillingManager();
    }
    // For a signed-in user, drops any login callback on the chosen billing service and turns its
    // test mode off.
    if (SysApplication.isLoggedIn) {
      BillingService billing = ErrorMessageFormatter.errorHandler;
      if (billing != null) {
        billing.setListener((LoginCallback) null);
      }
      BillingService billingService = ErrorMessageFormatter.errorHandler;
      if (billingService != null) {
        billingService.setTestMode(false);
      }
    }
    createInit();
    createInited = true;
    // Runs after createInit, so the ad session starts with the user id and artist state known at
    // this point.
    AdConfigHolder.initUserSession(SysApplication.userId, SysApplication.instance.isArtistAndLoggedIn());

    if (!SignInManager.instance.isGuestToken()) {
      SysApplication.instance.fetchDalbeViaHideIds();
    }

    ((SysApplication) getApplication()).startPreLaunchService();
    // A launch with the share action opens TorbetroActivity with the "directShare" text and sets
    // its static directShareSent flag.
    if (getIntent().getAction() != null && getIntent().getAction().equals("mobi.quarador.music.standard.STARTARTICONPAGE")) {
      TorbetroActivity.directShareSent = true;
      startActivity(new Intent(this, TorbetroActivity.class)
          .putExtra("directShare", getIntent().getStringExtra("directShare")));
    }
    initialized = true;
    SysApplication.instance.initPreLaunchHooks();
    // onCreate asks for a layout-fullscreen window, so content draws under the status bar; sizing
    // viewStatus to the status bar height pushes the header below it.
    ViewGroup.LayoutParams layoutParams = viewStatus.getLayoutParams();
    layoutParams.height = getStatusBarHeight();
    viewStatus.setLayoutParams(layoutParams);
  }

  /**
   * True only when the pager sits on the hub page and that HubFragment reports its DalbeVia tab.
   * With no hub page, feedPosition is -1 and getFragmentAt(-1) returns null, so the result is
   * false even if both positions read -1.
   */
  public boolean isFeedPageSelected() {
    int page = getCurrentPagePosition();
    if (page != feedPosition) {
      return false;
    }
    Fragment fragment = getFragmentAt(feedPosition);
    return fragment instanceof HubFragment && ((HubFragment) fragment).isDalbeViaPage();
  }

  /**
   * The notzzPosition >= 0 check keeps a missing Notzz page (-1) from matching
   * getCurrentPagePosition's -1 when there is no pager.
   */
  public final boolean isNotzzPageActive() {
    return notzzPosition >= 0 && getCurrentPagePosition() == notzzPosition;
  }

  public boolean isPageActive() {
    return isPageActive;
  }

  /**
   * Only signed-out users get this reload, and only the first NotzzFragment in the list is asked.
   */
  public final void refreshNotzzFragment() {
    if (!SysApplication.isLoggedIn) {
      if (pageFragments != null) {
        for (Fragment f : pageFragments) {
          if (f instanceof NotzzFragment) {
            ((NotzzFragment) f).loadFeedWhenReady();
            break;
          }
        }
      }
    }
  }

  /**
   * Rebuilds all pages, for example after login changes the artist state. Old fragments are
   * removed in one immediate transaction first, so the new adapter, which looks fragments up by
   * tag, creates fresh instances instead of reattaching the old ones.
   */
  public void rebuildPager() {
    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
    if (pageFragments != null) {
      for (Fragment f : pageFragments) {
        if (f instanceof HubFragment) {
          ((HubFragment) f).removeDalbeVia();
        }
        ft.remove(f);
      }
      ft.commitNowAllowingStateLoss();
    }
    // Clears the pager's child views so no old page views remain before the new adapter is set.
    viewPager.removeAllViews();
    viewPager.removeAllViewsInLayout();
    pageFragments = ActionTabNames.createFragments();

    pagerAdapter = new PagerAdapter2(getSupportFragmentManager());
    viewPager.setAdapter(pagerAdapter);
    // A single page needs no tabs, so the tab bar is hidden. Otherwise each tab gets its custom
    // view.
    if (pageFragments.size() == 1) {
      tabLayout.setVisibility(View.GONE);
    } else {
      pagerAdapter.refreshTabViews();
    }

    refreshFragmentPositions();

    // An artist whose last selected page was index 0 leaves fullscreen mode, and the camera is
    // told to power off.
    if (SysApplication.instance.isArtistAndLoggedIn() && lastSelectedPosition == 0) {
      getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
      getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
      EventBus.getDefault().post(new CameraPowerEvent(false));
    }
    // The pager switch below is programmatic, so trackFeedPageView is off while it runs and
    // handleMain does not log a feed page view.
    trackFeedPageView = false;
    if (TextUtils.isEmpty(currentPageName)) {
      viewPager.setCurrentItem(mainShowPosition);
    } else {
      viewPager.setCurrentItem(namedPagePosition);
    }
    trackFeedPageView = true;
    lastSuperFanState = SysApplication.instance.isArtistAndLoggedIn();
    // Reads the fragment at whatever page the pager landed on; a HubFragment there is flagged to
    // open its default tab.
    Fragment fragment = pageFragments.get(viewPager.getCurrentItem());
    if (fragment instanceof HubFragment) {
      ((HubFragment) fragment).setPendingDefaultPage(true);
    }
    if (SysApplication.instance.isArtistAndLoggedIn()) {
      hideCameraMode();
    }
  }

  /**
   * The click action depends on the user's state when the button is tapped. An artist either sees
   * a dialog while uploads are queued or starts the upload screen behind the storage-permission
   * check. A non-artist toggles playback only when autoplay is off; with autoplay on, the tap does
   * nothing.
   */
  public final void setFabClickListener() {
    timber.log.Timber.v("setFABFunc ==> resetFabImage");
    if (fabFeed == null) {
      return;
    }
    fabFeed.setOnClickListener(v -> {
      if (SysApplication.instance.isArtistAndLoggedIn()) {
        List<UploadData> uploadItems = (List) SysApplication.instance.getCacheManager().getUploads().getValue();
        if (uploadItems != null && uploadItems.size() > 0) {
          CommonHelper.showTwoChoiceDialog(this, null, getString(R.string.UploadWaitingMsg), getString(R.string.ok), null, false).show();
        } else {
          setPendingIntent(new Intent(MainActivity.this, NotzzUploadActivity.class));
        }
      } else if (!SysApplication.instance.isAutoPlayEnabled()) {
        // togglePlayback receives separate analytics properties for the pause and play cases, each
        // tagged with its "onstate" value.
        PlaybackManager playbackManager = PlaybackManager.instance;
        EventParams pauseParams = new EventParams();
        pauseParams.setProperty("onstate", "pause");
        EventParams playParams = new EventParams();
        playParams.setProperty("onstate", "play");
        playbackManager.togglePlayback("FeedPlayerWidgetTap", pauseParams, playParams);
      }
    });
  }

  /**
   * The badge shows only when the super-fan feature is on, the user is not a signed-in artist and
   * is not already a super fan. The null argument leaves the emoji setting as it is.
   */
  public void updateSuperFanBadge() {
    applyEmojiAndBadge(null, Boolean.valueOf(CommonHelper.session.getFeatureFlags().isSuperfanEnabled()
        && !SysApplication.instance.isArtistAndLoggedIn() && !SysApplication.instance.isSuperFan()));
  }

  /**
   * Can be called from any thread because the work is posted to the UI thread. At most one dialog
   * exists: while loadingDialog is non-null, repeated calls do nothing.
   */
  public final void showLoadingDialog() {
    runOnUiThread(() -> {
      if (loadingDialog == null) {
        loadingDialog = new ProgressDialog(MainActivity.this);
        loadingDialog.setMessage(getString(R.string.list_footer_loading));
        loadingDialog.setCanceledOnTouchOutside(false);
        CommonHelper.showDialogSafely(loadingDialog);
      }
    });
  }

  /**
   * Request code 102 links this method to AfterPermissionGranted, so it runs again once storage
   * access is granted. Local songs are then scanned and the play queue is refreshed from the media
   * controller.
   */
  @AfterPermissionGranted(102)
  public void askWriteExternalStorage() {
    String[] perms = {"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};
    if (AdConfigHolder.hasPermissions(this, perms)) {
      app.playlist.model.PlaylistManager.instance.addScannedSongs();
      MediaQueueManager.INSTANCE.refreshQueue(PlaybackManager.instance.getMediaController());
    } else {
      AdConfigHolder.requestPermissions(this, null, 102, perms);
    }
  }

  /**
   * Undoes applyFullscreenFlags. Because of the statusBarFlagDone guard, calling it while already
   * out of fullscreen changes nothing.
   */
  public final void restoreStatusBarFlags() {
    if (!statusBarFlagDone) {
      getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
      getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
      statusBarFlagDone = true;
    }
  }

  /**
   * Only notification intents with the notification action are handled, and each one logs a
   * "Notification" event even without a "gcmFunction" extra. Any function value other than "notzz"
   * or "playlist" only logs.
   */
  public final void handleGcmAction(Intent intent) {
    timber.log.Timber.v("doGCMAction(intent)");
    if (intent != null &&
        intent.getAction() != null &&
        intent.getAction().equals("mobi.quarador.music.standard.GCMFORNOTIFICATION")) {
      SysApplication.instance.getAnalyticsClient().logEvent("Notification");
      if (intent.hasExtra("gcmFunction")) {
        String function = intent.getStringExtra("gcmFunction");
        timber.log.Timber.d("doGCMAction - gcmFunction " + String.valueOf(function));
        switch (function) {
          // The Notzz page is selected only if it exists, and its fragment is flagged to reload
          // data when it next loads.
          case "notzz":
            if (notzzPosition != -1) {
              NotzzFragment.needReloadNotzzData = true;
              setCurrentPage(notzzPosition);
            }
            break;
          case "playlist":
            setCurrentPage(imagePosition);
            // Opening the drawer is posted so it runs after the page switch, which setCurrentPage
            // also posts. An already open drawer is left open.
            playlistDrawer.post(() -> {
              if (!playlistDrawer.isOpened()) {
                playlistDrawer.toggle();
              }
            });
            break;
          default:
            break;
        }
      }
    }
  }

  /**
   * Opens the pending activity once storage permissions are granted.
   */
  @AfterPermissionGranted(200)
  public void checkWriteExternalStorageContain() {
    // Request code 200 links this method to AfterPermissionGranted, so a grant calls it again and
    // starts pendingIntent; when pendingIntent is null, nothing starts.
    String[] perms = {"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};
    if (AdConfigHolder.hasPermissions(this, perms)) {
      if (pendingIntent != null)
        startActivity(pendingIntent);
    } else {
      AdConfigHolder.requestPermissions(this, null, 200, perms);
    }
  }

  /**
   * Only ACTION_VIEW intents with a data string are parsed. The query pairs are decoded as UTF-8
   * into an ordered map and passed on to handleDeepLinkParams.
   */
  public final void handleDeepLinkIntent(Intent intent) {
    String action = intent.getAction();
    String uriString = intent.getDataString();
    if (Intent.ACTION_VIEW.equals(action) && uriString != null) {
      String keyValue = uriString.substring(uriString.lastIndexOf("?") + 1);
      Map<String, String> map = new LinkedHashMap<>();
      try {
        // Pairs with no '=' are skipped, and a repeated key keeps its last value because put
        // overwrites.
        for (String keyValuePair : keyValue.split("&")) {
          int valueIndex = keyValuePair.indexOf("=");
          if (valueIndex >= 0) {
            String key = URLDecoder.decode(keyValuePair.substring(0, valueIndex), "UTF-8");
            String value = URLDecoder.decode(keyValuePair.substring(valueIndex + 1), "UTF-8");
            String logAction = "openActivityFromDeepLink key==" + key + " ,value==" + value;
            timber.log.Timber.d(logAction);
            System.out.println(logAction);
            map.put(key, value);
          }
        }
      } catch (UnsupportedEncodingException exc) {
        timber.log.Timber.d(exc, "UnsupportedEncodingException ==");
      } catch (Exception e) {
        timber.log.Timber.d(e, "Exception - e: ");
      }
      // A decoding failure stops the loop, but the pairs parsed before it are still passed on.
      handleDeepLinkParams(map);
    }
  }

  /**
   * Uses the order that updates the scroll behaviour before the visibility.
   */
  public void setFabVisible(boolean enable) {
    setFabVisibility(enable, true);
  }

  /**
   * On the DalbeVia tab, a non-artist gets an add button. It goes through ActionTabNames.openPage
   * and, if allowed, jumps to the camera page. On any other page, or for an artist, the button is
   * hidden, loses its scroll behaviour and gets the default listener back.
   */
  public final void updateDalbeViaFab(boolean isDalbeViaPage) {
    if (fabFeed == null) {
      return;
    }
    CoordinatorLayout.LayoutParams p = (CoordinatorLayout.LayoutParams) fabFeed.getLayoutParams();
    if (isDalbeViaPage && !SysApplication.instance.isArtistAndLoggedIn()) {
      fabFeed.setTranslationY(0.0F);
      fabFeed.show();
      if (p != null) {
        p.setBehavior(new ScrollAwareFABBehavior(this, null));
      }
      fabFeed.setImageResource(R.drawable.notzz_nav_add);
      ThemeColors.applyTintToButton(fabFeed);
      // Inside the openPage callback there are three outcomes: pending uploads show a waiting
      // dialog, an upload allowed by the cool-down manager jumps to the camera, and otherwise the
      // post-limit dialog is shown.
      fabFeed.setOnClickListener(view -> ActionTabNames.openPage(this, ServiceManager.SourceType.TYPE_DALBEVIA_FAB, () -> {
        if (!SysApplication.instance.isArtistAndLoggedIn()) {
          List<UploadData> uploadItems = (List) SysApplication.instance.getSyncManager().getUploads().getValue();
          if (uploadItems != null && uploadItems.size() > 0) {
            CommonHelper.showTwoChoiceDialog(this, null, getString(R.string.UploadWaitingMsg),
                getString(R.string.ok), null, false).show();
          } else if (CoolDownManager.getInstance().isGrantUpload()) {
            // Marks the jump so that back, or the next window focus, returns to the feed page.
            pendingReturnToFeed = true;
            if (viewPager != null) {
              SysApplication.instance.getAnalyticsClient().logEvent("FanPostWidgetTap");
              // A 0.1 duration factor makes the jump to the camera page quick; the Camera case in
              // onPageSelected resets the factor to 1.0.
              viewPager.setScrollDurationFactor(0.1);
              viewPager.setCurrentItem(cameraPosition, true);
            }
          } else {
            SysApplication.instance.getAnalyticsClient().logEvent("DalbeViaPostLimitArrive");
            CommonHelper.showConfirmDialog(this, getString(R.string.cool_down_wording_post),
                getString(R.string.ok), null).show();
          }
        }
      }));
      fabFeed.setVisibility(View.VISIBLE);
    } else {
      fabFeed.hide();
      if (p != null && p.getBehavior() != null) {
        p.setBehavior(null);
      }
      setFabClickListener();
    }
  }

  /**
   * Always toggles the drawer. When b is true, it then checks the first child of group 1 after a
   * post. It keeps the group expanded and scrolls to the top only when that child is the "MyMusic"
   * playlist; otherwise it collapses the group again.
   */
  public void refreshPlaylist(boolean b) {
    playlistDrawer.toggle();
    if (b) {
      new Handler().post(() -> {
        try {
          // Any lookup failure, such as a missing group, is caught and only logged.
          PlaylistItem item = (PlaylistItem) PlaylistManager.instance.adapter.getChild(1, 0);
          if (item != null) {
            lvPlaylist.expandGroup(1);
            if ("MyMusic".equals(item.playlistId)) {
              lvPlaylist.setSelection(0);
            } else {
              lvPlaylist.collapseGroup(1);
            }
          }
        } catch (Exception exc) {
          timber.log.Timber.d(exc, "Exception - ex: ");
        }
      });
    }
  }

  /**
   * Request code 101 reopens the playlist and 103 forwards an authorization result to
   * SpotifyManager. These run whatever the result code; the result-code checks below are separate.
   */
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    timber.log.Timber.d("onActivityResult(): requestCode ==" + requestCode + ", resultCode ==" + resultCode);
    timber.log.Timber.d("onActivityResult: not handled, so handle it ourselves (here's where you'd "
        + "perform any handling of activity results not related to in-app "
        + "billing...");

    if (requestCode == 101) {
      refreshPlaylist(true);
    } else if (requestCode == 103) {
      SpotifyManager.getInstance().handleAuthResponse(resultCode, data);
    }

    // A successful result flagged "isBoostChange" moves to the action page and tells it to
    // refresh, as long as that page exists. This check runs before the trimmer request code 1002
    // is considered.
    if (resultCode == Activity.RESULT_OK) {
      if (data != null && data.getBooleanExtra("isBoostChange", false) && actionPosition != -1) {
        timber.log.Timber.d("onActivityResult: ActionFragment");
        setCurrentPage(actionPosition);
        EventBus.getDefault().post(new TabEvent(EventType.refresh));
      } else if (requestCode == 1002) {
        // The trimmed video path is passed to DalbeViaUploadActivity with BUNDLE_IS_PHOTO set to
        // false, so the upload screen treats it as a video.
        timber.log.Timber.d("onActivityResult, REQUEST_TRIMMER_VIDEO_FINISH");
        timber.log.Timber.d("video path = " + data.getStringExtra("TRIMMER_VIDEO_PATH"));
        String videoPath = data.getStringExtra("TRIMMER_VIDEO_PATH");
        Bundle videoBundle = new Bundle();
        videoBundle.putString("BUNDLE_PATH", videoPath);
        videoBundle.putBoolean("BUNDLE_IS_PHOTO", false);
        Intent intent = new Intent();
        intent.setClass(MainActivity.this, DalbeViaUploadActivity.class);
        intent.putExtras(videoBundle);
        startActivity(intent);
      }
    } else if (requestCode == 1002 && resultCode == Activity.RESULT_CANCELED) {
      // A cancelled trimmer request shows a toast telling the user to pick a file from another
      // picker.
      CommonHelper.makeCustomToast(this, getResources().getText(R.string.ErrorMsgSelectFileFromOtherPicker),
          0).show();
    }
  }

  /**
   * Handles header clicks. The two left controls toggle the navigation drawer, while the star
   * counter and the promotion image both open StarActivity and differ only in the campaign
   * analytics property.
   */
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.backpress_image_btn:
      case R.id.header_layout_left:
        // A visible navigation view means the drawer is open, so the click closes it; otherwise it
        // opens.
        if (drawerHelper.navigationView.isShown()) {
          drawerHelper.drawerLayout.closeDrawer(8388611);
          break;
        }
        drawerHelper.drawerLayout.openDrawer(drawerHelper.navigationView);
        break;
      case R.id.emoji:
        SysApplication.instance.getAnalyticsClient().logEvent("HeaderStickerTap");
        SysApplication.instance.getAnalyticsClient().logEvent("Emoji_Widget");
        startActivity(new Intent(this, TorbetroActivity.class));
        break;
      case R.id.header_layout_middle: {
        AnalyticsManager analytics = SysApplication.instance.getAnalyticsClient();
        EventParams params = new EventParams();
        params.setStars();
        params.withMembership();
        analytics.logEvent("HeaderCreditTap", params);
        ActionTabNames.openActivity(this, StarActivity.class, ServiceManager.SourceType.TYPE_CENTER_STAR);
        break;
      }
      case R.id.ivPromotion: {
        AnalyticsManager analytics = SysApplication.instance.getAnalyticsClient();
        EventParams params = new EventParams();
        params.setStars();
        params.withMembership();
        params.setCampaign();
        analytics.logEvent("HeaderCreditTap", params);
        ActionTabNames.openActivity(this, StarActivity.class, ServiceManager.SourceType.TYPE_CENTER_STAR);
        break;
      }
      case R.id.superfan:
        SysApplication.instance.getAnalyticsClient().logEvent("HeaderSubscriptionTap");
        // The entry-point name is stored in this static field before the subscription screen
        // opens.
        AnalyticsManager.currentUserId = EntryPoint.Top_right_corner.name();
        ActionTabNames.openSubscription(this, ServiceManager.SourceType.TYPE_FEED_CORNER_SUPERFAN);
        break;
      default:
        break;
    }
  }

  /**
   * Registration with EventBus is checked first because initPager also registers; registering the
   * same subscriber twice would throw.
   */
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    SysApplication.instance.initPreLaunchHooks();
    initialized = false;
    if (!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this);
    }
    initMainView();
    // The hearts LiveData is bound to this activity's lifecycle, so the header star text updates
    // only while the activity is active.
    SysApplication.instance.getFeedManager().getHearts().observe(this, this::setStarsText);
    initAppodeal();
    SysApplication.instance.initPreLaunchHooks();
    // Layout-stable with layout-fullscreen lets content draw under the status bar; the viewStatus
    // spacer sized in initMainView makes up the gap.
    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    // The album and playlist databases are initialized only once per app process, tracked by the
    // application's initialized flag. A failure is logged, and the flag is still set so the work
    // is not retried.
    PlaylistManager playlistManager = PlaylistManager.instance;
    playlistManager.attached = ((SysApplication) playlistManager.context.getApplicationContext()).isAppInitialized();
    if (!playlistManager.attached) {
      try {
        AlbumManager.instance.initAlbumDB();
        app.playlist.model.PlaylistManager.instance.initData(false);
      } catch (Exception e) {
        timber.log.Timber.d(e, "initData - Exception - ex: ");
      }
      playlistManager.attached = true;
      ((SysApplication) playlistManager.context.getApplicationContext()).setAppInitialized(true);
    }
  }

  /**
   * Without initialization there is nothing to tear down beyond the framework. Otherwise the
   * teardown dismisses dialogs, leaves EventBus, runs destroyApp, clears the handler and static
   * instance, unregisters receivers, destroys billing and stops the media service.
   */
  @Override
  public void onDestroy() {
    if (!initialized) {
      super.onDestroy();
      return;
    }

    if (loadingDialog != null) {
      loadingDialog.dismiss();
      loadingDialog = null;
    }
    SysApplication.instance.getAnalyticsClient().logEvent("AppEnd");

    if (EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().unregister(this);
    }
    // destroyApp closes the playlist databases and releases the players before the receivers and
    // the media connection go away below.
    destroyApp();
    if (UpgradeManager.upgradeDialog != null) {
      UpgradeManager.upgradeDialog.dismiss();
      UpgradeManager.upgradeDialog.cancel();
      UpgradeManager.upgradeDialog = null;
    }

    // Clears queued work, such as pending resetFabImage runnables, and nulls the handler so
    // resetFabImage becomes a no-op from then on.
    if (handler != null) {
      handler.removeCallbacksAndMessages(this);
      handler = null;
    }
    SysApplication.instance.onPostCreateHook();
    instance = null;
    contentFrame = null;
    SysApplication.instance.getDalbeViaManager().clearPosts();
    // closeActiveReceiver was registered in createInit; the headset receiver exists only if the
    // first window focus ran.
    unregisterReceiver(closeActiveReceiver);
    if (headsetReceiver != null) {
      unregisterReceiver(headsetReceiver);
    }
    BillingService billing = ErrorMessageFormatter.errorHandler;
    if (billing != null) {
      billing.destroy();
    }
    // Disconnects the media controller and stops MediaBrowserService, so playback ends with the
    // activity.
    PlaybackManager.instance.disconnect();
    stopService(new Intent(this, MediaBrowserService.class));
    super.onDestroy();
  }

  public void onEventMainThread(DeepLinkSwitchEvent event) {
    timber.log.Timber.d("onEventMainThread - DeepLinkSwitchEvent, query_pairs =  " + event.queryPairs);
    handleDeepLinkParams(event.queryPairs);
  }

  /**
   * Back is always consumed, so the activity never finishes through back. The first open thing in
   * this order is closed: the navigation drawer, then the playlist drawer, then a hub web page,
   * then a pending return to the feed, then a switch to the Notzz page; only on the Notzz page
   * does the task move to the background.
   */
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    timber.log.Timber.v("onKeyDown(...)");
    int currentPage = getCurrentPagePosition();
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      boolean moveToBack = false;
      if (drawerHelper.drawerLayout.isDrawerOpen(8388611)) {
        drawerHelper.drawerLayout.closeDrawer(8388611);
      } else if (playlistDrawer.isOpened()) {
        // Clicking the handle is how the playlist drawer is closed here, the same way the user
        // would close it.
        ivPlaylistHandle.performClick();
      } else {
        boolean handledByHub = false;
        int hubPosition = feedPosition;
        // When the hub page is showing a web page, back is consumed here without any further
        // action.
        if (currentPage == hubPosition && hubPosition != -1) {
          Fragment fragment = getFragmentAt(hubPosition);
          handledByHub = fragment instanceof HubFragment && ((HubFragment) fragment).isWebPageShowing();
        }
        if (!handledByHub) {
          // A pending return from the camera jump goes back to the feed page and clears the flag.
          if (pendingReturnToFeed) {
            pendingReturnToFeed = false;
            setCurrentPage(feedPosition);
          } else if (currentPage != notzzPosition) {
            // From any other page, back goes to the Notzz page. If there is no Notzz page,
            // setCurrentPage ignores -1 and the page does not change.
            setCurrentPage(notzzPosition);
          } else {
            moveToBack = true;
          }
        }
      }
      if (moveToBack) {
        moveTaskToBack(true);
      }
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }

  @Override
  public void onLowMemory() {
    super.onLowMemory();
    SysApplication.instance.runGarbageCollection();
    timber.log.Timber.d("onLowMemory");
  }

  /**
   * Dispatches on the ordinal of the event type, so reordering the EventType constants changes
   * which branch runs.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onMessageEvent(PermissionEvent event) {
    // switch over the ordinal of the event type
    switch (event.type.ordinal()) {
      // Clicks the playlist handle, which toggles the drawer like a user tap.
      case 13: {
        View v = ivPlaylistHandle;
        if (v != null) {
          v.performClick();
        }
        break;
      }
      // Opens the playlist drawer only if it is closed; it never closes it.
      case 14:
        if (!playlistDrawer.isOpened()) {
          playlistDrawer.toggle();
        }
        break;
      // Shows the bouncing dot on the Image tab, tells the image page to show its own dot, and
      // refreshes the queue once a media controller exists.
      case 15: {
        setButtonVisibilityAt(imagePosition, true);
        Fragment fragment = getFragmentAt(imagePosition);
        if (fragment instanceof ImageFragment) {
          ((ImageFragment) fragment).setDotVisible(true);
        }
        if (PlaybackManager.instance.getMediaController() != null) {
          MediaQueueManager.INSTANCE.refreshQueue(PlaybackManager.instance.getMediaController());
        }
        break;
      }
      case 16:
        askWriteExternalStorage();
        break;
      // Refreshes the super-fan badge. On the Notzz page with live enabled, it also shows the feed
      // button unless the user is a non-artist with autoplay on.
      case 17:
        updateSuperFanBadge();
        if (isNotzzPageActive() && CommonHelper.session.getFeatureFlags().isLiveEnabled()) {
          setFabVisible(!SysApplication.instance.isArtistAndLoggedIn() && SysApplication.instance.isAutoPlayEnabled() ? false : true);
        }
        break;
      default:
        break;
    }
  }

  /**
   * An intent that arrives before initialization runs the full initMainView and nothing else.
   * After a destroyApp, createInit rebuilds the views and pages before the intent is handled.
   */
  @Override
  public void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    timber.log.Timber.v("onNewIntent.... getAction==" + intent.getAction() + "IntExtra==" + intent.getIntExtra("menuToMain", mainShowPosition));

    if (!initialized) {
      initMainView();
      return;
    }

    if (isDestroyed) {
      createInit();
    }

    restartLoginIfSignedOut();
    refreshNotzzFragment();

    // "menuToMain" and "goToMainPage" both name a page to show. A value of -1 means the main page
    // with the playlist drawer opened; a missing extra value defaults to mainShowPosition.
    if (intent.hasExtra("menuToMain")) {
      int requestedMenuItem = intent.getIntExtra("menuToMain", mainShowPosition);
      setCurrentPage(requestedMenuItem == -1 ? mainShowPosition : requestedMenuItem);
      if (requestedMenuItem == -1 && !playlistDrawer.isOpened()) {
        playlistDrawer.toggle();
      }
    } else if (intent.hasExtra("goToMainPage")) {
      int requestedNotzzItem = intent.getIntExtra("goToMainPage", mainShowPosition);
      setCurrentPage(requestedNotzzItem == -1 ? mainShowPosition : requestedNotzzItem);
      if (requestedNotzzItem == -1 && !playlistDrawer.isOpened()) {
        playlistDrawer.toggle();
      }
    }
    // Cleared only after the possible createInit above, so a later destroyApp can run its teardown
    // again.
    isDestroyed = false;

    // Routes the intent by action: the share action opens TorbetroActivity, the notification
    // action clears the launcher badge and runs handleGcmAction, and ACTION_VIEW is parsed as a
    // deep link.
    if (intent.getAction() != null) {
      String action = intent.getAction();
      if (action.equals("mobi.quarador.music.standard.STARTARTICONPAGE")) {
        timber.log.Timber.d("cache directShare==" + prefs.getString("directShare", ""));
        startActivity(new Intent(this, TorbetroActivity.class)
            .putExtra("directShare", intent.getStringExtra("directShare")));
      } else if (action.equals("mobi.quarador.music.standard.GCMFORNOTIFICATION")) {
        ShortcutBadger.removeCount(getApplicationContext());
        handleGcmAction(intent);
      } else if (Intent.ACTION_VIEW.equals(action)) {
        handleDeepLinkIntent(intent);
      }
    }
  }

  @Override
  public void onPause() {
    timber.log.Timber.v("onPause()");

    if (!initialized) {
      super.onPause();
      return;
    }

    // Closes an open playlist drawer so it is not left open when the user returns; the drawer's
    // close listener also saves the playlist.
    if (playlistOpened) {
      playlistDrawer.toggle();
    }

    // Pairs with the registration in onResume, so loading-dialog broadcasts are handled only while
    // the activity is resumed.
    LocalBroadcastManager.getInstance(this).unregisterReceiver(waitCursorReceiver);
    super.onPause();
  }

  /**
   * The results go to AdConfigHolder.handlePermissionResult together with this activity.
   */
  @Override
  public void onRequestPermissionsResult(int requestCode, String[] perms, int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, perms, grantResults);
    AdConfigHolder.handlePermissionResult(requestCode, perms, grantResults, this);
  }

  /**
   * Recreates and attaches PlaylistManager if it is missing, then binds the playlist list to this
   * activity.
   */
  @Override
  public void onResume() {
    SysApplication.instance.initPreLaunchHooks();
    timber.log.Timber.v("onResume()");
    super.onResume();
    SysApplication.instance.initPreLaunchHooks();
    if (!initialized)
      return;

    timber.log.Timber.d("onResume start");
    if (PlaylistManager.instance == null) {
      if (PlaylistManager.instance == null) {
        PlaylistManager.instance = new PlaylistManager();
      }
      PlaylistManager.instance.attach(getApplicationContext());
    }
    PlaylistManager.instance.bindList(this);

    ForumConfigManager.instance.flushDynamicConfig();

    // Registered on every resume and removed in onPause, so the loading dialog reacts only while
    // the activity is in front.
    LocalBroadcastManager.getInstance(this).registerReceiver(waitCursorReceiver, new IntentFilter("notify_enable_wait"));
    ShortcutBadger.removeCount(getApplicationContext());
    // A deep link stored on the application is opened once and then cleared, so later resumes do
    // not open it again.
    DeepLinkBean pendingDeepLink = SysApplication.instance.getAppConfig();
    if (pendingDeepLink != null) {
      ActionTabNames.openDeepLink(this, pendingDeepLink, InstallSource.deeplink);
      SysApplication.instance.setAppConfig((DeepLinkBean) null);
    }
    timber.log.Timber.d("logConfigData - videoUploadDuration: " + CommonHelper.session.getRemoteConfig().getVideoUploadDuration());
    SysApplication.instance.initPreLaunchHooks();
  }

  /**
   * Connects to MediaBrowserService and subscribes mediaCallback each time the activity becomes
   * visible; onDestroy later disconnects.
   */
  @Override
  public void onStart() {
    timber.log.Timber.v("onStart()");
    super.onStart();

    if (!initialized)
      return;

    ForegroundTracker.instance.onActivityChanged(true);
    PlaybackManager.instance.connect(this, MediaBrowserService.class);
    PlaybackManager.instance.subscribe(mediaCallback);
  }

  @Override
  public void onStop() {
    timber.log.Timber.v("onStop()");

    if (!initialized) {
      super.onStop();
      return;
    }

    // When ForegroundTracker reports that no activity is in the foreground, VideoPlayerManager
    // stops asking for audio focus.
    ForegroundTracker.instance.onActivityChanged(false);
    if (!ForegroundTracker.instance.updateForegroundState()) {
      VideoPlayerManager.getInstance().setNeedToRequestAudio(false);
    }
    super.onStop();
  }

  @Override
  public void onUserLeaveHint() {
    super.onUserLeaveHint();
  }

  /**
   * Deferred startup. It runs on the first focus gain after createInit and clears createInited, so
   * later focus changes only log.
   */
  @Override
  public void onWindowFocusChanged(boolean hasFocus) {
    SysApplication.instance.initPreLaunchHooks();
    timber.log.Timber.v("onWindowFocusChanged(hasFocus)");
    timber.log.Timber.d("onWindowFocusChanged - hasFocus: " + hasFocus + ", createInited: " + createInited);
    SysApplication.instance.initPreLaunchHooks();
    if (hasFocus && createInited) {
      timber.log.Timber.d("onWindowFocusChanged");
      timber.log.Timber.d("onWindowFocusChanged - lazyInit");

      // Loads the playlist adapter with items from AdConfigHolder and tells the list its data
      // changed.
      PlaylistManager.instance.bindList(this);
      PlaylistAdapter adapter = PlaylistManager.instance.adapter;
      adapter.setData(AdConfigHolder.getPlaylistItems(adapter.context));
      PlaylistManager.instance.adapter.notifyDataSetChanged();

      ContentManager.current.setPlaylistChecked(false);
      createInited = false;

      timber.log.Timber.v("setPagerCurrentItem()");
      // Chooses the starting page in this order: a pending return to the feed, then the Notzz page
      // for the cross-app start action (falling back to the main page), then the main page.
      if (pendingReturnToFeed) {
        pendingReturnToFeed = false;
        setCurrentPage(feedPosition);
      } else if ("mobi.quarador.music.standard.ACTION_START_NOTZZ_CROSS_APP".equals(getIntent().getAction())) {
        if (notzzPosition != -1) {
          setCurrentPage(notzzPosition);
        } else {
          setCurrentPage(mainShowPosition);
        }
      } else {
        setCurrentPage(mainShowPosition);
      }
      // The launch intent is checked here for notification and deep-link actions; onNewIntent
      // handles these for later intents.
      handleGcmAction(getIntent());
      handleDeepLinkIntent(getIntent());
      if (CommonHelper.session.getRemoteConfig().getLocationMode() == 1) {
        checkLocation();
      }
      // A new SilentModeReceiver is registered for headset plug events; onDestroy unregisters it.
      headsetReceiver = new SilentModeReceiver();
      IntentFilter headsetFilter = new IntentFilter(Intent.ACTION_HEADSET_PLUG);
      registerReceiver(headsetReceiver, headsetFilter);

      startService(new Intent(this, LaunchAppService.class));
      SysApplication.instance.setFirstLaunch(false);
      ToastQueue.INSTANCE.showPendingMessages(this);

      restartLoginIfSignedOut();
      refreshNotzzFragment();
      // Removes leftover files whose names start with "MP4_" from the app root folder, which the
      // log calls trimmed videos. Subfolders and other files are kept.
      String rootFolder = SysApplication.instance.getAppRootFolder();
      for (File file : new File(rootFolder).listFiles()) {
        if (file.getName().startsWith("MP4_")) {
          timber.log.Timber.d("removeTrimVideo - " + file.getPath());
          file.delete();
        }
      }
      SysApplication.instance.initPreLaunchHooks();
    }
    timber.log.Timber.d("onWindowFocusChanged end");
  }

  @Override
  public void startActivity(Intent intent) {
    timber.log.Timber.v("startActivity(Intent)");
    super.startActivity(intent);
  }

  /**
   * Slides the app bar, tabs and background one screen width aside and puts the camera layer at 0.
   * Below Lollipop the elevation is left unchanged. Only a signed-in user triggers camera
   * power-on.
   */
  public final void showCameraMode() {
    timber.log.Timber.d("cameraMode");
    if (isCameraMode) return;
    isCameraMode = true;

    setContentTranslationX((float) SysApplication.instance.getScreenWidth());
    cameraLayout.setTranslationX(0.0F);
    cameraLayout.setVisibility(View.VISIBLE);
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      main_cover_layout.setElevation(0.0F);
    }
    if (SysApplication.isLoggedIn) {
      EventBus.getDefault().post(new CameraPowerEvent(true));
    }
  }

  /**
   * Reverses showCameraMode. Content returns to 0, the camera layer moves one screen width to the
   * left and is hidden, the camera is told to power off, the 4 dp cover elevation comes back and
   * the window leaves fullscreen.
   */
  public final void hideCameraMode() {
    timber.log.Timber.d("clearCameraMode");
    if (!isCameraMode) return;
    isCameraMode = false;

    setContentTranslationX(0.0F);
    cameraLayout.setTranslationX(-SysApplication.instance.getScreenWidth());
    cameraLayout.setVisibility(View.GONE);
    EventBus.getDefault().post(new CameraPowerEvent(false));

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      main_cover_layout.setElevation(SysApplication.instance.convertDpToPx(4));
    }
    restoreStatusBarFlags();
  }

  /**
   * First restores the "ImageTextSharingPref" preferences from a serialized map file under the app
   * root folder, then builds the pages, the pager, the tabs and the floating action buttons.
   */
  public void initPager() {
    SysApplication.instance.initPreLaunchHooks();
    timber.log.Timber.d("loadSharedPreferencesFromFile");
    // The file is expected to hold a Map whose keys are Strings.
    String path = SysApplication.instance.getAppRootFolder() + File.separator + ".escapex" + File.separator + "ImageTextSharingPref";
    File file = new File(path);
    ObjectInputStream input = null;
    try {
      input = new ObjectInputStream(new FileInputStream(file));
      // clear runs only after the stream has opened, and commit only after the whole map has been
      // read. A missing file or a read error therefore leaves the existing preferences untouched.
      SharedPreferences.Editor editor = getSharedPreferences("ImageTextSharingPref", 0).edit();
      editor.clear();
      // Only Boolean, Float, Integer, Long and String values are copied; entries of any other type
      // are skipped.
      for (Map.Entry entry : (Set<Map.Entry>) ((Map) input.readObject()).entrySet()) {
        Object value = entry.getValue();
        String key = (String) entry.getKey();
        if (value instanceof Boolean) {
          editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
          editor.putFloat(key, (Float) value);
        } else if (value instanceof Integer) {
          editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
          editor.putLong(key, (Long) value);
        } else if (value instanceof String) {
          editor.putString(key, (String) value);
        }
      }
      editor.commit();
    } catch (FileNotFoundException e) {
      timber.log.Timber.e("loadSharedPreferencesFromFile - FileNotFoundException");
    } catch (IOException e) {
      timber.log.Timber.e("loadSharedPreferencesFromFile - IOException");
    } catch (ClassNotFoundException e) {
      timber.log.Timber.e("loadSharedPreferencesFromFile - ClassNotFoundException");
    } finally {
      if (input != null) {
        try {
          input.close();
        } catch (IOException e) {
          timber.log.Timber.e("loadSharedPreferencesFromFile - IOException");
        }
      }
    }

    // The fragments are created before the adapter, because PagerAdapter2 reads pageFragments for
    // getCount and getItem.
    pageFragments = ActionTabNames.createFragments();
    lastSuperFanState = SysApplication.instance.isArtistAndLoggedIn();
    pagerAdapter = new PagerAdapter2(getSupportFragmentManager());
    viewPager = (QuickViewPager) findViewById(R.id.pager);
    // The page change listener is added before the adapter is set, so it sees the first page
    // selection.
    viewPager.addOnPageChangeListener(new PageChangeListener());
    viewPager.setAdapter(pagerAdapter);
    tabLayout = (TabLayout) findViewById(R.id.tabs);
    tabLayout.setupWithViewPager(viewPager);
    // A single page hides the tab bar; otherwise custom tab views are inflated after
    // setupWithViewPager has created the tabs.
    if (pageFragments.size() == 1) {
      tabLayout.setVisibility(View.GONE);
    } else {
      pagerAdapter.refreshTabViews();
    }
    fabFeed = (FloatingActionButton) findViewById(R.id.feed_fab);
    ThemeColors.applyTintToButton(fabFeed);
    // A signed-in artist starts with the upload icon; non-artists get the play or pause icon later
    // from updateFabIcon.
    if (SysApplication.instance.isArtistAndLoggedIn()) {
      fabFeed.setImageResource(R.drawable.notzz_nav_upload);
      ThemeColors.applyTintToButton(fabFeed);
    }
    // Reads notzzPosition as it stands when this runs; createInit calls refreshFragmentPositions
    // after initPager returns.
    setFabVisible(notzzPosition > -1);
    fabLive = (FloatingActionButton) findViewById(R.id.fab_live);
    ThemeColors.applyTintToButton(fabLive);
    updateLiveFab(true);
    updateStoreFab();
    // Keeps the playlist drawer's top edge just below the header and updates it on any layout pass
    // where the header height changed.
    playlistDrawer.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
      int height = vHeader.getHeight();
      if (height != headerHeight) {
        timber.log.Timber.d("setSlidingDrawLayoutTopOffset - headerHeight: " + height);
        playlistDrawer.setTopOffset(height);
        headerHeight = height;
      }
    });
    if (!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this);
    }
    SysApplication.instance.initPreLaunchHooks();
  }

  /**
   * Binds views with ButterKnife, sets up the header (menu icon, emoji, badge, promotion image),
   * registers closeActiveReceiver, builds the pager and works out the page indexes. It then sets
   * the buttons for the landing page and wires the drawer listeners. initMainView calls it at
   * start, and onNewIntent calls it again after destroyApp.
   */
  public final void createInit() {
    SysApplication.instance.initPreLaunchHooks();
    timber.log.Timber.v("createInit()");
    // Must run before any bound view field such as btMenu, vHeader or ivPromotion is used.
    ButterKnife.bind(this);
    btMenu.setImageResource(R.drawable.header_menu);
    updateEmoji(CommonHelper.session.getEmojiConfig().isEmojiEnabled(), CommonHelper.session.getEmojiConfig().getEmojiUrl());
    updateSuperFanBadge();
    // With a valid promotion, the header's constraints are cloned, ivPromotion gets two new
    // connections, the set is applied, and the image is loaded from the promotion URL. Without
    // one, the promotion view is hidden.
    if (SysApplication.instance.hasValidPromotion()) {
      ConstraintSet constraintSet = new ConstraintSet();
      ConstraintLayout header = vHeader;
      // copies every child's current constraints, layout and transform into the set
      constraintSet.clone(header);
      constraintSet.connect(R.id.ivPromotion, 6, 0, 6, 0);
      constraintSet.connect(R.id.ivPromotion, 7, 0, 7, 0);
      ConstraintLayout headerLayout = vHeader;
      constraintSet.applyTo(headerLayout);
      headerLayout.setConstraintSet(null);
      com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(SysApplication.instance.getPromotionImageUrl(), ivPromotion, SysApplication.instance.getDisplayOptions());
      ivPromotion.setVisibility(View.VISIBLE);
    } else {
      ivPromotion.setVisibility(View.GONE);
    }
    // Paired with the unregister in onDestroy. onNewIntent's createInit path registers again after
    // destroyApp.
    IntentFilter filter = new IntentFilter();
    filter.addAction("mobi.quarador.music.standard.CLOSEACTIVE");
    registerReceiver(closeActiveReceiver, filter);
    // initPager builds the fragments, and refreshFragmentPositions must follow it so the index
    // fields match the new list.
    initPager();
    refreshFragmentPositions();
    // When a camera page exists, the pager starts on the Notzz page rather than its default first
    // item, and feed page views are tracked from then on.
    for (Fragment fragment : pageFragments) {
      if (fragment instanceof DalbeViaCameraFragment) {
        viewPager.setCurrentItem(notzzPosition);
        trackFeedPageView = true;
        break;
      }
    }
    timber.log.Timber.v("........MAINSHOWPOSITION = " + mainShowPosition + ", POSITION_NOTZZ = " + notzzPosition
        + ", POSITION_IMAGE = " + imagePosition);
    // The feed and live buttons are requested only when the landing page is the Notzz page; their
    // own checks still require that page to be active.
    if (mainShowPosition == notzzPosition) {
      setFabVisible(true);
      updateLiveFab(true);
    } else {
      setFabVisible(false);
      updateLiveFab(false);
    }
    SysApplication.instance.applyBackground(findViewById(R.id.main_cover_layout_bg));
    appBarLayout.addOnOffsetChangedListener(new AppBarStateListener(this));
    lvPlaylist.setDivider(null);
    // Both drawer listeners save the playlist. Opening also expands the app bar; closing resets
    // the header's minimum height to 0.
    playlistDrawer.setOnDrawerOpenListener(() -> {
      appBarLayout.setExpanded(true);
      playlistOpened = true;
      PlaylistManager.instance.savePlaylist();
    });
    playlistDrawer.setOnDrawerCloseListener(() -> {
      vHeader.setMinimumHeight(0);
      playlistOpened = false;
      PlaylistManager.instance.savePlaylist();
    });
    SysApplication.instance.initPreLaunchHooks();
  }

  /**
   * Teardown of process-wide managers, run once per initialization. It closes the playlist
   * databases and lock, stops ContentManager and the event queue, releases the Spotify and video
   * players, and clears ActionTabNames.fragments.
   */
  public void destroyApp() {
    if (!initialized)
      return;
    timber.log.Timber.d("destroyApp - start");
    // A second call returns here until onNewIntent clears isDestroyed.
    if (isDestroyed)
      return;
    timber.log.Timber.d("destroyApp - perform");

    app.playlist.model.PlaylistManager.instance.closePlaylistDb();
    app.playlist.model.PlaylistManager.instance.closeUserAddDb();
    app.playlist.model.PlaylistManager.instance.removeDbLock();
    PlaylistManager.instance.reset();
    ContentManager.current.stop();
    EventQueue.queue.handler.removeMessages(1);
    SpotifyManager.getInstance().release();
    VideoPlayerManager.getInstance().release();
    List<Fragment> fragments = ActionTabNames.fragments;
    if (fragments != null) {
      fragments.clear();
      ActionTabNames.fragments = null;
    }

    // Setting this marks the teardown as done, and onNewIntent checks it to rebuild through
    // createInit.
    isDestroyed = true;
    timber.log.Timber.d("destroyApp - end");
  }

  /**
   * Posted to the UI thread like showLoadingDialog. The field is cleared only when the dialog was
   * showing.
   */
  public final void hideLoadingDialog() {
    runOnUiThread(() -> {
      if (loadingDialog != null && loadingDialog.isShowing()) {
        loadingDialog.dismiss();
        loadingDialog = null;
      }
    });
  }

  /**
   * An empty URL shows the default sticker icon at once. Otherwise the icon is made visible
   * whether the image loads or fails, so a failed load still shows the icon.
   */
  public void updateEmoji(boolean enabled, String url) {
    if (enabled) {
      if (TextUtils.isEmpty(url)) {
        OfficialImageHelper.Companion.showStickerIcon(this, ivEmoji);
        applyEmojiAndBadge(Boolean.valueOf(true), null);
      } else {
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(url, ivEmoji, new com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener() {
          @Override
          public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            applyEmojiAndBadge(Boolean.valueOf(true), null);
          }

          @Override
          public void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
            super.onLoadingFailed(imageUri, view, failReason);
            applyEmojiAndBadge(Boolean.valueOf(true), null);
          }
        });
      }
    } else {
      applyEmojiAndBadge(Boolean.valueOf(false), null);
    }
  }

  /**
   * A null argument leaves that part unchanged. The badge wins: while it is visible the emoji
   * stays hidden. For example, (true, null) with the badge shown records emojiEnabled but keeps
   * the emoji hidden; a later (null, false) hides the badge and brings the emoji back.
   */
  public final void applyEmojiAndBadge(Boolean enableEmoji, Boolean enableBadge) {
    if (enableEmoji != null) {
      ivEmoji.setVisibility(enableEmoji ? View.VISIBLE : View.GONE);
      emojiEnabled = enableEmoji;
    }
    if (enableBadge != null) {
      ivSuperFanBadge.setVisibility(enableBadge ? View.VISIBLE : View.GONE);
    }
    if (ivSuperFanBadge.getVisibility() == View.VISIBLE) {
      ivEmoji.setVisibility(View.GONE);
    } else if (emojiEnabled) {
      ivEmoji.setVisibility(View.VISIBLE);
    }
  }

  /**
   * Launch is gated by storage permissions: the intent is stored, then started at once if the
   * permissions are held, or after a grant otherwise.
   */
  public void setPendingIntent(Intent intent) {
    this.pendingIntent = intent;
    checkWriteExternalStorageContain();
  }

  /**
   * Updates are ignored until the header's star text view has been bound.
   */
  public void setStarsText(String text) {
    if (tvHeaderStars != null) {
      tvHeaderStars.setText(text);
    }
  }

  /**
   * Posts the icon and visibility refresh to the activity handler, so it runs after the current UI
   * work. Once onDestroy has nulled the handler, nothing is posted.
   */
  public final void resetFabImage(boolean isArtist, boolean isResetAllStatus) {
    timber.log.Timber.d("resetFabImage - isArtist: " + isArtist + ", isResetAllStatus: " + isResetAllStatus);
    if (handler != null) {
      // A local class with mutable fields carries the two flags into the posted runnable.
      class ResetFabRunnable implements Runnable {
        public boolean isArtist;
        public boolean isResetAllStatus;

        @Override
        public void run() {
          FloatingActionButton button = (FloatingActionButton) findViewById(R.id.feed_fab);
          // The feed page keeps the icon set by updateDalbeViaFab, so the icon is only reset
          // elsewhere.
          if (button != null && !isFeedPageSelected()) {
            updateFabIcon(isArtist);
            ThemeColors.applyTintToButton(button);
          }
          // Only a full reset touches visibility. It shows the feed button on the Notzz page for
          // artists, or for non-artists with autoplay off, and refreshes the live button.
          if (isResetAllStatus) {
            if (isNotzzPageActive()) {
              setFabVisible(SysApplication.instance.isArtistAndLoggedIn() || !SysApplication.instance.isAutoPlayEnabled());
            }
            updateLiveFab(isArtist);
          }
        }
      }
      ResetFabRunnable resetFabRunnable = new ResetFabRunnable();
      resetFabRunnable.isArtist = isArtist;
      resetFabRunnable.isResetAllStatus = isResetAllStatus;
      handler.post(resetFabRunnable);
    }
  }

  /**
   * The live button shows only when autoShow is set, the Notzz page is active, the remote live
   * mode is 1 and the user is a signed-in artist. In every other case it is hidden and its scroll
   * behaviour removed.
   */
  public void updateLiveFab(boolean autoShow) {
    if (fabLive == null) return;

    CoordinatorLayout.LayoutParams p = (CoordinatorLayout.LayoutParams) fabLive.getLayoutParams();
    if (autoShow && isNotzzPageActive() && CommonHelper.session.getRemoteConfig().getLiveMode() == 1 && SysApplication.instance.isArtistAndLoggedIn()) {
      fabLive.setTranslationY(0.0F);
      fabLive.show();
      if (p != null) {
        p.setBehavior(new ScrollAwareFABBehavior(this, null));
      }
      // Each tap first checks for a network, then checks whether the external live app is
      // installed by looking up its package.
      fabLive.setOnClickListener(view -> {
        SysApplication.instance.getAnalyticsClient().logEvent("Broadcast");
        if (SysApplication.instance.isNetworkAvailable()) {
          LoginDialog helper = LoginDialog.getInstance();
          PackageManager pm = helper.context.getPackageManager();
          boolean installed;
          try {
            pm.getPackageInfo("com.esc.android.golive", PackageManager.GET_ACTIVITIES);
            installed = true;
          } catch (PackageManager.NameNotFoundException e) {
            timber.log.Timber.d(e, "appExist - NameNotFoundException - e: ");
            installed = false;
          }

          // Without the app, a dialog with a market-link button is shown using LoginDialog's
          // context.
          if (!installed) {
            helper.title = helper.context.getResources().getString(R.string.golive_install_message);
            helper.buttonText = helper.context.getString(R.string.golive_install_button);
            AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(helper.context, R.style.liveStreamDialog));
            builder.setCancelable(true);
            builder.setMessage(helper.title);
            builder.setNeutralButton(helper.buttonText, new MarketLinkListener(helper, "com.esc.android.golive"));
            CommonHelper.showDialogSafely(builder.create());
          } else {
            // Builds a deep link for the external app. The account, the pID, the nickname and the
            // avatar link are URL-encoded as UTF-8; the endpoint key, the server code, the publish
            // and subscribe keys, the analytics user id and the download link are appended as they
            // are.
            String deeplink;
            try {
              String avatarLink = "https://avatars.example/" + SysApplication.shortPackName + ".png";
              timber.log.Timber.d("avatarLink: " + avatarLink);
              String nickname = OfficialImageHelper.Companion.getArtistName(helper.context);
              String pID = ServiceManager.getInstance().getOldAccount() + "," + SysApplication.instance.getDisplayPackageName();
              String defaultEndpoint = CommonHelper.getEnvironment().getRegion();
              String endpointKey = SysApplication.instance.isOfficialApp() && ForumConfigManager.instance.getForumWrapper() != null
                  ? ForumConfigManager.instance.getForumWrapper().getGoliveEndpointKey() : defaultEndpoint;
              String shareContent = SysApplication.instance.getString(R.string.share_content);
              String appDownloadLink = shareContent.startsWith("smarturl.it/")
                  ? SysApplication.instance.getString(R.string.https).concat(shareContent) : shareContent;
              // For the official app, the endpoint key comes from the forum wrapper when there is
              // one; otherwise the environment's region is used. A share text starting with the
              // short-link prefix is given an https scheme first.
              deeplink = "golive://app/?aID=" + URLEncoder.encode(UserAccount.instance.getUserAccount(), "UTF-8") + "&pID="
                  + URLEncoder.encode(pID, "UTF-8") + "&nickname=" + URLEncoder.encode(nickname, "UTF-8")
                  + "&avatar=" + URLEncoder.encode(avatarLink, "UTF-8") + "&ep=" + endpointKey + "&hs="
                  + CommonHelper.getEnvironment().getServerCode() + "&pub=" + SysApplication.instance.getPubnubPublishKey()
                  + "&sub=" + SysApplication.instance.getPubnubSubscribeKey()
                  + "&amplitudeProduction=true&amplitudeUserId=" + com.amplitude.api.Amplitude.getInstance().getUserId() + "&appDownloadLink="
                  + appDownloadLink;
            } catch (UnsupportedEncodingException e) {
              timber.log.Timber.d(e, "getGoLiveDeeplink - UnsupportedEncodingException");
              // On an encoding failure the link stays empty, so nothing is launched.
              deeplink = "";
            }
            timber.log.Timber.d("getGoLiveDeeplink - deeplink built: " + !TextUtils.isEmpty(deeplink));
            if (!TextUtils.isEmpty(deeplink)) {
              Intent intent = new Intent(Intent.ACTION_VIEW);
              intent.setData(Uri.parse(deeplink));
              helper.context.startActivity(intent);
            }
          }
        } else {
          LoginDialog helper = LoginDialog.getInstance();
          helper.title = helper.context.getResources().getString(R.string.err_no_internet);
          helper.buttonText = helper.context.getString(R.string.ok);
          AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(helper.context, R.style.liveStreamDialog));
          builder.setCancelable(true);
          builder.setMessage(helper.title);
          builder.setNeutralButton(helper.buttonText, new DismissListener(helper));
          CommonHelper.showDialogSafely(builder.create());
        }
      });
    } else {
      fabLive.hide();
      if (p != null && p.getBehavior() != null) {
        p.setBehavior(null);
      }
    }
  }

  /**
   * Grant callback. A granted READ_EXTERNAL_STORAGE logs "Allow". Codes 501 to 503 are passed to
   * the camera page fragment when one exists, and code 201 launches the pending feed intent.
   */
  @Override
  public void onConfirm(int requestCode, List<String> list) {
    timber.log.Timber.d("onPermissionsGranted:" + requestCode + ":" + list.size() + "perms = " + list);
    for (String perm : list) {
      timber.log.Timber.d("s = " + perm);
      if (perm.equals("android.permission.READ_EXTERNAL_STORAGE")) {
        AnalyticsManager analytics = SysApplication.instance.getAnalyticsClient();
        EventParams params = new EventParams();
        params.setProperty("Permission", "Allow");
        analytics.logEvent("Permission_Photo_And_Media", params);
      }
    }
    // Only the first camera fragment in the page list receives the forwarded result.
    DalbeViaCameraFragment cameraFragment = null;
    for (Fragment fragment : pageFragments) {
      if (fragment instanceof DalbeViaCameraFragment) {
        cameraFragment = (DalbeViaCameraFragment) fragment;
        break;
      }
    }
    if (cameraFragment != null) {
      switch (requestCode) {
        case 501:
        case 502:
        case 503:
          cameraFragment.onConfirm(requestCode, list);
          break;
        default:
          break;
      }
    }
    if (requestCode == 201) {
      FeedUtils.launchPendingIntent(this);
    }
  }

  /**
   * The switch is posted so it runs after pending pager work. A negative position, such as the -1
   * of a missing page, is ignored, and so is any call made before the pager exists.
   */
  public void setCurrentPage(int position) {
    if (viewPager != null && position >= 0) {
      viewPager.post(() -> viewPager.setCurrentItem(position));
    }
  }

  /**
   * Showing resets the button's offset, attaches the scroll-aware behaviour and refreshes its
   * icon, tint and click action. Hiding only removes the behaviour; the callers set the
   * visibility.
   */
  public final void updateFabState(boolean show) {
    if (fabFeed == null) {
      return;
    }
    CoordinatorLayout.LayoutParams p = (CoordinatorLayout.LayoutParams) fabFeed.getLayoutParams();
    if (show) {
      fabFeed.setTranslationY(0.0F);
      fabFeed.show();
      if (p != null) {
        p.setBehavior(new ScrollAwareFABBehavior(this, null));
      }
      updateFabIcon(SysApplication.instance.isArtistAndLoggedIn());
      ThemeColors.applyTintToButton(fabFeed);
      setFabClickListener();
    } else if (p != null && p.getBehavior() != null) {
      p.setBehavior(null);
    }
  }

  /**
   * After a post is created, moves to the Notzz page and asks the first NotzzFragment to reload.
   * If that page is already showing, nothing happens.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onMessageEvent(DataSetChangedEvent event) {
    if (event.type == EventType.createPostSuccess) {
      int currentPage = getCurrentPagePosition();
      int targetPage = notzzPosition;
      if (currentPage != targetPage) {
        setCurrentPage(targetPage);
        if (pageFragments != null) {
          for (Fragment fragment : pageFragments) {
            if (fragment instanceof NotzzFragment) {
              ((NotzzFragment) fragment).loadFeedWhenReady();
              return;
            }
          }
        }
      }
    }
  }

  /**
   * Reads the "open" key and treats a missing key as an empty action, which matches no case.
   */
  @SuppressLint("StaticFieldLeak")
  public final void handleDeepLinkParams(Map<String, String> map) {
    String action = "";
    if (map.get("open") != null) {
      action = map.get("open");
    }
    timber.log.Timber.d("openActivityFromDeepLink recipeId==" + action);

    // "open_notzz" opens the post named by "notzzid" once the pager has processed its queue. A
    // missing id becomes -1 and nothing opens, as does any id that is not positive.
    switch (action) {
      case "open_notzz":
        if (viewPager != null) {
          viewPager.post(() -> {
            if (notzzPosition != -1) {
              long postId;
              if (map.get("notzzid") != null) {
                postId = Long.parseLong(map.get("notzzid"));
              } else {
                postId = -1L;
              }
              if (postId > 0L) {
                ActionTabNames.openNotzzPost(getApplicationContext(), postId, null);
              }
            }
          });
        }
        break;
      // "open_torbetro" builds a sticker path under the cache folder for this package from
      // "articonid".
      case "open_torbetro":
        String torbetroId = map.get("articonid") != null ? map.get("articonid") : "";
        File stickerFolder = new File(getCacheDir() + "/stickers" + File.separator + SysApplication.shortPackName);
        // A path that resolves outside the sticker folder resets the id to empty, so the activity
        // gets the folder itself. For example, "../x" resolves above the folder and is dropped.
        if (!isInsideFolder(stickerFolder, new File(stickerFolder, torbetroId))) {
          torbetroId = "";
        }
        startActivity(new Intent(this, TorbetroActivity.class)
            .putExtra("stickerFilePath",
                getCacheDir() + "/stickers" + File.separator + SysApplication.shortPackName + File.separator + torbetroId));
        break;
      default:
        break;
    }
  }

  /**
   * Moves to the hub page after a post is created and selects its DalbeVia tab. If that page is
   * already showing, nothing happens.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onMessageEvent(DataSetRefreshEvent event) {
    if (event.type == EventType.createPostSuccess) {
      int currentPage = getCurrentPagePosition();
      int targetPage = feedPosition;
      if (currentPage != targetPage) {
        setCurrentPage(targetPage);
        if (pageFragments != null) {
          for (Fragment fragment : pageFragments) {
            if (fragment instanceof HubFragment) {
              ((HubFragment) fragment).selectDalbeViaTab();
              return;
            }
          }
        }
      }
    }
  }

  /**
   * Compares canonical paths, which resolve ".." and symbolic links, and reports false when
   * resolution fails.
   */
  private static boolean isInsideFolder(File base, File target) {
    try {
      String basePath = base.getCanonicalPath();
      String targetPath = target.getCanonicalPath();
      // Appending the separator stops a sibling such as ".../stickers/app2" from matching a base
      // of ".../stickers/app".
      return targetPath.equals(basePath) || targetPath.startsWith(basePath + File.separator);
    } catch (IOException e) {
      return false;
    }
  }

  /**
   * Returns null for a null list or any index out of range, including the -1 used for missing
   * pages, so callers can use instanceof checks safely.
   */
  public Fragment getFragmentAt(int index) {
    if (pageFragments != null && index >= 0 && index < pageFragments.size()) {
      return pageFragments.get(index);
    }
    return null;
  }

  /**
   * Scales the view from 0 to 1.2 around its centre over 500 ms after making it visible. Clearing
   * the animation at the end returns the view to its normal size.
   */
  public final void showBounceAnimation(View view) {
    if (view == null) {
      return;
    }
    ScaleAnimation animation = new ScaleAnimation(0.0F, 1.2F, 0.0F, 1.2F,
        Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
    animation.setDuration(500L);
    animation.setAnimationListener(new Animation.AnimationListener() {
      @Override
      public void onAnimationEnd(Animation anim) {
        view.clearAnimation();
      }

      @Override
      public void onAnimationRepeat(Animation anim) {
      }

      @Override
      public void onAnimationStart(Animation anim) {
      }
    });
    view.setVisibility(View.VISIBLE);
    view.startAnimation(animation);
  }

  /**
   * The button shows only when enabled on the active Notzz page, for an artist or for a non-artist
   * with autoplay off. updateStateFirst decides whether the behaviour and icon update happens
   * before or after the visibility change.
   */
  public void setFabVisibility(boolean enable, boolean updateStateFirst) {
    if (fabFeed == null) {
      return;
    }
    if (enable && isNotzzPageActive() && (!SysApplication.instance.isAutoPlayEnabled() || SysApplication.instance.isArtistAndLoggedIn())) {
      updateFabIcon(SysApplication.instance.isArtistAndLoggedIn());
      ThemeColors.applyTintToButton(fabFeed);
      setFabClickListener();
      if (updateStateFirst) {
        updateFabState(true);
        fabFeed.setVisibility(View.VISIBLE);
      } else {
        fabFeed.setVisibility(View.VISIBLE);
        updateFabState(true);
      }
    } else if (updateStateFirst) {
      updateFabState(false);
      fabFeed.setVisibility(View.GONE);
    } else {
      fabFeed.setVisibility(View.GONE);
      updateFabState(false);
    }
  }

  /**
   * Denial callback that mirrors onConfirm. A denied READ_EXTERNAL_STORAGE logs "Deny" and codes
   * 501 to 503 go to the camera page fragment; code 201 gets no handling here.
   */
  @Override
  public void onSelect(int requestCode, List<String> list) {
    timber.log.Timber.d("onPermissionsDenied:" + requestCode + ":" + list.size() + "perms = " + list);
    for (String perm : list) {
      timber.log.Timber.d("s = " + perm);
      if (perm.equals("android.permission.READ_EXTERNAL_STORAGE")) {
        AnalyticsManager analytics = SysApplication.instance.getAnalyticsClient();
        EventParams params = new EventParams();
        params.setProperty("Permission", "Deny");
        analytics.logEvent("Permission_Photo_And_Media", params);
      }
    }
    DalbeViaCameraFragment cameraFragment = null;
    for (Fragment fragment : pageFragments) {
      if (fragment instanceof DalbeViaCameraFragment) {
        cameraFragment = (DalbeViaCameraFragment) fragment;
        break;
      }
    }
    if (cameraFragment != null) {
      switch (requestCode) {
        case 501:
        case 502:
        case 503:
          cameraFragment.onSelect(requestCode, list);
          break;
        default:
          break;
      }
    }
  }

  /**
   * An identity change does a full FAB reset for the new artist state and refreshes the super-fan
   * badge.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onMessageEvent(IdentityChangeEvent event) {
    timber.log.Timber.v("[EventBus] Receive IdentityChangeEvent");
    resetFabImage(event.isArtist, true);
    updateSuperFanBadge();
  }

  /**
   * Every login event resets the DalbeVia manager; only ordinal 18 goes further.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onMessageEvent(LoginEvent event) {
    timber.log.Timber.d("[Receive] AfterLoginEvent");
    SysApplication.instance.getDalbeViaManager().reset();
    // ordinal of the login-completed event type
    if (event.type.ordinal() == 18) {
      // On the hub page, the DalbeVia button is refreshed from the first HubFragment's current
      // tab.
      if ("SocialMedia".equalsIgnoreCase(currentPageName)) {
        Iterator<Fragment> iterator = pageFragments.iterator();
        while (iterator.hasNext()) {
          Fragment fragment = iterator.next();
          if (fragment instanceof HubFragment) {
            updateDalbeViaFab(((HubFragment) fragment).isDalbeViaPage());
            break;
          }
        }
      }
      updateStoreFab();
      // The pages are rebuilt only when the artist state differs from the one they were built for,
      // since the page set depends on it.
      if (SysApplication.instance.isArtistAndLoggedIn() != lastSuperFanState) {
        rebuildPager();
      }
    }
  }

  /**
   * Shows the given button only while the Notzz page is active; otherwise it is hidden and its
   * scroll behaviour removed. A null button is ignored.
   */
  public final void setButtonVisibility(FloatingActionButton button, boolean visible) {
    if (button == null) {
      return;
    }
    CoordinatorLayout.LayoutParams p = (CoordinatorLayout.LayoutParams) button.getLayoutParams();
    if (visible && isNotzzPageActive()) {
      button.setTranslationY(0.0F);
      button.show();
      if (p != null) {
        p.setBehavior(new ScrollAwareFABBehavior(this, null));
      }
      button.setVisibility(View.VISIBLE);
    } else {
      if (p != null && p.getBehavior() != null) {
        p.setBehavior(null);
      }
      button.setVisibility(View.GONE);
    }
  }

  /**
   * After login, clears the image loader's memory and disk caches and asks the membership service
   * for the "FEED_TUTORIAL_COUNT" preference while the loading dialog is up.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onMessageEvent(LoginCompletedEvent event) {
    timber.log.Timber.d("onMessageEvent - TutorialEvent");
    com.nostra13.universalimageloader.core.ImageLoader imageLoader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
    imageLoader.clearMemoryCache();
    com.nostra13.universalimageloader.core.ImageLoader imageLoaderForDisk = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
    imageLoaderForDisk.clearDiskCache();
    // Set before the dialog is shown, so wait-cursor broadcasts cannot hide it until the request
    // returns.
    isLoadingPreferences = true;
    showLoadingDialog();
    ServiceManager serviceManager = ServiceManager.getInstance();
    // Both outcomes clear the flag and hide the dialog. Only a success with that key and a value
    // of exactly 0 turns on the tap-here hint and opens the tutorial; everything else turns the
    // hint off.
    ApiCallback callback = new ApiCallback() {
      @Override
      public void onError(Object o) {
        isLoadingPreferences = false;
        hideLoadingDialog();
        SysApplication.instance.setTapHere(false);
        timber.log.Timber.d("getPreferences - onError, o = " + o);
      }

      @Override
      public void onSuccess(Object o) {
        timber.log.Timber.d("getPreferences - onSuccess, o = " + o);
        isLoadingPreferences = false;
        hideLoadingDialog();
        if (o instanceof MembershipUserPreferenceResponse) {
          MembershipUserPreferenceResponse response = (MembershipUserPreferenceResponse) o;
          if (response.getData().getPreferenceKey() != null
              && response.getData().getPreferenceKey().equals("FEED_TUTORIAL_COUNT")
              && ((Double) response.getData().getPreferenceValue()).doubleValue() == 0.0) {
            SysApplication.instance.setTapHere(true);
            Fragment notzzFragment = getFragmentAt(notzzPosition);
            if (notzzFragment instanceof NotzzFragment) {
              ((NotzzFragment) notzzFragment).updateTapHere();
            }
            // The tutorial opens on the first DalbeVia post, or on post id 0 when the list is
            // empty.
            Long postId = ((List) SysApplication.instance.getDalbeViaManager().getPostList().getValue()).size() > 0
                ? ((FeedPostItem) ((List) SysApplication.instance.getDalbeViaManager().getPostList().getValue()).get(0)).getPostId().longValue()
                : 0L;
            SysApplication.instance.getDalbeViaManager().currentPostId = postId.longValue();
            Intent intent = new Intent(MainActivity.this, TutorialActivity.class);
            intent.putExtra("postId", postId);
            startActivity(intent);
          } else {
            SysApplication.instance.setTapHere(false);
          }
        }
      }
    };
    serviceManager.getMembershipService().getPreference("FEED_TUTORIAL_COUNT", callback);
  }

  /**
   * Shows or hides the bouncing dot on a tab. For the action tab, the state is also stored on the
   * application so refreshTabViews can restore it. Negative positions are ignored.
   */
  public void setButtonVisibilityAt(int position, boolean visible) {
    if (position < 0) {
      return;
    }
    if (position == actionPosition) {
      SysApplication.instance.setShowActionDot(visible);
    }
    TabLayout.Tab tab = tabLayout.getTabAt(position);
    if (tab != null) {
      View customView = tab.getCustomView();
      if (customView != null) {
        View notify = customView.findViewById(R.id.notify_icon);
        if (visible) {
          showBounceAnimation(notify);
        } else {
          notify.setVisibility(View.GONE);
        }
      }
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onMessageEvent(ShowUserTagEvent event) {
    if (PlaybackManager.instance.getMediaController() != null) {
      MediaQueueManager.INSTANCE.refreshQueue(PlaybackManager.instance.getMediaController());
    }
  }

  /**
   * Reports whether a tab's custom view currently shows its dot. handleAction uses this to log
   * whether the action page had new items.
   */
  public boolean hasTabNotifyIcon(int position) {
    TabLayout.Tab tab = tabLayout.getTabAt(position);
    boolean shown = false;
    if (tab != null) {
      View customView = tab.getCustomView();
      if (customView != null) {
        View notify = customView.findViewById(R.id.notify_icon);
        if (notify != null && notify.getVisibility() == View.VISIBLE) {
          shown = true;
        }
      }
    }
    return shown;
  }

  /**
   * Selects the page named in the event unless it is already showing.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onMessageEvent(CouponRedeemedEvent event) {
    timber.log.Timber.d("[Receive] SetCurrentItemEvent, event.position = " + event.position);
    int currentPage = getCurrentPagePosition();
    int position = event.position;
    if (currentPage != position) {
      setCurrentPage(position);
    }
  }

  /**
   * An artist always gets the upload icon. Otherwise the icon is pause while the media controller
   * reports a playing state, and play in every other case, including when there is no controller.
   */
  public final void updateFabIcon(boolean isArtist) {
    if (isArtist) {
      fabFeed.setImageResource(R.drawable.notzz_nav_upload);
    } else if (PlaybackManager.instance.getMediaController() != null && PlaybackManager.instance.getMediaController().getPlaybackState() != null
        && PlaybackManager.instance.getMediaController().getPlaybackState().getState() == PlaybackStateCompat.STATE_PLAYING) {
      fabFeed.setImageResource(R.drawable.notzz_nav_pause);
    } else {
      fabFeed.setImageResource(R.drawable.notzz_nav_play);
    }
  }

  /**
   * An off request is ignored when the camera is not running. Every other request first cancels a
   * pending delayed stop.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onMessageEvent(CameraPowerEvent event) {
    timber.log.Timber.d("[Receive] CameraPowerEvent, event.power = " + event.power);
    if (!event.power && !camera.isStarted()) {
      return;
    }
    handler.removeCallbacks(closeCameraRunnable);
    if (event.power) {
      camera.start();
    } else {
      // Stopping is delayed one second, so swiping off and quickly back onto the camera page keeps
      // the camera running.
      handler.postDelayed(closeCameraRunnable, 1000L);
    }
  }

  /**
   * Moves the app bar, tabs and background together; callers move viewStatus and the camera layer
   * separately.
   */
  public final void setContentTranslationX(float x) {
    appBarLayout.setTranslationX(x);
    tabs.setTranslationX(x);
    main_cover_layout_bg.setTranslationX(x);
  }

  /**
   * Enters fullscreen only from the non-fullscreen state recorded by statusBarFlagDone, and
   * records the change so restoreStatusBarFlags can undo it.
   */
  public static void applyFullscreenFlags(MainActivity mainActivity) {
    if (mainActivity.statusBarFlagDone) {
      mainActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
      mainActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
      mainActivity.statusBarFlagDone = false;
    }
  }

  /**
   * On the hub page, the DalbeVia button follows the event. On the Notzz page that button is
   * turned off and the default feed button listener is restored.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onMessageEvent(FanFeedPageEvent event) {
    timber.log.Timber.d("onEventTriggerFAB - event.isDalbeViaPage: " + event.isDalbeViaPage);
    if ("SocialMedia".equals(currentPageName)) {
      updateDalbeViaFab(event.isDalbeViaPage);
    } else if (isNotzzPageActive()) {
      updateDalbeViaFab(false);
    }
  }

  /**
   * Writes nothing into outState and skips the superclass call, so no view or fragment state is
   * saved for recreation.
   */
  @Override
  @SuppressLint("MissingSuperCall")
  public void onSaveInstanceState(Bundle outState) {
  }

  /**
   * Passes media session changes to the player page and the feed button.
   */
  public class MediaCallback extends MediaControllerCompat.Callback {
    /**
     * New metadata updates the player page and the playing entry in the playlist.
     */
    @Override
    public void onMetadataChanged(MediaMetadataCompat metadata) {
      super.onMetadataChanged(metadata);
      if (metadata != null) {
        timber.log.Timber.d("mainActivity metadataChanged + metadata = %s", metadata.getDescription().getMediaId());
        Fragment fragment = getFragmentAt(imagePosition);
        if (fragment instanceof ImageFragment) {
          ((ImageFragment) fragment).updateMetadata(metadata);
        }
        app.playlist.model.PlaylistManager.instance.selectPlayingChild();
      }
    }

    @Override
    public void onPlaybackStateChanged(PlaybackStateCompat state) {
      super.onPlaybackStateChanged(state);
      timber.log.Timber.d("mainActivity playbackStateChanged");
      if (state != null) {
        Fragment fragment = getFragmentAt(imagePosition);
        if (fragment instanceof ImageFragment) {
          ((ImageFragment) fragment).refreshPlaybackUi();
        }
        // Refreshes the feed button's play or pause icon without changing its visibility.
        resetFabImage(SysApplication.instance.isArtistAndLoggedIn(), false);
        // When the player is buffering and the application asks for play on start, play is sent
        // through the transport controls if they exist.
        if (state.getState() == PlaybackStateCompat.STATE_BUFFERING && SysApplication.switchMusicPlayOnStart) {
          timber.log.Timber.d("mediaBrowserConnect auto play");
          MediaControllerCompat.TransportControls transportControls = PlaybackManager.instance.getTransportControls();
          if (transportControls != null) {
            transportControls.play();
          }
        }
      }
    }

    @Override
    public void onQueueChanged(List<MediaSessionCompat.QueueItem> queue) {
      super.onQueueChanged(queue);
    }

    @Override
    public void onSessionDestroyed() {
      super.onSessionDestroyed();
    }
  }

  /**
   * Keeps the floating buttons, camera layer, fullscreen flags and camera power in step with pager
   * scrolling and selection.
   */
  public class PageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    /**
     * Scroll state from the previous call, so SETTLING can tell a programmatic scroll (from IDLE)
     * apart from a released drag.
     */
    public int lastPageState;
    /**
     * Screen width, read once when the listener is created, and used as the distance the content
     * and camera layer slide.
     */
    public int pageWidth = SysApplication.instance.getScreenWidth();

    @Override
    public void onPageScrollStateChanged(int state) {
      // Any zoomed image is closed whenever the scroll state changes.
      com.ablanco.zoomy.Zoomy.dismissZoom(MainActivity.this);
      boolean isFabShown = fabFeed != null && fabFeed.isShown();
      boolean isFabStoreShown = fabStore != null && fabStore.isShown();
      timber.log.Timber.v("onPageScrollStateChanged - " + state + ": page:" + currentPageName + ", fab.isShown():" + isFabShown + ", lastState:" + lastPageState);
      // IDLE restores the buttons for the page that settled, DRAGGING hides them with animation,
      // and SETTLING straight from IDLE hides them at once.
      switch (state) {
        case ViewPager.SCROLL_STATE_IDLE:
          // On the Notzz page, the store, feed and live buttons reappear 300 ms after scrolling
          // stops.
          if (isNotzzPageActive()) {
            new Handler().postDelayed(() -> {
              setButtonVisibility(fabStore, true);
              setFabVisible(true);
              updateLiveFab(true);
            }, 300L);
          } else {
            setButtonVisibility(fabStore, false);
            // On the hub page, a FanFeedPageEvent is posted after 300 ms, but only if the hub page
            // is still selected by then.
            if ("SocialMedia".equalsIgnoreCase(currentPageName)) {
              new Handler().postDelayed(() -> {
                if ("SocialMedia".equalsIgnoreCase(currentPageName)) {
                  EventBus eventBus = EventBus.getDefault();
                  FanFeedPageEvent event = new FanFeedPageEvent();
                  event.isDalbeViaPage = true;
                  eventBus.post(event);
                }
              }, 300L);
            } else {
              setFabVisible(false);
            }
            updateLiveFab(false);
          }
          break;
        case ViewPager.SCROLL_STATE_DRAGGING:
          // Starting a drag closes an open playlist drawer by clicking its handle.
          if (playlistDrawer.isOpened()) {
            ivPlaylistHandle.performClick();
          }
          if (isFabStoreShown) {
            fabStore.hide();
          }
          if (isFabShown) {
            fabFeed.hide();
            fabLive.hide();
          }
          break;
        case ViewPager.SCROLL_STATE_SETTLING:
          if (lastPageState == ViewPager.SCROLL_STATE_IDLE) {
            if (isFabStoreShown) {
              fabStore.setVisibility(View.GONE);
            }
            if (isFabShown) {
              fabFeed.setVisibility(View.GONE);
              fabLive.setVisibility(View.GONE);
            }
          }
          break;
        default:
          break;
      }
      lastPageState = state;
    }

    /**
     * Moves content and the camera layer with the swipe so the camera slides in beside the pages.
     * Signed-in artists skip all of this, including the camera power events.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
      if (SysApplication.instance.isArtistAndLoggedIn()) return;
      timber.log.Timber.d("position = " + position + ", positionOffsetPixels = " + positionOffsetPixels);
      // In right-to-left layouts the camera layer sits to the right, so offsets are mirrored, and
      // dragging from the Notzz page moves content left while the layer follows.
      if (SysApplication.instance.isRtlLayout()) {
        if (position == notzzPosition) {
          float offset = -positionOffsetPixels;
          setContentTranslationX(offset);
          viewStatus.setTranslationX(offset);
          cameraLayout.setTranslationX(pageWidth - positionOffsetPixels);
          restoreStatusBarFlags();
        } else if (position == cameraPosition) {
          // Only a fully settled camera page (offset 0) moves content away and enters fullscreen
          // in right-to-left mode.
          if (positionOffset == 0.0F) {
            setContentTranslationX(-pageWidth);
            viewStatus.setTranslationX(-pageWidth);
            cameraLayout.setTranslationX(0.0F);
            applyFullscreenFlags(MainActivity.this);
          }
        } else if (positionOffsetPixels == 0) {
          // Any other settled page puts content back at 0 and parks the camera layer one width to
          // the right.
          setContentTranslationX(0.0F);
          cameraLayout.setTranslationX(pageWidth);
          restoreStatusBarFlags();
        }
      } else if (position == cameraPosition) {
        // Left-to-right: with the camera at position p, moving toward p+1 slides content from
        // pageWidth back toward 0. For example, with width 1080 and 540 px moved, content sits at
        // 540 and the layer at -540.
        if (positionOffset == 0.0F) {
          setContentTranslationX(pageWidth);
          viewStatus.setTranslationX(pageWidth);
          cameraLayout.setTranslationX(0.0F);
          applyFullscreenFlags(MainActivity.this);
        } else if (positionOffset > 0.005 && positionOffset < 0.995) {
          // Offsets within 0.5% of either end are not applied while dragging.
          setContentTranslationX(pageWidth - positionOffsetPixels);
          viewStatus.setTranslationX(pageWidth - positionOffsetPixels);
          cameraLayout.setTranslationX(-positionOffsetPixels);
          restoreStatusBarFlags();
        }
      } else if (positionOffsetPixels == 0) {
        // A settled non-camera page resets content to 0 and parks the camera layer one width to
        // the left.
        setContentTranslationX(0.0F);
        cameraLayout.setTranslationX(-pageWidth);
        restoreStatusBarFlags();
      }

      // camera power is switched only once per page change
      if (lastScrolledPage == position) return;
      // Static, so the first scroll callback in a new activity still posts an event when it
      // differs from the last instance's value.
      lastScrolledPage = position;

      // Reaching the camera page powers the camera on only for a signed-in user; any other page
      // requests power-off.
      if (position == cameraPosition) {
        timber.log.Timber.d("onPageScrolled(), [Camera] do once");
        if (SysApplication.isLoggedIn) {
          EventBus.getDefault().post(new CameraPowerEvent(true));
        }
      } else {
        timber.log.Timber.d("onPageScrolled(), [Other page] do once");
        EventBus.getDefault().post(new CameraPowerEvent(false));
      }
    }

    /**
     * Records the page name, forces portrait if landscape, closes the playlist drawer, then runs
     * the handler for that page's name. Unknown names only update the name and
     * lastSelectedPosition.
     */
    @SuppressLint("CommitPrefEdits")
    @Override
    public void onPageSelected(int position) {
      Fragment f1 = pageFragments.get(position);
      currentPageName = f1.getArguments().getString("name");
      timber.log.Timber.d("onPageSelected.... - position: " + position + " - " + currentPageName);
      if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
      }
      if (playlistDrawer.isOpened()) {
        ivPlaylistHandle.performClick();
      }
      switch (currentPageName) {
        case "SocialMedia":
          handleFeed(f1);
          break;
        case "Image":
          handleImage(position);
          break;
        case "Notzz":
          handleMain(position, f1);
          break;
        case "Action":
          handleAction(position);
          break;
        // Selecting the camera page shows the camera layer and starts the fragment's flow. It also
        // changes the drawer lock mode, which handleMain sets back to 0, and resets the fast
        // scroll factor from the DalbeVia jump.
        case "Camera":
          timber.log.Timber.d("camera selected");
          showCameraMode();
          if (f1 instanceof DalbeViaCameraFragment) {
            ((DalbeViaCameraFragment) f1).dispatchFlow();
          }
          drawerHelper.drawerLayout.setDrawerLockMode(1);
          viewPager.setScrollDurationFactor(1.0);
          // With uploads still queued, confirming the dialog returns to the feed page; when the
          // cool-down blocks posting, confirming returns to the Notzz page.
          List<UploadData> uploadItems = (List) SysApplication.instance.getSyncManager().getUploads().getValue();
          if (uploadItems != null && uploadItems.size() > 0) {
            CommonHelper.showTwoChoiceDialog(MainActivity.this, null, getString(R.string.UploadWaitingMsg),
                getString(R.string.ok), view -> viewPager.setCurrentItem(feedPosition), false).show();
          } else if (CoolDownManager.getInstance().isGrantUpload()) {
            SysApplication.instance.getAnalyticsClient().logEvent("FanCreationPV");
          } else {
            SysApplication.instance.getAnalyticsClient().logEvent("DalbeViaPostLimitArrive");
            CommonHelper.buildConfirmDialog(MainActivity.this, null, getString(R.string.cool_down_wording_post),
                getString(R.string.ok), -1, false, () -> viewPager.setCurrentItem(notzzPosition)).show();
          }
          break;
        default:
          break;
      }
      // Updated after the handlers, so handleMain compared against the previous page.
      lastSelectedPosition = position;
    }

    /**
     * The hub page clears any pending return, logs a page view, selects the DalbeVia tab and hides
     * the camera layer.
     */
    private void handleFeed(Fragment f1) {
      pendingReturnToFeed = false;
      SysApplication.instance.getAnalyticsClient().logEvent("HubPV");
      if (f1 instanceof HubFragment) {
        ((HubFragment) f1).selectDalbeViaTab();
      }
      hideCameraMode();
    }

    /**
     * The player page expands the app bar, logs the switch, clears its tab dot and hides the
     * camera layer.
     */
    private void handleImage(int position) {
      pendingReturnToFeed = false;
      appBarLayout.setExpanded(true);
      EventLogger.instance.logEvent(EventLogger.EventType.TYPE_TO_PLAYER, null);
      SysApplication.instance.getAnalyticsClient().logEvent("PlayerPV");
      setButtonVisibilityAt(position, false);
      hideCameraMode();
    }

    /**
     * The action page asks signed-out users to sign in, logs whether the tab had a dot, clears the
     * dot and scrolls the page to the top.
     */
    private void handleAction(int position) {
      pendingReturnToFeed = false;
      EventLogger.instance.logEvent(EventLogger.EventType.TYPE_TO_ACTIVITY, null);
      if (!SysApplication.isLoggedIn) {
        ActionTabNames.openPage(MainActivity.this, ServiceManager.SourceType.TYPE_ACTIVITY_PAGE, null);
      }
      AnalyticsManager analytics = SysApplication.instance.getAnalyticsClient();
      EventParams params = new EventParams();
      params.setProperty("new", Boolean.valueOf(hasTabNotifyIcon(position)));
      analytics.logEvent("ActivityPV", params);
      setButtonVisibilityAt(position, false);
      EventBus.getDefault().post(new TabEvent(EventType.scrollToTop));

      // A signed-in user id is needed to mark the activity as read on the server.
      long userId = SysApplication.userId;
      if (userId > 0L) {
        String url = CommonHelper.getBaseUrl() + "/activity/activity/v1/memberAppProfiles/" + userId + "/activityRead";
        timber.log.Timber.d("URL: " + url);
        AdConfigHolder.getActivityApi().activityRead(url).enqueue(new ActivityReadCallback());
      }
      hideCameraMode();
    }

    /**
     * The Notzz page unlocks the navigation drawer, logs the feed switch only when coming from
     * another page, and logs the page view only while tracking is on. It then schedules the
     * fragment's visibility update in one second.
     */
    private void handleMain(int position, Fragment fragment) {
      pendingReturnToFeed = false;
      drawerHelper.drawerLayout.setDrawerLockMode(0);
      if (position != lastSelectedPosition) {
        EventLogger.instance.logEvent(EventLogger.EventType.TYPE_TO_FEED, null);
      }
      if (trackFeedPageView) {
        AnalyticsManager analytics = SysApplication.instance.getAnalyticsClient();
        EventParams params = new EventParams();
        params.setHint(SysApplication.instance.isTapHere());
        analytics.logEvent("FeedPV", params);
      }
      if (fragment instanceof NotzzFragment) {
        ((NotzzFragment) fragment).scheduleVisibleUpdate(1000L);
      }
      hideCameraMode();
    }
  }

  /**
   * Serves the shared static pageFragments list, so every rebuild must replace that list before a
   * new adapter is made.
   */
  public class PagerAdapter2 extends FragmentPagerAdapter {
    public PagerAdapter2(FragmentManager fm) {
      super(fm);
    }

    /**
     * Gives every tab a custom view with its name and icon from the page's arguments. The icon's
     * drawable is looked up by the name in "tabSelector". A click handler on the tab's container
     * logs the tap and scrolls the active page to the top when it is tapped again. Nothing is done
     * while the tab bar is hidden.
     */
    public void refreshTabViews() {
      if (tabLayout.getVisibility() != View.VISIBLE) return;
      int tabCount = tabLayout.getTabCount();
      for (int i = 0; i < tabCount; i++) {
        TabLayout.Tab tab = tabLayout.getTabAt(i);
        if (tab == null) continue;
        View customView = LayoutInflater.from(MainActivity.this).inflate(R.layout.custom_tab, null);
        Bundle args = pageFragments.get(i).getArguments();
        if (args != null) {
          ((TextView) customView.findViewById(R.id.tvTabName)).setText(args.getString("tabName"));
          ((TintableImageView) customView.findViewById(R.id.tab_icon)).setImageResource(getResources()
              .getIdentifier(args.getString("tabSelector"), "drawable", SysApplication.instance.getAppPackageName()));
        }
        // The custom view is attached first, because its parent is the tab container used for the
        // tag and click handler below.
        tab.setCustomView(customView);
        if (customView != null) {
          final String pageName = pageFragments.get(i).getArguments().getString("name");
          View notify = customView.findViewById(R.id.notify_icon);
          // The action tab's dot comes back from the stored flag each time the tabs are rebuilt.
          if ("Action".equals(pageName) && SysApplication.instance.isShowActionDot()) {
            showBounceAnimation(notify);
          }
          View parentView = (View) customView.getParent();
          parentView.setTag(pageName);
          parentView.setOnClickListener(v -> {
            timber.log.Timber.d("onTabSelected tabName: " + pageName + ", pageName: " + currentPageName);
            if (TextUtils.isEmpty(pageName)) {
              return;
            }
            switch (pageName) {
              case "Notzz": {
                AnalyticsManager analytics = SysApplication.instance.getAnalyticsClient();
                EventParams params = new EventParams();
                params.setOption("feed");
                analytics.logEvent("NavOptionTap", params);
                // Tapping the Notzz tab while the Notzz page is already active scrolls it to the
                // top and expands the app bar.
                if (isNotzzPageActive()) {
                  EventBus.getDefault().post(new DataSetChangedEvent(EventType.scrollToTop));
                  appBarLayout.setExpanded(true, true);
                }
                break;
              }
              case "Action": {
                AnalyticsManager analytics = SysApplication.instance.getAnalyticsClient();
                EventParams params = new EventParams();
                params.setOption("activity");
                analytics.logEvent("NavOptionTap", params);
                setButtonVisibilityAt(actionPosition, false);
                EventBus.getDefault().post(new TabEvent(EventType.scrollToTop));
                break;
              }
              case "SocialMedia": {
                AnalyticsManager analytics = SysApplication.instance.getAnalyticsClient();
                EventParams params = new EventParams();
                params.setOption("hub");
                analytics.logEvent("NavOptionTap", params);
                // The hub tab does the same only when the hub page is on its DalbeVia tab.
                if (isFeedPageSelected()) {
                  EventBus.getDefault().post(new DataSetRefreshEvent(EventType.scrollToTop));
                  appBarLayout.setExpanded(true, true);
                }
                break;
              }
              case "Image": {
                AnalyticsManager analytics = SysApplication.instance.getAnalyticsClient();
                EventParams params = new EventParams();
                params.setOption("player");
                analytics.logEvent("NavOptionTap", params);
                break;
              }
              case "Camera": {
                AnalyticsManager analytics = SysApplication.instance.getAnalyticsClient();
                EventParams params = new EventParams();
                params.setOption("camera");
                analytics.logEvent("NavOptionTap", params);
                break;
              }
              default:
                break;
            }
          });
        }
      }
    }

    /**
     * The position is used directly as an index into pageFragments, so the list order must match
     * the pager order.
     */
    @Override
    public Fragment getItem(int position) {
      return pageFragments.get(position);
    }

    @Override
    public int getCount() {
      return pageFragments.size();
    }
  }

  public enum AppBarState {
    EXPANDED,
    COLLAPSED,
    IDLE
  }
}
