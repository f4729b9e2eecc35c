/*
 * Shows a paged feed of posts in a RecyclerView, backed by a post-list LiveData held by
 * SysApplication's manager, together with pending uploads and inline video playback. initFeedData
 * fetches the first page of three posts and replaces the shared list. loadFeedHistory fetches
 * later pages from startIndex and appends only posts whose ids are new. LiveData observers push
 * every change into the FeedAdapter and restart playback. The flags isInitLoading,
 * isHistoryLoading and isFinalDownload keep requests from overlapping. EventBus events for login,
 * profile updates and data-set changes drive reloads, scroll-to-top and playback; the fragment
 * registers for them in onCreateView and unregisters in onDestroyView.
 */
package mobi.quarador.music.standard.mainView;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.api.ApiCallback;
import app.api.ServiceManager;
import app.base.ContentManager;
import app.boost.ActionTabNames;
import app.listener.event.ScrollTracker;
import app.event.DataSetChangedEvent;
import app.events.EventType;
import app.events.LoginEvent;
import app.client.core.feature.event.UserProfileUpdateEvent;
import app.eventlog.EventLogger;
import app.dalbevia.adapter.FeedAdapter;
import app.model.FeedPostItem;
import app.dalbevia.UploadData;
import app.video.VideoPlayerManager;

import quarador.android.a883.R;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearSmoothScroller;

import io.swagger.client.ApiException;
import io.swagger.client.feed.model.FeedGetPostsResponse;
import io.swagger.client.feed.model.FeedPost;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import mobi.quarador.music.standard.MainActivity;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.util.extendobject.VideoRecyclerView;
import mobi.quarador.music.standard.util.listener.LoadMoreFooter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import app.analytics.CommonHelper;
import app.analytics.EventParams;
import app.analytics2.AnalyticsManager;

public class NotzzFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, LoadMoreFooter.LoadMoreListener {
    public static final String PAGE_NAME = ActionTabNames.names.Notzz.value;
    /**
     * These flags are static, so every instance shares them. loadFeed clears needReloadNotzzData
     * when it starts a fetch, and onResume reads it. isOnPause stops a successful initial fetch
     * from restarting video while the fragment is paused.
     */
    public static boolean needReloadNotzzData = false, scrollTracking = false, isOnPause = false;

    @BindView(R.id.progressBar)
    public ProgressBar notzzProgressBar;

    @BindView(R.id.listView)
    public VideoRecyclerView notzzListView;

    @BindView(R.id.swipeLayout)
    public SwipeRefreshLayout notzzSwipeRefreshLayout;

    public LoadMoreFooter loadMoreFooter;

    /**
     * viewCreated is set in onViewCreated and cleared in onDestroyView. loadFeedWhenReady uses it
     * to choose between posting initFeedData now or setting pendingLoad. onCreateView then starts
     * the deferred load, and initFeedData clears pendingLoad.
     */
    public boolean viewCreated;
    public boolean pendingLoad;

    public FragmentActivity activity;
    public FeedAdapter adapter;
    public LinearLayoutManager layoutManager;
    public RecyclerView.SmoothScroller scrollHelper;
    /**
     * Offset of the next page to request. It is reset to 0 when an initial load starts, set to 3
     * once the first page arrives, and raised by 3 on each history response. For example, after
     * the first page and one history page it is 6.
     */
    public int startIndex = 0;
    /**
     * Set just before the first-page request so both callbacks can log the round-trip time.
     */
    public long requestStartTime = 0L;
    /**
     * A no-argument Handler is bound to the looper of the thread that constructs the fragment, and
     * all delayed work here is posted through it.
     */
    public Handler handler = new Handler();

    /**
     * isInitLoading and isHistoryLoading are true only while the matching request is in flight.
     * Each guard makes a second call return early instead of sending a duplicate request.
     */
    public boolean isInitLoading, isHistoryLoading, isFinalDownload;

