/*
 * Shows a paged, pull-to-refresh list of fan posts with inline video and a superstar boost flow,
 * with the feed items themselves held by the app-wide media manager. loadInitData and onLoadMore
 * both call loadFeeds, whose callback replaces or appends items in the media manager; the
 * manager's live list then comes back through feedObserver to onFeedsLoaded, which passes it to
 * the adapter and fetches superstar data via loadTopFans. EventBus messages, received only between
 * onViewCreated and onDestroyView, drive refreshes, scroll-to-top, single-post updates and the
 * boost popup. The initDataLoading and moreDataLoading flags keep a second page request from
 * starting while one runs, and finishLoading clears them after every answer, error or exception.
 */
package mobi.quarador.music.standard.mainView;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.util.LongSparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;

import app.api.ApiCallback;
import app.api.ResultMarker;
import app.api.ServiceManager;
import app.logging.CompletionListener;
import app.boost.BoostManager;
import app.boost.FeedUtils;
import app.listener.event.EventListener;
import app.listener.event.ScrollTracker;
import app.listener.event.UiEvent;
import app.core.base.main.event.DataSetRefreshEvent;
import app.events.EventType;
import app.events.LoginEvent;
import app.event.ScrollEndEvent;
import app.client.core.feature.event.UserProfileUpdateEvent;
import app.feed.view.DalbeViaActionListener;
import app.feed.view.DalbeViaResetCallback;
import app.dalbevia.adapter.DalbeViaAdapter;
import app.model.FanFeed;
import app.model.SuperStarBean;
import app.dalbevia.UploadData;
import app.video.VideoPlayerManager;

import app.analytics.CommonHelper;

import quarador.android.a883.R;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearSmoothScroller;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import mobi.quarador.music.standard.MainActivity;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.mainView.viewHolder.DalbeViaHolder;
import mobi.quarador.music.standard.util.extendobject.VideoRecyclerView;
import mobi.quarador.music.standard.util.listener.LoadMoreFooter;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Serves as both the swipe layout's refresh listener and the footer's load-more listener, so
 * pulling down lands in onRefresh and reaching the bottom lands in onLoadMore.
 */