    /**
     * Stores the tab position in the arguments; trackPageView later compares it with
     * MainActivity's current page before logging a page view.
     */
    public static synchronized NotzzFragment newInstance(int position) {
        NotzzFragment fragment = new NotzzFragment();

        Bundle args = new Bundle();
        args.putInt("position", position);
        args.putString("tabName", SysApplication.instance.getString(R.string.Home));
        String resName = SysApplication.instance.getResources().getResourceEntryName(R.drawable.tab_home);
        args.putString("tabSelector", resName);
        args.putString("name", PAGE_NAME);

        fragment.setArguments(args);
        return fragment;
    }

    //region Observers
    public final Observer<List<FeedPostItem>> postsObserver = this::updateFeed;

    /**
     * The contents of the set are ignored; any change simply redraws every row.
     */
    public final Observer<Set<Long>> setObserver = downloadItems -> {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    };

    public final Observer<List<UploadData>> uploadObserver = this::updateItems;
    //endregion

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.instance.initPreLaunchHooks();

        timber.log.Timber.d("onCreate()");

        activity = getActivity();
        trackPageView();

        // Returning -1 (SNAP_TO_START) aligns the target item with the top edge of the list. The
        // scrollToTop event relies on this to bring row 0 fully into view.
        scrollHelper = new LinearSmoothScroller(activity) {
            @Override
            public int getVerticalSnapPreference() {
                return -1; //scroll to top
            }
        };

        // The adapter is created here rather than in onCreateView, so it outlives view recreation
        // and a new view reattaches to the same items.
        adapter = new FeedAdapter(activity, handler, this);

        SysApplication.instance.initPreLaunchHooks();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        SysApplication.instance.initPreLaunchHooks();
        timber.log.Timber.d("onCreateView()");

        View rootView = inflater.inflate(R.layout.feed_fragment, container, false);
        ButterKnife.bind(this, rootView);
        // The progress bar stays visible until hideLoading runs, either from loadFeed's cached
        // path or from a finished request.
        notzzProgressBar.setVisibility(View.VISIBLE);

        isOnPause = false;

        layoutManager = new LinearLayoutManager(activity);
        notzzListView.setLayoutManager(layoutManager);
        notzzListView.addOnScrollListener(scrollListener);

        // Keeps up to 10 off-screen item views before handing them to the recycled pool.
        notzzListView.setItemViewCacheSize(10);

        notzzListView.setDrawingCacheEnabled(true);
        notzzListView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

        notzzListView.setAdapter(adapter);

        notzzSwipeRefreshLayout.setColorSchemeResources(R.color.main_color);
        notzzSwipeRefreshLayout.setOnRefreshListener(this);

        loadMoreFooter = new LoadMoreFooter(activity, notzzListView, this);

        // The observers use the fragment as lifecycle owner and are removed explicitly in
        // onDestroyView, so each new view adds them once.
        SysApplication.instance.getDalbeViaManager().getPostList().observe(this, postsObserver);
        SysApplication.instance.getDownloadManager().getHiddenFans().observe(this, setObserver);
        SysApplication.instance.getCacheManager().getUploads().observe(this, uploadObserver);

        // Without a login or a deferred request, nothing is fetched here; the feed then waits for
        // the loginSuccess event.
        if (SysApplication.isLoggedIn || pendingLoad) {
            loadFeed(false);
        }

        // The isRegistered check is needed because EventBus throws if the same subscriber
        // registers twice, and this method runs on every view recreation.
        if (!org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)) {
            org.greenrobot.eventbus.EventBus.getDefault().register(this);
            timber.log.Timber.d("[EventBus] register");
        }

        SysApplication.instance.initPreLaunchHooks();

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        timber.log.Timber.d("onViewCreated()");

        viewCreated = true;
    }

    /**
     * With background true, or when the cached list is null or empty, a network fetch is posted.
     * Otherwise the cached posts are kept and only the loading indicators are cleared. For
     * example, a view recreated with 6 cached posts and background false makes no request.
     */
    public final void loadFeed(boolean background) {
        SysApplication.instance.initPreLaunchHooks();

        List<FeedPostItem> posts = SysApplication.instance.getDalbeViaManager().getPostList().getValue();

        if (background || posts == null || posts.size() == 0) {
            needReloadNotzzData = false;
            // Posting defers initFeedData to the handler's next turn instead of running it inside
            // the caller.
            handler.post(this::initFeedData);
        } else {
            hideLoading();
            // Puts the footer in state 3, the same state both request callbacks set when they
            // finish.
            setLoadMoreState(3);
        }

        SysApplication.instance.initPreLaunchHooks();
    }

    public final void initFeedData() {
        SysApplication.instance.initPreLaunchHooks();
        timber.log.Timber.d("initFeedData(3)");

        // This flag is true only when the host is MainActivity and its current page is
        // notzzPosition. It is passed to the network check.
        boolean isCorrectPage = (getActivity() instanceof MainActivity && ((MainActivity) getActivity()).getCurrentPagePosition() == MainActivity.notzzPosition);

        if (!SysApplication.instance.checkNetworkWithToast(isCorrectPage)) {
            hideLoading();
            return;
        }

        // Calls from login, refresh, resume and post creation collapse into a single in-flight
        // request.
        if (isInitLoading) {
            return;
        } else {
            pendingLoad = false;
            isInitLoading = true;
            startIndex = 0;
        }

        // The progress bar is shown only when the swipe spinner isn't already running, so only one
        // indicator is visible.
        if (notzzProgressBar != null && notzzSwipeRefreshLayout != null
                && !notzzSwipeRefreshLayout.isRefreshing()) {
            notzzProgressBar.setVisibility(View.VISIBLE);
        }

        // Clearing the current feed id lets playback pick a video again once the new items arrive.
        VideoPlayerManager.getInstance().feedId = -1;

        SysApplication.instance.initPreLaunchHooks();
        requestStartTime = System.currentTimeMillis();

        // Requests the first page: offset 0, three posts.
        ServiceManager.getInstance().getFeedPosts(0, 3, new ApiCallback() {
            @Override
            public void onSuccess(Object result) {
                SysApplication.instance.initPreLaunchHooks();

                if (result instanceof FeedGetPostsResponse) {
                    FeedGetPostsResponse actionResult = (FeedGetPostsResponse) result;
                    // AnalyticsManager.initialized is static and set after logging, so
                    // SystemGetFeedPosts is logged once per process, whichever of success or error
                    // comes first.
                    if (!AnalyticsManager.initialized) {
                        AnalyticsManager eventManager = SysApplication.instance.getAnalyticsClient();
                        EventParams params = new EventParams();
                        params.setSuccess(true);
                        params.setCode(actionResult.getCode());
                        params.setRtt(System.currentTimeMillis() - requestStartTime);
                        eventManager.logEvent("SystemGetFeedPosts", params, true);

                        AnalyticsManager.initialized = true;
                    }

                    List<FeedPost> posts = actionResult.getData();
                    List<FeedPostItem> items = new ArrayList<>();

                    // A null data list produces an empty item list, which is still passed to
                    // replacePosts.
                    if (posts != null) {
                        for (FeedPost resultItem : posts) {
                            FeedPostItem item = new FeedPostItem(resultItem);
                            items.add(item);
                        }
                    }

                    SysApplication.instance.getDalbeViaManager().replacePosts(items);

                    if (adapter != null) {
                        // The next history request starts right after this first page of three.
                        startIndex = 3;

                        scheduleVisibleUpdate(1500L);

                        if (!isOnPause) {
                            resetVideo();
                        }
                    }
                }

                // Runs for any result, even when it is not a FeedGetPostsResponse, so the loading
                // flags never stay set.
                finishLoading();
            }

            @Override
            public void onError(Object e) {
                SysApplication.instance.initPreLaunchHooks();
                timber.log.Timber.d("onError, o = " + e);

                // Flags and indicators are reset before the error is shown, so a later refresh can
                // start a new request.
                finishLoading();

                if (e instanceof ApiException) {
                    ApiException ex = (ApiException) e;
                    CommonHelper.showApiError(activity, ex);

                    if (!AnalyticsManager.initialized) {
                        int code = ex.getCode();
                        // When the exception carries code 0, the body is parsed as JSON. "code" is
                        // tried first and then "error"; optInt yields 0 for a missing key, and a
                        // parse failure leaves code at 0. For example, a body holding only error
                        // 401 produces code 401.
                        if (code == 0) {
                            try {
                                JSONObject errorRaw = new JSONObject(ex.getResponseBody());
                                code = errorRaw.optInt("code");

                                if (code == 0) {
                                    code = errorRaw.optInt("error");
                                }
                            } catch (Exception jsonEx) {
                                jsonEx.printStackTrace();
                            }
                        }

                        AnalyticsManager eventManager = SysApplication.instance.getAnalyticsClient();
                        EventParams params = new EventParams();
                        params.setSuccess(false);
                        params.setCode(code);
                        params.setRtt(System.currentTimeMillis() - requestStartTime);
                        eventManager.logEvent("SystemGetFeedPosts", params, true);

                        AnalyticsManager.initialized = true;
                    }
                }
            }

            // Also clears isFinalDownload, so history paging can run again after a fresh first
            // page.
            public final void finishLoading() {
                hideLoading();

                isInitLoading = false;
                isFinalDownload = false;
                if (loadMoreFooter != null) loadMoreFooter.setState(3);

                ContentManager.current.checkAndDownloadPlaylist();
            }
        });
    }

    /**
     * Fetches the next three posts from startIndex and appends any not already in the list. If a
     * whole page turns out to be duplicates, it requests the following page at once.
     */
    public final void loadFeedHistory() {
        SysApplication.instance.initPreLaunchHooks();

        timber.log.Timber.d("loadingFeedHistory - startIndex: " + startIndex);
        // No history request may run alongside an initial load or another history request.
        if (isInitLoading || isHistoryLoading || isFinalDownload) return;

        isHistoryLoading = true;
        SysApplication.instance.initPreLaunchHooks();

        ServiceManager.getInstance().getFeedPosts(startIndex, 3, new ApiCallback() {
            @Override
            public void onSuccess(Object result) {
                SysApplication.instance.initPreLaunchHooks();

                int count = 0;
                // startIndex advances before the response is examined, so an empty or fully
                // duplicate page still moves the offset.
                startIndex += 3;

                FeedGetPostsResponse actionResult = (FeedGetPostsResponse) result;
                List<FeedPost> posts = actionResult.getData();
                List<FeedPostItem> items = new ArrayList<>();
                List<FeedPostItem> currentItems = SysApplication.instance.getDalbeViaManager().getPostList().getValue();

                if (posts != null) {
                    count = posts.size();

                    for (FeedPost resultItem : posts) {
                        boolean skip = false;

                        // Each returned post is compared by post id against every post already in
                        // the list. Posts found there are skipped, so shifting server pages don't
                        // produce repeated rows.
                        for (FeedPostItem currentItem: currentItems) {
                            if (resultItem.getPostId().equals(currentItem.getPostId())) {
                                skip = true;
                                break;
                            }
                        }

                        if (!skip) {
                            items.add(new FeedPostItem(resultItem));
                        }
                    }
                }

                // There are three outcomes. New posts are appended; a non-empty page of only
                // duplicates triggers an immediate request for the next page; an empty page ends
                // paging for now. For example, at startIndex 3 a page of three duplicates moves
                // startIndex to 6 and requests offset 6.
                if (items.size() > 0) {
                    timber.log.Timber.v("loadingFeedHistory: " + result);

                    SysApplication.instance.getDalbeViaManager().appendPosts(items);
                    isFinalDownload = false;

                    finishLoading();
                } else if (count > 0) {
                    // The flag has to be cleared first, or the guard at the top of loadFeedHistory
                    // would return without requesting.
                    isHistoryLoading = false;
                    loadFeedHistory();
                } else {
                    finishLoading();
                }
            }

            @Override
            public void onError(Object e) {
                SysApplication.instance.initPreLaunchHooks();
                timber.log.Timber.d("onError, o = " + e);

                finishLoading();

                if (e instanceof ApiException) {
                    CommonHelper.showApiError(activity, (ApiException) e);
                }
            }

            // Unlike the first-page callback, this resets only the history flag and the footer;
            // progress indicators are left alone.
            public final void finishLoading() {
                isHistoryLoading = false;
                if (loadMoreFooter != null) loadMoreFooter.setState(3);
            }
        });
    }

    /**
     * The null checks let this run before ButterKnife binds the views or after they are gone.
     */
    public final void hideLoading() {
        if (notzzSwipeRefreshLayout != null) notzzSwipeRefreshLayout.setRefreshing(false);
        if (notzzProgressBar != null && notzzProgressBar.getVisibility() == View.VISIBLE) {
            notzzProgressBar.setVisibility(View.GONE);
        }
    }

    public final void setLoadMoreState(int state) {
        if (loadMoreFooter != null) loadMoreFooter.setState(state);
    }

    /**
     * Before onViewCreated, the load is only recorded in pendingLoad; onCreateView starts it once
     * the list exists.
     */
    public void loadFeedWhenReady() {
        if (viewCreated) {
            handler.post(this::initFeedData);
        } else {
            pendingLoad = true;
        }
    }

    /**
     * Chooses which item positions count as viewed while the list scrolls and reports them to the
     * adapter.
     */
    public RecyclerView.OnScrollListener scrollListener = new ScrollTracker() {
        public final void trackPosition(final int position) {
            // Each report is delayed 1.5 s. It is then dropped if the list is gone or
            // MainActivity's current page name is no longer "Notzz".
            handler.postDelayed(() -> {
                if (notzzListView == null || !"Notzz".equalsIgnoreCase(MainActivity.currentPageName)) return;

                RecyclerView.Adapter adapter = notzzListView.getAdapter();
                if (adapter instanceof FeedAdapter) {
                    FeedAdapter feedAdapter = (FeedAdapter) adapter;
                    feedAdapter.reportVisibleItem(position);
                }
            }, 1500);
        }

        @Override
        public void onScrolledRange(int minPos, int maxPos, int firstVisiblePos, int lastVisiblePos) {
            // There are three cases. When a visible range is known, each position in it is
            // reported. When the range holds a single position, that one is reported. Otherwise
            // the view at maxPos decides: if its top lies below half the screen height, minPos is
            // reported, else maxPos. For example, on a 2000 px screen a top at y = 1200 reports
            // minPos.
            if (firstVisiblePos > -1) {
                for (int visiblePos = firstVisiblePos; visiblePos <= lastVisiblePos; visiblePos++) {
                    trackPosition(visiblePos);
                }
            } else if (minPos == maxPos) {
                trackPosition(minPos);
            } else {
                View fpv = layoutManager == null ? null : layoutManager.findViewByPosition(maxPos);

                if (fpv != null) {
                    int displayH = SysApplication.instance.getScreenHeight() / 2;

                    int[] loc = new int[2];
                    fpv.getLocationInWindow(loc);

                    if (loc[1] > displayH) {
                        trackPosition(minPos);
                    } else {
                        trackPosition(maxPos);
                    }
                }
            }

            // The go-button animation is refreshed on every scroll callback, whichever position
            // was reported.
            if (adapter != null) {
                adapter.animateGoButtons(minPos, maxPos);
            }
        }

        @Override
        @SuppressLint("ApplySharedPref")
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);

            // SETTLING follows a fling. It sets the shared scrollTracking flag, which onPause
            // reads and clears, and logs a swipe.
            if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
                scrollTracking = true;
                SysApplication.instance.getAnalyticsClient().logEvent("Feed_Home_swipe");
                EventLogger.instance.logEvent(EventLogger.EventType.TYPE_FEED_UP_DOWN, null);
            }
        }
    };

    @Override
    public void onLoadMore() {
        timber.log.Timber.d("onLoadMore - isInitLoading: " + isInitLoading + ", isHistoryLoading: " + isHistoryLoading + ", isFinalDownload: " + isFinalDownload);
        // When offline, the footer is switched to state 4 after two seconds and no request is
        // sent.
        if (!SysApplication.instance.checkNetworkWithToast(true)) {
            handler.postDelayed(() -> setLoadMoreState(4), 2000L);
            return;
        }

        if (!isInitLoading && !isHistoryLoading && !isFinalDownload) {
            List<FeedPostItem> posts = SysApplication.instance.getDalbeViaManager().getPostList().getValue();

            // History is requested only when posts already exist; an empty list is filled by the
            // initial load instead.
            if (posts.size() > 0) {
                loadFeedHistory();
            }
        }
    }

    @Override
    public void onRefresh() {
        // When offline, only the swipe spinner and progress bar are cleared, and the existing
        // posts stay.
        if (!SysApplication.instance.checkNetworkWithToast(true)) {
            hideLoading();
            return;
        }

        SysApplication.instance.getAnalyticsClient().logEvent("Feed_Home_Refresh");

        // The posts are cleared before the forced fetch, so the list empties until the new first
        // page arrives.
        SysApplication.instance.getDalbeViaManager().clearPosts();
        loadFeed(true);
    }

    /**
     * Items are always handed to the adapter. Playback restarts unless the manager's state equals
     * 5.
     */
    public final void updateFeed(List<FeedPostItem> posts) {
        if (adapter != null) {
            boolean forcePendingReload = SysApplication.instance.getDalbeViaManager().getState() == 5;

            adapter.setItems(posts);

            if (!forcePendingReload) resetVideo();
        }
    }

    /**
     * Pending uploads occupy the first rows of the adapter, which is why every notify range starts
     * at 0.
     */
    public final void updateItems(List<UploadData> uploadedData) {
        if (adapter == null) return;

        int oldPendingCount = adapter.getPendingCount();
        int newPendingCount = uploadedData.size();

        // If the count is unchanged, only those rows are redrawn. Otherwise all old pending rows
        // are removed, the new ones are inserted and a scrollToTop event is posted, and then every
        // row is redrawn. For example, going from 1 to 2 uploads removes range (0,1), inserts
        // range (0,2) and scrolls to the top.
        if (oldPendingCount == newPendingCount) {
            adapter.notifyItemRangeChanged(0, newPendingCount);
        } else {
            adapter.pendingPosts.clear();

            adapter.notifyItemRangeRemoved(0, oldPendingCount);

            // When the new count is 0, the old rows are removed and nothing is inserted or
            // scrolled.
            if (newPendingCount > 0) {
                adapter.pendingPosts.addAll(uploadedData);
                adapter.notifyItemRangeInserted(0, newPendingCount);

                org.greenrobot.eventbus.EventBus.getDefault().post(new DataSetChangedEvent(EventType.scrollToTop));
            }

            adapter.notifyItemRangeChanged(0, adapter.getItemCount());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(LoginEvent event) {
        timber.log.Timber.d("onAfterLoginEvent - isOnPause: " + isOnPause);
        switch (event.type) {
            case loginSuccess:
                // Runs on the main thread because of ThreadMode.MAIN. It calls initFeedData
                // directly, without the handler post that loadFeed uses.
                initFeedData();
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(UserProfileUpdateEvent event) {
        if (adapter != null) adapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(DataSetChangedEvent event) {
        timber.log.Timber.d("[EventBus] FeedPageEvent: " + event.type);
        switch (event.type) {
            // This case smooth-scrolls to row 0 and then checks again 333 ms later. If row 0 is
            // fully visible, video is restarted; otherwise the list jumps straight to row 0.
            // Either way, a go-button update is scheduled a second later.
            case scrollToTop:
                if (layoutManager != null) {
                    scrollHelper.setTargetPosition(0);
                    layoutManager.startSmoothScroll(scrollHelper);
                }

                handler.postDelayed(() -> {
                    try {
                        if (adapter != null && notzzListView != null) {
                            RecyclerView.LayoutManager layoutManager = notzzListView.getLayoutManager();
                            if (layoutManager instanceof LinearLayoutManager && ((LinearLayoutManager) layoutManager).findFirstCompletelyVisibleItemPosition() == 0) {
                                resetVideo();
                            } else {
                                notzzListView.post(() -> {
                                    int position = 0;

                                    timber.log.Timber.d("notzzListAdapter scrollToPosition: " + position);
                                    if (adapter == null || notzzListView == null) return;

                                    int lastIndex = adapter.getItemCount() - 1;
                                    // The target position is clamped to the adapter's last index
                                    // before scrolling.
                                    if (position < 0 || position > lastIndex) { position = lastIndex; }
                                    notzzListView.scrollToPosition(position);
                                });
                            }
                        }
                    } catch (Exception e) {
                        timber.log.Timber.d(e, "scrollMyListViewToPosition err: ");
                    }

                    scheduleVisibleUpdate(1000L);
                }, 333L);

                break;
            case notifyDataSetChanged:
                if (adapter != null) adapter.notifyDataSetChanged();
                break;
            case createPostSuccess:
                // A new post forces a network fetch even when cached posts exist.
                loadFeed(true);
                break;
            case onNativeLoaded:
                // Native ads are inserted by the adapter only after the ad-loaded event arrives.
                if (adapter != null) adapter.insertNativeAds();
                break;
            case forcePlayVideo:
                resetVideo();
                break;
            default:
                break;
        }
    }

    /**
     * Does nothing while MainActivity's current page is "Camera". Otherwise it clears the feed id
     * and, 200 ms later, asks the list to play a video, but only if the current activity is still
     * MainActivity.
     */
    public final void resetVideo() {
        if ("Camera".equalsIgnoreCase(MainActivity.currentPageName)) {
            timber.log.Timber.d("resetVideo() return, pageName = Camera");
            return;
        }

        if (notzzListView != null) {
            // Clearing the current feed id first lets playVideo choose a video again.
            VideoPlayerManager.getInstance().feedId = -1;
            handler.postDelayed(() -> {
                if (SysApplication.instance.getCurrentActivity() instanceof MainActivity && notzzListView != null) {
                    notzzListView.playVideo();
                }
            }, 200);
        }
    }

    /**
     * True when the position is the first completely visible item or the first partly visible
     * item.
     */
    public boolean isVisiblePosition(int position) {
        return layoutManager != null && (position == layoutManager.findFirstCompletelyVisibleItemPosition() || position == layoutManager.findFirstVisibleItemPosition() && position == layoutManager.findFirstVisibleItemPosition());
    }

    /**
     * Called from onResume so the adapter rechecks the tap-here visibility each time the fragment
     * returns.
     */
    public void updateTapHere() {
        if (adapter != null) adapter.updateTapHereVisibility();
    }

    /**
     * Visible positions are read when the posted task runs, not when it is scheduled, so they
     * reflect the list after the delay.
     */
    public void scheduleVisibleUpdate(final long delayMillis) {
        if (notzzListView == null) return;

        notzzListView.postDelayed(() -> {
            if (adapter != null && layoutManager != null) {
                adapter.animateGoButtons(layoutManager.findFirstVisibleItemPosition(), layoutManager.findLastVisibleItemPosition());
            }
        }, delayMillis);
    }

    /**
     * FeedPV is logged only when the host is MainActivity and its current page equals this
     * fragment's "position" argument. It is called from onCreate and again from onResume after a
     * pause.
     */
    public final void trackPageView() {
        Bundle args = getArguments();
        if (args == null) return;

        if (activity instanceof MainActivity && ((MainActivity) activity).getCurrentPagePosition() == args.getInt("position")) {
            AnalyticsManager eventManager = SysApplication.instance.getAnalyticsClient();
            EventParams params = new EventParams();
            params.setHint(SysApplication.instance.isTapHere());
            eventManager.logEvent("FeedPV", params);
        }
    }

    /**
     * Playback is reset when the fragment becomes hidden while its view exists, and restarted when
     * it becomes visible.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        timber.log.Timber.v("setUserVisibleHint - isVisibleToUser: " + isVisibleToUser + ", viewCreated: " + viewCreated);
        MainActivity.unusedFlagU = isVisibleToUser;

        if (!getUserVisibleHint() && viewCreated) {
            VideoPlayerManager.getInstance().resetPlayback();
        } else if (isVisibleToUser) {
            resetVideo();
        }
    }

    @Override
    public void onPause() {
        timber.log.Timber.v("onPause()");
        // Set before super.onPause so the first-page callback and onResume can tell that the
        // fragment was paused.
        isOnPause = true;

        if (scrollTracking) {
            timber.log.Timber.d("scrollTracking(): notzzScroll add to tracking");
            scrollTracking = false;
        }

        // Playback is reset and the player's PubNub channel unsubscribed on every pause.
        VideoPlayerManager.getInstance().resetPlayback();
        VideoPlayerManager.getInstance().unsubscribePubNubChannel();

        super.onPause();
    }

    @SuppressLint("CommitPrefEdits")
    @Override
    public void onResume() {
        super.onResume();
        SysApplication.instance.initPreLaunchHooks();

        timber.log.Timber.v("onResume()");

        // A page view is logged only when returning from a pause, because onCreate already logged
        // the first one.
        if (isOnPause) {
            isOnPause = false;
            trackPageView();
        }

        // A reload requested elsewhere through the static flag forces a fresh fetch here.
        if (needReloadNotzzData) {
            timber.log.Timber.d("NotzzFragment: onResume(): needReloadNotzzData");
            loadFeed(true);
        }

        resetVideo();
        updateTapHere();

        SysApplication.instance.initPreLaunchHooks();
    }

    @Override
    public void onDestroyView() {
        timber.log.Timber.d("onDestroyView()");
        // The unregister and observer removal pair with the registration in onCreateView, so a
        // recreated view doesn't receive events twice.
        if (org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)) {
            org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
            timber.log.Timber.d("[EventBus] unregister");
        }

        SysApplication.instance.getDalbeViaManager().getPostList().removeObserver(postsObserver);
        SysApplication.instance.getDownloadManager().getHiddenFans().removeObserver(setObserver);
        SysApplication.instance.getCacheManager().getUploads().removeObserver(uploadObserver);

        // The view and loading flags are reset so that onCreateView and initFeedData can start
        // again when a new view is created.
        viewCreated = false;
        isInitLoading = false;
        isHistoryLoading = false;

        com.nostra13.universalimageloader.core.ImageLoader imageLoader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
        // The image loader's disk cache is cleared every time this fragment's view is destroyed.
        imageLoader.clearDiskCache();

        // The adapter's popup is dismissed so it doesn't stay on screen once the list is gone.
        if (adapter != null && adapter.popupWindow != null) {
            adapter.popupWindow.dismiss();
        }

        super.onDestroyView();
    }

    /**
     * The body is empty, so calling it with any entry does nothing.
     */
    public void onFeedEntry(FeedPostItem entry) {}
}