public class DalbeViaListFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener,
        LoadMoreFooter.LoadMoreListener {

    public SwipeRefreshLayout swipeRefreshLayout;
    public VideoRecyclerView recyclerView;
    public TextView tvNoData;

    /**
     * Static, so every instance of the fragment shares one paused flag; onResume uses it to log a
     * page view only after a real pause, and the delayed view reports are dropped while it is set.
     */
    public static boolean isOnPause = false;
    /**
     * Position passed to loadFeeds for the first page. A response for a request whose position
     * equals this value replaces the feed instead of appending. onCreateView and onRefresh set it
     * back to 1.
     */
    public int currentPage = 1;
    public boolean initDataLoading;
    public boolean moreDataLoading;
    /**
     * Position whose last request came back empty, or 0 after any non-empty answer; onLoadMore
     * compares the last item's position with it to step past an empty stretch.
     */
    public int serverNoDataPosition;

    public DalbeViaAdapter adapter;
    public Activity activity;
    public boolean viewCreated;
    /**
     * Holder of the post being boosted, stored by the boost event so refreshFeedItem can rebind
     * that row's counts directly instead of notifying the adapter.
     */
    public DalbeViaHolder pendingHolder;
    public PopupWindow boostPopup;
    /**
     * Set by setCallback and set back to null when a login event with ordinal 19 arrives.
     */
    public CompletionListener callback;
    public LoadMoreFooter loadMoreFooter;
    public LinearLayoutManager layoutManager;
    public RecyclerView.SmoothScroller smoothScroller;
    /**
     * Consecutive failed superstar requests; a success resets it to 0, and errors retry only while
     * it is below 3.
     */
    public int topFansRetryCount;
    /**
     * Created with the constructing thread's looper; every delayed step here goes through it:
     * video restart, the second scroll-to-top step, the offline footer state and the view reports.
     */
    public Handler handler = new Handler();

    public VideoRecyclerView getRecyclerView() {
        return recyclerView;
    }

    /**
     * Starts a first-page load unless one is already running. The flag is set before the request,
     * so a call made while it runs returns at once; finishLoading clears it.
     */
    public final void loadInitData() {
        timber.log.Timber.d("initData(" + currentPage + ") - isInitDataLoading: " +
                initDataLoading + ", isMoreDataLoading: " + moreDataLoading, new Object[0]);
        if (initDataLoading) {
            return;
        }
        initDataLoading = true;
        swipeRefreshLayout.setRefreshing(true);
        loadFeeds(currentPage);
    }

    /**
     * Runs after every load outcome. Shows the no-data text when the media manager holds no items,
     * stops the spinner, clears both loading flags so later loads may start, and sets the footer
     * to state 3.
     */
    public final void finishLoading() {
        List<FanFeed> feeds = SysApplication.instance.getMediaManager().getFeedItems();
        tvNoData.setVisibility(feeds == null || feeds.size() == 0 ? View.VISIBLE : View.GONE);
        swipeRefreshLayout.setRefreshing(false);
        initDataLoading = false;
        moreDataLoading = false;
        loadMoreFooter.setState(3);
    }

    /**
     * Sets the player's feed id to -1 before the feed is replaced, and only when a player instance
     * exists.
     */
    public final void resetVideoFeedId() {
        if (VideoPlayerManager.getInstance() != null) {
            VideoPlayerManager.getInstance().feedId = -1;
        }
    }

    /**
     * Sets the player's feed id to -1, then after 200 ms asks the list to play its visible video.
     * It plays only if the app's current activity is still MainActivity by then. Nothing happens
     * while there is no list view.
     */
    public void resetVideoPlay() {
        timber.log.Timber.v("videoResetPlay()", new Object[0]);
        if (recyclerView != null) {
            VideoPlayerManager.getInstance().feedId = -1;
            handler.postDelayed(() -> {
                Activity curAct = SysApplication.instance.getCurrentActivity();
                if (curAct instanceof MainActivity) {
                    recyclerView.playVideo();
                }
            }, 200);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        timber.log.Timber.v("onCreate()", new Object[0]);
        // The adapter and scroller are built once per fragment instance here, so they outlive view
        // recreation and onCreateView reattaches the same adapter.
        activity = getActivity();

        initDataLoading = false;
        moreDataLoading = false;
        adapter = new DalbeViaAdapter(activity, new Handler(), this);
        // Used by the scroll-to-top event to animate position 0 to the top edge.
        smoothScroller = new LinearSmoothScroller(activity) {
            // snap to start
            @Override
            public int getVerticalSnapPreference() {
                return -1;
            }
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        timber.log.Timber.v("onCreateView()", new Object[0]);
        View view = inflater.inflate(R.layout.feed_fragment, container, false);
        ButterKnife.bind(this, view);
        isOnPause = false;
        currentPage = 1;
        // Fills the empty-state text by formatting one string resource into another.
        tvNoData.setText(String.format(getString(R.string.DalbeViaDefaultPost), getString(R.string.FanFeed)));
        swipeRefreshLayout.setColorSchemeResources(R.color.main_color);
        swipeRefreshLayout.setOnRefreshListener(this);
        layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(scrollListener);
        recyclerView.setAdapter(adapter);
        loadMoreFooter = new LoadMoreFooter(activity, recyclerView, this);

        // The three observers take this fragment as lifecycle owner, and onDestroyView also
        // removes them explicitly.
        SysApplication.instance.getMediaManager().getFeedList()
                .observe(this, feedObserver);
        SysApplication.instance.getDownloadManager().getHiddenFans()
                .observe(this, blockedIdsObserver);
        SysApplication.instance.getSyncManager().getUploads()
                .observe(this, uploadObserver);

        // With items already in the media manager, the list is only redrawn and no request is
        // sent. With none, a first page is requested only when the network is up; otherwise the
        // list stays empty until a refresh.
        List<FanFeed> feeds = SysApplication.instance.getMediaManager().getFeedItems();
        if (feeds == null || feeds.size() == 0) {
            timber.log.Timber.d("getData() - new Create", new Object[0]);
            initDataLoading = false;
            if (SysApplication.instance.isNetworkAvailable()) {
                loadInitData();
            }
        } else {
            timber.log.Timber.d("getData() - notifyDataSetChanged()", new Object[0]);
            adapter.notifyDataSetChanged();
            loadMoreFooter.setState(3);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        timber.log.Timber.d("onDestroyView()", new Object[0]);

        // Undoes the registration made in onViewCreated, so events posted while there is no view
        // are not delivered here.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
            timber.log.Timber.d("[EventBus] unregister - onDestroyView()", new Object[0]);
        }
        SysApplication.instance.getMediaManager().getFeedList()
                .removeObserver(feedObserver);
        SysApplication.instance.getDownloadManager().getHiddenFans()
                .removeObserver(blockedIdsObserver);
        SysApplication.instance.getSyncManager().getUploads()
                .removeObserver(uploadObserver);
        // Lets setUserVisibleHint skip the player reset while no view exists.
        viewCreated = false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(DataSetRefreshEvent event) {

        // Dispatches on the event type's ordinal: 1 and 5 reload from the first page, 2 redraws
        // every row, 3 updates one post by id, 4 scrolls to the top and 6 starts a boost.
        switch (event.type.ordinal()) {
            case 1:
            case 5:
                onRefresh();
                break;
            case 2:
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                break;
            case 3:
                if (adapter != null) {
                    adapter.updatePostById(event.postId);
                }
                break;
            case 4:
                // Animates toward the top, then after 333 ms jumps there through
                // scrollToPosition(0), which only restarts video if the first row is already fully
                // visible.
                smoothScroller.setTargetPosition(0);
                layoutManager.startSmoothScroll(smoothScroller);
                handler.postDelayed(() -> scrollToPosition(0), 333L);
                break;
            case 6: {
                long feedId = event.postId;
                // Stops silently if the post is no longer held by the media manager.
                FanFeed feed = SysApplication.instance.getMediaManager().findItemById(feedId);
                if (feed == null) {
                    return;
                }
                pendingHolder = event.holder;
                // A post the user has not boosted yet (count 0) is boosted straight away through
                // the API with a tier-0 bean and argument 1; any other count opens the option
                // popup instead.
                if (feed.myStarCount == 0) {
                    timber.log.Timber.v("doFirstBoost()", new Object[0]);
                    BoostManager.getInstance().callBoostApi(getOrCreateBean(feedId, 0), 1,
                            new DalbeViaActionListener(this, feedId));
                } else {
                    showBoostPopup(feedId);
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onPause() {
        timber.log.Timber.v("onPause()", new Object[0]);
        // The flag is set before the player is stopped, so view reports already scheduled are
        // dropped; the player's playback and channel subscription both end here.
        isOnPause = true;
        VideoPlayerManager.getInstance().resetPlayback();
        VideoPlayerManager.getInstance().unsubscribePubNubChannel();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        timber.log.Timber.v("onResume()", new Object[0]);
        // A page view is logged only when resuming after a pause, not on the first resume after
        // onCreateView, which sets the flag to false.
        if (isOnPause) {
            isOnPause = false;
            SysApplication.instance.getAnalyticsClient().logEvent("FanPV");
        }
        resetVideoPlay();
    }

    @Override
    public void onStart() {
        super.onStart();
        timber.log.Timber.v("onStart()", new Object[0]);
    }

    @Override
    public void onStop() {
        super.onStop();
        timber.log.Timber.v("onStop()", new Object[0]);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        timber.log.Timber.v("onViewCreated()", new Object[0]);
        // Guarded so that creating the view again on the same instance does not register twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
            timber.log.Timber.d("[EventBus] register - onViewCreated()", new Object[0]);
        }
        viewCreated = true;
        // On finger up or cancel, posts a ScrollEndEvent carrying whether MainActivity's page is
        // active (true for any other host). Returning false leaves the touch to the list's own
        // scrolling.
        recyclerView.setOnTouchListener((v, motionEvent) -> {
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    boolean pageActive = true;
                    if (activity instanceof MainActivity) {
                        pageActive = ((MainActivity) activity).isPageActive();
                    }
                    EventBus.getDefault().post(new ScrollEndEvent(pageActive));
                    break;
            }
            return false;
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Stops playback when the fragment becomes hidden, but only after a view exists.
        if (!getUserVisibleHint() && viewCreated) {
            VideoPlayerManager.getInstance().resetPlayback();
        }
    }

    /**
     * Position 0 while the first row is already fully visible only restarts the video. In every
     * other case the scroll runs on the next frame, and out-of-range values go to the last row:
     * with 10 items, 15 and -2 both scroll to 9.
     */
    public void scrollToPosition(int position) {
        if (adapter != null && recyclerView != null) {
            if (position == 0) {
                RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
                if (lm instanceof LinearLayoutManager &&
                        ((LinearLayoutManager) lm).findFirstCompletelyVisibleItemPosition() == 0) {
                    resetVideoPlay();
                    return;
                }
            }
            recyclerView.post(() -> {
                int last = adapter.getItemCount() - 1;
                if (position < 0 || position > last) {
                    recyclerView.scrollToPosition(last);
                } else {
                    recyclerView.scrollToPosition(position);
                }
            });
        }
    }

    public void setCallback(CompletionListener callback) {
        this.callback = callback;
    }

    /**
     * Looks up the boost bean keyed by (1, feed id, current user), creating, initialising and
     * storing one if absent. superstarCount is then always overwritten with tier, so a cached bean
     * carries the caller's value.
     */
    public final SuperStarBean getOrCreateBean(long feedId, int tier) {
        SuperStarBean bean = SysApplication.instance.getFeedItem(1,
                feedId, SysApplication.userId);
        if (bean == null) {
            bean = new SuperStarBean();
            bean.postId = feedId;
            bean.userId = SysApplication.userId;
            bean.init();
            SysApplication.instance.putFeedItem(1,
                    feedId, SysApplication.userId, bean);
        }
        bean.superstarCount = tier;
        return bean;
    }

    /**
     * Runs after a boost succeeds. Rebinds the pending holder's counts if one is stored, else
     * notifies the adapter for that post, then opens the option popup either directly or through
     * the explanation popup. The wait cursor is hidden in every case, even when the post is gone.
     */
    public final void refreshFeedItem(long feedId, boolean showExplain) {
        FanFeed feed = SysApplication.instance.getMediaManager().findItemById(feedId);
        if (feed != null && adapter != null) {
            if (pendingHolder != null) {
                timber.log.Timber.d("onBoostSelfSuccessViewChange.boostChangeView", new Object[0]);
                pendingHolder.bindPostCounts(feed);
            } else {
                timber.log.Timber.d("onBoostSelfSuccessViewChange.notifyItemChanged", new Object[0]);
                adapter.notifyPostChanged(feed);
            }
        }
        if (showExplain) {
            SysApplication.instance.setFirstLike(false);
            // On the explanation path the first-like flag is cleared first, and the explanation
            // popup's action opens the option popup.
            FeedUtils.createBoostExplainPopup(activity,
                    view -> showBoostPopup(feedId));
        } else {
            showBoostPopup(feedId);
        }
        SysApplication.instance.broadcastWaitCursor(false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(LoginEvent event) {
        timber.log.Timber.d("onAfterLoginEvent - isOnPause: " + isOnPause, new Object[0]);
        // Ordinal 18 requests superstar data again for every loaded post; ordinal 19 drops the
        // completion callback; other ordinals are ignored.
        switch (event.type.ordinal()) {
            case 18: {
                List<FanFeed> feeds = SysApplication
                        .instance.getMediaManager().getFeedItems();
                if (feeds == null || feeds.size() == 0) {
                    return;
                }
                List<String> pairs = new ArrayList<>();
                for (FanFeed feed : feeds) {
                    // Each entry joins the post author's id and the current user's id inside
                    // literal quotes: author 42 with user 7 gives "42-7" with the quote marks
                    // included.
                    pairs.add("\"" + feed.userId + "-" + SysApplication.userId + "\"");
                }
                // The wait cursor is shown only while the fragment is not paused.
                if (!isOnPause) {
                    SysApplication.instance.broadcastWaitCursor(true);
                }
                ServiceManager.getInstance().getDalbeViaService()
                        .getSuperstarListPerUser(pairs, new DalbeViaResetCallback(this));
                break;
            }
            case 19:
                callback = null;
                break;
            default:
                break;
        }
    }

    /**
     * Returns early when the post is gone or the activity is missing or finishing, since the popup
     * needs a live window.
     */
    public final void showBoostPopup(long feedId) {
        FanFeed feed = SysApplication.instance.getMediaManager().findItemById(feedId);
        if (feed == null || activity == null || activity.isFinishing()) {
            return;
        }
        // A popup already on screen is rebound rather than replaced, so reopening after a
        // no-credit result or a finished boost reuses it.
        if (boostPopup == null || !boostPopup.isShowing()) {
            boostPopup = FeedUtils.createBoostOptionPopup(activity);
        }
        // The user's current boost count feeds both the top-star calculation and the bean passed
        // to the popup.
        int curFirst = feed.myStarCount;
        int topSStars = FeedUtils.calcBoostTopStars(FeedUtils.getFirstSuperstar(feed),
                SysApplication.userId, curFirst);
        int boostCfg = FeedUtils.getBoostTier();
        // Binds up to three button listeners. The first is passed only when topSStars is positive
        // and the second only when the boost tier is positive; null is passed otherwise. The third
        // is always passed. Each listener's progress callback refreshes the post and shows its own
        // toast.
        BoostManager.getInstance().bindPopupBoostButtons(activity, getOrCreateBean(feedId, curFirst),
                boostPopup, topSStars, topSStars <= 0 ? null : new EventListener() {
                    @Override
                    public void onEvent(UiEvent event, HashMap<String, Object> extInfo) {
                        switch (event.ordinal()) {
                            // Case 3 records the tap and then falls through into case 7, which
                            // shows the wait cursor.
                            case 3:
                                SysApplication.instance.getAnalyticsClient()
                                        .logEvent("FanPostBoostMenuItemTap", extInfo);
                            case 7:
                                SysApplication.instance.broadcastWaitCursor(true);
                                break;
                            // Case 8 reopens the popup when the no-credit flag is present, then
                            // falls through into the cases that hide the wait cursor.
                            case 8:
                                if (extInfo != null && extInfo.containsKey("isNoCredit")) {
                                    showBoostPopup(feedId);
                                }
                            case 4:
                            case 5:
                            case 6:
                                SysApplication.instance.broadcastWaitCursor(false);
                                break;
                            default:
                                break;
                        }
                    }

                    @Override
                    public void onProgress(int credit) {
                        // refreshFeedItem also reopens the option popup, so the user can boost
                        // again right after the confirmation.
                        refreshFeedItem(feedId, false);
                        CommonHelper.makeToastFromResource(activity,
                                R.string.boost_completed_to_first, Toast.LENGTH_SHORT).show();
                    }
                }, boostCfg, boostCfg <= 0 ? null : new EventListener() {
                    @Override
                    public void onEvent(UiEvent event, HashMap<String, Object> extInfo) {
                        switch (event.ordinal()) {
                            case 3:
                                SysApplication.instance.getAnalyticsClient()
                                        .logEvent("FanPostBoostMenuItemTap", extInfo);
                            case 7:
                                SysApplication.instance.broadcastWaitCursor(true);
                                break;
                            case 8:
                                if (extInfo != null && extInfo.containsKey("isNoCredit")) {
                                    showBoostPopup(feedId);
                                }
                            case 4:
                            case 5:
                            case 6:
                                SysApplication.instance.broadcastWaitCursor(false);
                                break;
                            default:
                                break;
                        }
                    }

                    @Override
                    public void onProgress(int credit) {
                        refreshFeedItem(feedId, false);
                        CommonHelper.makeToastFromResource(activity,
                                R.string.boost_completed, Toast.LENGTH_SHORT).show();
                    }
                }, new EventListener() {
                    // Unlike the other two, the third listener also logs ordinal 2 as a press,
                    // with no change to the wait cursor.
                    @Override
                    public void onEvent(UiEvent event, HashMap<String, Object> extInfo) {
                        switch (event.ordinal()) {
                            case 2:
                                SysApplication.instance.getAnalyticsClient()
                                        .logEvent("FanPostBoostMenuItemPress", extInfo);
                                break;
                            case 3:
                                SysApplication.instance.getAnalyticsClient()
                                        .logEvent("FanPostBoostMenuItemTap", extInfo);
                            case 7:
                                SysApplication.instance.broadcastWaitCursor(true);
                                break;
                            case 8:
                                if (extInfo != null && extInfo.containsKey("isNoCredit")) {
                                    showBoostPopup(feedId);
                                }
                            case 4:
                            case 5:
                            case 6:
                                SysApplication.instance.broadcastWaitCursor(false);
                                break;
                            default:
                                break;
                        }
                    }

                    @Override
                    public void onProgress(int credit) {
                        refreshFeedItem(feedId, false);
                        // A single credit gets the fixed message. Any other count is formatted
                        // into the N-credit message together with the currency name, so 5 credits
                        // show 5 in it.
                        if (credit == 1) {
                            CommonHelper.makeToastFromResource(activity, R.string.boost_completed_add_one,
                                    Toast.LENGTH_SHORT).show();
                        } else {
                            CommonHelper.makeCustomToast(activity, String.format(
                                    getString(R.string.boost_completed_add_N), String.valueOf(credit),
                                    getString(R.string.CurrencySuperstar)), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
        // Shown anchored to the bottom of the activity's decor view.
        boostPopup.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(UserProfileUpdateEvent event) {
        // Any profile update redraws every row.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**************************************************
     *
     *         Loading Data
     *
     * ************************************************/

    @Override
    public void onRefresh() {
        timber.log.Timber.d("onRefresh()", new Object[0]);
        // Offline, a toast is shown and the spinner that the swipe already started is stopped.
        // Online, the page resets to 1 before loading.
        boolean isNetworkEnable = SysApplication.instance.checkNetworkWithToast(true);
        if (!isNetworkEnable) {
            swipeRefreshLayout.setRefreshing(false);
            return;
        }
        currentPage = 1;
        loadInitData();
    }

    @Override
    public void onLoadMore() {
        boolean isRefreshing = swipeRefreshLayout.isRefreshing();
        timber.log.Timber.v("onBottom - isDataLoading: "
                + initDataLoading + ", isRefreshing: " + isRefreshing, new Object[0]);
        // Ignored while either kind of load is running.
        if (initDataLoading || moreDataLoading) {
            return;
        }
        List<FanFeed> feeds = SysApplication.instance.getMediaManager().getFeedItems();
        // Nothing is requested while no items are loaded, and the footer keeps its state.
        int fid, fsize = feeds == null ? 0 : feeds.size();
        if (fsize > 0) {
            FanFeed last = feeds.get(fsize - 1);
            // The next request starts from the last item's own position field. If that position
            // already came back empty, it is advanced by 3 and written back to the item: last at
            // 10 with serverNoDataPosition 10 requests 13, and if 13 is empty as well the next
            // bottom reached asks for 16.
            fid = last.position;
            if (fid == serverNoDataPosition) {
                timber.log.Timber.d("onBottom - serverNoDataPosition: " + serverNoDataPosition, new Object[0]);
                fid += 3;
                last.position = fid;
            }
            timber.log.Timber.d("loadMoreData(" + fid + ")" +
                    " - isInitDataLoading: " + initDataLoading +
                    ", isMoreDataLoading: " + moreDataLoading, new Object[0]);
            if (!SysApplication.instance.checkNetworkWithToast(true)) {
                // Offline, the footer is set to state 4 after 2 s. moreDataLoading stays false, so
                // reaching the bottom again tries once more.
                handler.postDelayed(() -> {
                    loadMoreFooter.setState(4);
                }, 2000L);
                return;
            }
            if (!initDataLoading && !moreDataLoading) {
                moreDataLoading = true;
                loadFeeds(fid);
            }
        }
    }

    /**
     * Requests posts from position, with 3 as the second argument. A non-empty answer for position
     * equal to currentPage replaces the feed and restarts video, while any other position appends.
     * Every outcome, including a thrown exception, ends in finishLoading.
     */
    public final void loadFeeds(int position) {
        try {
            ServiceManager.getInstance().getDalbeViaService()
                    .loadPosts(position, 3, new ResultMarker() {

                        @Override
                        public void onSuccess(List<FanFeed> data) {
                            if (data != null && data.size() > 0) {
                                // Replacement order: clear the player's feed id, swap the items,
                                // clear the selection, then schedule playback, so the player does
                                // not keep an id from the old list.
                                if (position == currentPage) {
                                    resetVideoFeedId();
                                    SysApplication.instance.getMediaManager().replaceFeed(data);
                                    SysApplication.instance.getMediaManager().clearSelection();
                                    resetVideoPlay();
                                } else {
                                    SysApplication.instance.getMediaManager().appendItems(data);
                                }
                                timber.log.Timber.d("getData.onComplete()", new Object[0]);
                                // Superstar data is fetched only for the posts in this answer, and
                                // deleted messages among them are masked.
                                loadTopFans(data);
                                FeedUtils.maskDeletedMessages(data);
                                // Any non-empty answer ends the empty stretch.
                                serverNoDataPosition = 0;
                            } else {
                                // An empty answer records its position. If it was the first-page
                                // request, currentPage moves on by 3, for example from 1 to 4, so
                                // a later answer for position 4 would replace the feed rather than
                                // append.
                                serverNoDataPosition = position;
                                if (serverNoDataPosition == currentPage) {
                                    currentPage = serverNoDataPosition + 3;
                                }
                            }
                            finishLoading();
                        }

                        @Override
                        public void onError(Object error) {
                            timber.log.Timber.d("getData.onFailed()", new Object[0]);
                            finishLoading();
                        }
                    });
        } catch (Exception ex) {
            timber.log.Timber.d(ex, "getData - Exception: ", new Object[0]);
            finishLoading();
        }
    }

    /**************************************************
     *
     *                    fans
     *
     * ************************************************/

    public final Observer<List<FanFeed>> feedObserver = this::onFeedsLoaded;
    /**
     * Any change to the hidden-fan id set redraws the whole list.
     */
    public final Observer<Set<Long>> blockedIdsObserver = ids -> {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    };
    /**
     * Keeps the adapter's upload rows, which start at position 0, in step with the sync manager's
     * uploads. With the same count those rows are only rebound. Otherwise all old rows are removed
     * and the new ones inserted, followed by a scrollToTop event: 2 to 3 removes 2, inserts 3 and
     * scrolls, while 2 to 0 removes 2 and does not scroll.
     */
    public final Observer<List<UploadData>> uploadObserver = list -> {
        if (adapter == null) {
            return;
        }
        int curCount = adapter.getUploadCount();
        int newCount = list.size();
        if (curCount == newCount) {
            adapter.notifyItemRangeChanged(0, newCount);
        } else {
            adapter.uploadTasks.clear();
            adapter.notifyItemRangeRemoved(0, curCount);
            if (newCount > 0) {
                adapter.uploadTasks.addAll(list);
                adapter.notifyItemRangeInserted(0, newCount);
                EventBus.getDefault().post(new DataSetRefreshEvent(EventType.scrollToTop));
            }
        }
    };

    /**
     * Hands the list and the media manager's state to the adapter. If any post still lacks loaded
     * superstars, the whole list is requested again. The manager's feed state is reset afterwards
     * in every case, even without an adapter or list.
     */
    public final void onFeedsLoaded(List<FanFeed> feeds) {
        if (adapter != null && feeds != null) {
            adapter.onPostListEvent(feeds, SysApplication.instance.getMediaManager().getState());
            boolean missingTopFans = false;
            for (FanFeed feed : feeds) {
                if (!feed.superStarsLoaded) {
                    missingTopFans = true;
                    break;
                }
            }
            if (missingTopFans) {
                loadTopFans(feeds);
            }
        }
        SysApplication.instance.getMediaManager().resetFeedState();
    }

    /**
     * Fetches superstar lists for the posts' ids, up to the configured maximum count. On error it
     * calls itself with the same posts; since the counter is shared and only a success resets it,
     * a run of failures starting from 0 sends at most 4 requests.
     */
    public final void loadTopFans(List<FanFeed> feeds) {
        List<Long> userIds = FeedUtils.extractPostIds(feeds);
        try {
            ServiceManager.getInstance().getDalbeViaService().getSuperstarList(userIds,
                    SysApplication.instance.getMaxCountConfig(), null, new ApiCallback() {
                        @Override
                        public void onSuccess(Object result) {
                            topFansRetryCount = 0;
                            List<FanFeed> cached = SysApplication.instance.getMediaManager().getFeedItems();
                            // The answer is used only while the media manager still holds items.
                            // With an adapter, rows are updated from a map keyed by user id.
                            // Without one, the lists are written onto the given posts and the
                            // posts marked loaded, so onFeedsLoaded does not ask for them again.
                            if (cached != null && cached.size() > 0) {
                                LongSparseArray<List<SuperStarBean>> starMap = FeedUtils.buildSuperstarMap((List) result);
                                if (adapter != null) {
                                    adapter.updateCommentPreviews(starMap);
                                } else {
                                    timber.log.Timber.d("setTopFans", new Object[0]);
                                    for (FanFeed item : feeds) {
                                        List<SuperStarBean> topFans = starMap.get(item.userId);
                                        if (topFans != null) {
                                            item.superStars = topFans;
                                            item.superStarsLoaded = true;
                                        }
                                    }
                                }
                            }
                        }

                        @Override
                        public void onError(Object result) {
                            if (topFansRetryCount < 3) {
                                topFansRetryCount++;
                                loadTopFans(feeds);
                            }
                        }
                    });
        } catch (Exception ex) {
            timber.log.Timber.d(ex, "getData - Exception: ", new Object[0]);
        }

    }

    /*************************************************
     *
     *               Scroll tracking
     *
     ************************************************/

    public RecyclerView.OnScrollListener scrollListener = new ScrollTracker() {

        // Adds nothing to ScrollTracker's own state handling.
        @SuppressLint("ApplySharedPref")
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolledRange(int first, int last, int startInCache, int endInCache) {
            if (startInCache > -1) {
                for (int index = startInCache; index <= endInCache; index++) {
                    reportViewAt(index);
                }
            } else if (first == last) {

                handler.postDelayed(() -> {
                    // Every report waits 1.5 s and is dropped if by then the list is gone, the
                    // current page name is not SocialMedia (ignoring case), or the fragment is
                    // paused.
                    if (recyclerView != null && "SocialMedia".equalsIgnoreCase(
                            MainActivity.currentPageName) && !isOnPause) {
                        RecyclerView.Adapter rvAdapter = recyclerView.getAdapter();
                        if (rvAdapter instanceof DalbeViaAdapter) {
                            ((DalbeViaAdapter) rvAdapter).reportPostViewed(first);
                        }
                    }
                }, 1500L);
            } else {
                int half = SysApplication.instance.getScreenHeight() / 2;
                int[] loc = new int[2];
                layoutManager.findViewByPosition(last)
                        .getLocationInWindow(loc);
                if (loc[1] > half) {
                    handler.postDelayed(() -> {
                        if (recyclerView != null && "SocialMedia".equalsIgnoreCase(
                                MainActivity.currentPageName) && !isOnPause) {
                            RecyclerView.Adapter rvAdapter = recyclerView.getAdapter();
                            if (rvAdapter instanceof DalbeViaAdapter) {
                                ((DalbeViaAdapter) rvAdapter).reportPostViewed(first);
                            }
                        }
                    }, 1500L);
                } else {
                    handler.postDelayed(() -> {
                        if (recyclerView != null && "SocialMedia".equalsIgnoreCase(
                                MainActivity.currentPageName) && !isOnPause) {
                            RecyclerView.Adapter rvAdapter = recyclerView.getAdapter();
                            if (rvAdapter instanceof DalbeViaAdapter) {
                                ((DalbeViaAdapter) rvAdapter).reportPostViewed(last);
                            }
                        }
                    }, 1500L);
                }
            }
        }

        // Schedules one delayed report for index, with the same checks as the other branches.
        public final void reportViewAt(int index) {
            handler.postDelayed(() -> {
                if (recyclerView != null && "SocialMedia".equalsIgnoreCase(
                        MainActivity.currentPageName) && !isOnPause) {
                    RecyclerView.Adapter rvAdapter = recyclerView.getAdapter();
                    if (rvAdapter instanceof DalbeViaAdapter) {
                        ((DalbeViaAdapter) rvAdapter).reportPostViewed(index);
                    }
                }
            }, 1500L);
        }
    };
}
