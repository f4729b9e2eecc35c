/*
 * Shows the signed-in user's activity inbox as a paged list in a main-screen tab, with
 * swipe-to-refresh. initData replaces the list with the first page of 20. loadNewData merges newer
 * messages at the head when a push update arrives, and onLoadMore fetches older pages by offset
 * through InboxLoadCallback. Three flags keep these requests from overlapping: initRunning blocks
 * a second full reload, newDataLoading blocks a second head refresh, and pendingNewDataLoad queues
 * a head refresh that arrived during a reload until that reload ends. EventBus tab and login
 * events trigger refreshes and scrolling, and the MainActivity tab dot tracks unseen newer
 * messages.
 */
package mobi.quarador.music.standard.mainView;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.api.ApiCallback;
import app.api.ServiceManager;
import app.events.LoginEvent;
import app.core.base.main.event.TabEvent;
import app.feed.view.InboxLoadCallback;
import app.dalbevia.adapter.InboxActionAdapter;
import app.boost.ActionTabNames;

import butterknife.ButterKnife;

import com.takwolf.android.hfrecyclerview.HeaderAndFooterRecyclerView;

import quarador.android.a883.R;

import androidx.recyclerview.widget.LinearSmoothScroller;

import io.swagger.client.inbox.model.InboxGetMessagesResponse;
import io.swagger.client.inbox.model.InboxMessage;

import java.util.ArrayList;
import java.util.List;

import mobi.quarador.music.standard.MainActivity;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.util.listener.LoadMoreFooter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.analytics.EventParams;
import app.analytics2.AnalyticsManager;

import util.log.AppLogger;

public class ActionFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, LoadMoreFooter.LoadMoreListener {

    public static final String actionTabName = ActionTabNames.Tab.Action.tabName;
    /**
     * This flag is static, so every instance shares it. initData and applyPendingUpdate clear it,
     * and onResume redraws the list while it is set.
     */
    public static boolean shouldRefreshOnResume;
    public HeaderAndFooterRecyclerView recyclerView;
    public SwipeRefreshLayout swipeRefreshLayout;
    public TextView tvNoData;
    public Activity activity;
    /**
     * The adapter is built on this same list, so it is edited in place. Index 0 holds the newest
     * message, which loadNewData compares against.
     */
    public List<InboxMessage> messages = new ArrayList<>();
    public InboxActionAdapter adapter;
    public LinearLayoutManager layoutManager;
    public LoadMoreFooter loadMoreFooter;
    /**
     * Handler() binds to the looper of the thread that constructs the fragment. Push updates and
     * the delayed scroll and footer changes run through it.
     */
    public Handler handler = new Handler();
    public RecyclerView.SmoothScroller pageScrollHelper;

    /**
     * A full reload is in flight from initData until doShowInitData, finishInitialLoad or
     * resetList clears this flag.
     */
    public boolean initRunning;
    public boolean newDataLoading;
    public boolean pendingNewDataLoad;
    public boolean wasPaused;

    public RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView rv, int newState) {
            switch (newState) {
                // The values 2 and 0 are RecyclerView.SCROLL_STATE_SETTLING and SCROLL_STATE_IDLE.
                // A fling logs the swipe event, while coming to rest runs the dot check.
                case 2: {
                    SysApplication.instance.getAnalyticsClient().logEvent("Activity_Swipe");
                    return;
                }
                case 0: {
                    // clear the tab dot once the list has come to rest at the top
                    if (layoutManager != null && layoutManager.findFirstVisibleItemPosition() == 0) {
                        setTabDot(false);
                    }
                    return;
                }
            }
        }
    };

    /**
     * This is the offset of the last older page requested. onLoadMore adds 20 before each request,
     * and loadNewData adds the number inserted at the head so that the next offset skips past
     * them.
     */
    public int loadedCount;


    /**
     * The position argument is what onResume later compares with MainActivity's current page.
     * tabSelector stores the drawable's resource entry name rather than its int id.
     */
    public synchronized static ActionFragment newInstance(int position) {
        ActionFragment fragment = new ActionFragment();
        Bundle args = new Bundle();
        args.putInt("position", position);
        args.putString("tabName", SysApplication.instance.getString(R.string.activity));
        args.putString("tabSelector", SysApplication.instance.getResources().getResourceEntryName(R.drawable.tab_activity));
        args.putString("name", actionTabName);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Handles the first page from initData. A null or empty page shows the no-data text; otherwise
     * the rows are appended and the head message updates the tab dot. Either way the spinner stops
     * and any head refresh queued meanwhile then runs.
     */
    private void doShowInitData(List<InboxMessage> data) {
        AppLogger.Logger.log("doShowInitData - actionList start");

        int dataSize = data == null ? 0 : data.size();
        if (dataSize > 0) {
            // check if has any update
            InboxMessage latest = data.get(0);
            // The dot is requested only when the newest message lacks the READ label.
            updateLatestMessage(latest.getMessageId(), !latest.getLabels().contains(InboxMessage.LabelsEnum.READ));

            messages.addAll(data);
            // Only a full page of 20, the size requested, moves the footer to state 3. A shorter
            // page leaves the state of 0 that initData set.
            if (dataSize >= 20) {
                setLoadMoreState(3);
            }
        } else {
            setNoDataVisible(true);
        }

        hideRefreshing();
        notifyAdapterChanged();
        // Clear initRunning before checking pendingNewDataLoad, or loadNewData would see the
        // reload still running and just defer itself again.
        initRunning = false;
        if (pendingNewDataLoad) {
            loadNewData();
        }
        AppLogger.Logger.log("doShowInitData - actionList end");
    }

    /**
     * Advances the stored last action id only when this id is newer. For example, with 100 stored,
     * 105 unread stores 105 and requests the dot, while a repeated 100 changes nothing.
     */
    public final void updateLatestMessage(long latestMessageId, boolean hasUnread) {
        if (latestMessageId > SysApplication.instance.getLastActionId()) {
            SysApplication.instance.setLastActionId(latestMessageId);
            if (hasUnread) {
                setTabDot(true);
            }
        }
    }

    public void scrollToPosition(int position) {
        scrollToPositionChecked(position, true);
    }

    /**
     * When onlyAtTop is true, a request for position 0 is skipped if the first row is already
     * fully visible. Otherwise the jump is posted so it runs after pending layout, and a position
     * outside the list is clamped to the last index: with 5 items, -1 becomes 4.
     */
    public final void scrollToPositionChecked(int position, boolean onlyAtTop) {
        if (adapter == null) {
            return;
        }
        if (onlyAtTop && position == 0 && layoutManager != null && layoutManager.findFirstCompletelyVisibleItemPosition() == 0) {
            AppLogger.Logger.trace("Already in top");
            return;
        }
        recyclerView.post(() -> {
            int lastIndex = adapter.getItemCount() - 1;
            recyclerView.scrollToPosition(position < 0 || position > lastIndex ? lastIndex : position);
        });
    }

    /**
     * Used when the user is logged out. It empties the list, clears both request flags, stops the
     * spinner and shows the no-data text.
     */
    public final void resetList() {
        messages.clear();
        notifyAdapterChanged();
        pendingNewDataLoad = false;
        initRunning = false;
        hideRefreshing();
        setNoDataVisible(true);
        setLoadMoreState(0);
        if (pendingNewDataLoad) {
            loadNewData();
        }
    }

    public final void notifyAdapterChanged() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public final void setNoDataVisible(boolean v) {
        if (tvNoData != null) {
            tvNoData.setVisibility(v ? View.VISIBLE : View.GONE);
        }
    }

    public final void setLoadMoreState(int state) {
        if (loadMoreFooter != null) {
            loadMoreFooter.setState(state);
        }
    }

    /**
     * Ends a reload that produced no rows. It is called on error, on an unexpected response type,
     * and from loadNewData when nothing is loaded.
     */
    public final void finishInitialLoad() {
        initRunning = false;
        hideRefreshing();
        setNoDataVisible(true);
        setLoadMoreState(0);
        if (pendingNewDataLoad) {
            loadNewData();
        }
    }

    public final void hideRefreshing() {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Clearing the list before the request means that no stale rows stay visible during a reload.
     * While initRunning is set, a second call returns at once, so swipe and event refreshes cannot
     * stack.
     */
    public final void initData() {
        if (!SysApplication.isLoggedIn) {
            AppLogger.Logger.log("initData: not login");
            resetList();
            return;
        }
        AppLogger.Logger.log("initData - isInitRunning: " + initRunning);
        if (initRunning) {
            return;
        }
        initRunning = true;
        shouldRefreshOnResume = false;
        setLoadMoreState(0);
        setNoDataVisible(false);
        messages.clear();
        notifyAdapterChanged();

        loadedCount = 0;
        // Always asks for offset 0 and 20 items. loadedCount is reset to 0 just before so that
        // paging restarts from the first page.
        ServiceManager.getInstance().getActivityMessages(0, 20, new ApiCallback() {
            @Override
            public void onSuccess(Object data) {
                if (data instanceof InboxGetMessagesResponse) {
                    doShowInitData(((InboxGetMessagesResponse) data).getData());
                } else {
                    finishInitialLoad();
                }
            }

            @Override
            public void onError(Object errorObject) {
                finishInitialLoad();
            }
        });

    }

    /**
     * While a reload runs, the update is only recorded. loadNewData consumes it when
     * doShowInitData or finishInitialLoad ends the reload.
     */
    public void notifyPubnubUpdate() {
        AppLogger.Logger.log("pubnubNotifyUpdate()");

        if (handler == null) {
            return;
        }

        if (initRunning) {
            pendingNewDataLoad = true;
        } else {
            handler.post(this::loadNewData);
        }
    }

    /**
     * Fetches the first page again and inserts only the messages newer than the current head. It
     * never replaces rows, so the scroll position is kept.
     */
    public final void loadNewData() {
        AppLogger.Logger.log("loadNewData(), isInitRunning:" + initRunning + ", isNewDataLoading: " + newDataLoading + ", isWaitLoadNewData: " + pendingNewDataLoad);

        if (!SysApplication.isLoggedIn) {
            AppLogger.Logger.log("loadNewData: not login");
            newDataLoading = false;
            resetList();
            return;
        }

        // A reload will return the newest rows anyway, so this call is deferred and rerun once the
        // reload ends.
        if (initRunning) {
            newDataLoading = false;
            pendingNewDataLoad = true;
            return;
        }

        // If a head refresh is already in flight, this call returns without marking anything
        // pending.
        if (newDataLoading) {
            return;
        }
        newDataLoading = true;
        pendingNewDataLoad = false;
        setNoDataVisible(false);

        ServiceManager.getInstance().getActivityMessages(0, 20, new ApiCallback() {
            @Override
            public void onSuccess(Object object) {
                if (initRunning) {
                    // A full reload started meanwhile; run the head refresh again once it ends.
                    newDataLoading = false;
                    pendingNewDataLoad = true;
                    return;
                }
                if (object instanceof InboxGetMessagesResponse) {
                    InboxGetMessagesResponse inboxGetMessagesResponse = (InboxGetMessagesResponse) object;
                    List<InboxMessage> messages = inboxGetMessagesResponse.getData();
                    if (messages == null || messages.size() == 0) {
                        newDataLoading = false;
                        return;
                    }
                    List<InboxMessage> newData = new ArrayList<>();
                    // The response is read newest first, and ids are taken until the first one
                    // that is not above the head id. For example, with head 50 and a response of
                    // 53, 52, 50, 49, rows 53 and 52 are inserted. An empty list uses -1, so every
                    // row qualifies.
                    long latestLoadedMessageId = ActionFragment.this.messages.size() > 0 ? ActionFragment.this.messages.get(0).getMessageId() : -1;
                    for (InboxMessage message : messages) {
                        if (message.getMessageId() > latestLoadedMessageId) {
                            newData.add(message);
                        } else {
                            break;
                        }
                    }
                    int newDataSize = newData.size();
                    if (newDataSize > 0) {
                        // The rows are inserted at index 0 with a range notification, not a full
                        // redraw, so existing rows keep their views.
                        ActionFragment.this.messages.addAll(0, newData);
                        if (adapter != null) {
                            adapter.notifyItemRangeInserted(0, newDataSize);
                        }
                        // check if has any update
                        InboxMessage latest = messages.get(0);
                        updateLatestMessage(latest.getMessageId(), true);

                        loadedCount += newDataSize;
                    } else if (ActionFragment.this.messages.size() == 0) {
                        finishInitialLoad();
                    }
                }
                newDataLoading = false;
            }

            @Override
            public void onError(Object errorObject) {
                newDataLoading = false;
            }
        });

    }

    /**
     * Redraws the existing rows without fetching. It is skipped during a reload or when the list
     * is empty.
     */
    public final void applyPendingUpdate() {
        shouldRefreshOnResume = false;
        if (!initRunning && adapter != null && messages.size() > 0) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        SysApplication.instance.initPreLaunchHooks();
        super.onCreate(savedInstanceState);
        AppLogger.Logger.trace("onCreate()");

        activity = getActivity();

        // Returning -1, which is LinearSmoothScroller.SNAP_TO_START, lines the target row up with
        // the top edge.
        pageScrollHelper = new LinearSmoothScroller(activity) {
            @Override
            public int getVerticalSnapPreference() {
                // A return of -1 from getVerticalSnapPreference() is the override used for the smooth scroll to the top in
                // onMessageEvent.
                return -1;
            }
        };
        SysApplication.instance.initPreLaunchHooks();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        SysApplication.instance.initPreLaunchHooks();

        //inflate layout
        View view = inflater.inflate(R.layout.recycler_view, container, false);
        ButterKnife.bind(this, view);

        wasPaused = false;

        // init
        swipeRefreshLayout.setColorSchemeResources(R.color.main_color);
        swipeRefreshLayout.setOnRefreshListener(this);
        layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new InboxActionAdapter(activity, messages);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(scrollListener);
        loadMoreFooter = new LoadMoreFooter(activity, recyclerView, this);

        // Without a network connection, the first load waits for a swipe refresh or an event.
        if (SysApplication.instance.isNetworkAvailable()) {
            initData();
        }

        // Registration is checked first because the view can be recreated. onDestroyView
        // unregisters to match.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
            AppLogger.Logger.log("[EventBus] register");
        }
        SysApplication.instance.initPreLaunchHooks();
        return view;
    }


    @Override
    public void onDestroyView() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
            AppLogger.Logger.log("[EventBus] unregister");
        }
        super.onDestroyView();
    }

    @Override
    public void onRefresh() {
        // Offline, the spinner is stopped at once instead of starting a reload.
        if (!SysApplication.instance.checkNetworkWithToast(true)) {
            hideRefreshing();
            return;
        }

        initData();
    }

    @Override
    public void onLoadMore() {
        if (!SysApplication.instance.checkNetworkWithToast(true)) {
            // The footer is switched to state 4 after a delay of 2000 ms rather than at once.
            handler.postDelayed(() -> loadMoreFooter.setState(4), 2000);
            return;
        }
        AppLogger.Logger.log("loadMordData() - isInitRunning: " + initRunning + ", loadMoreFooter: " + loadMoreFooter.state);

        // loadedCount is advanced before the request, so the offset sent is the new value: from 0,
        // the first call asks for 20 and the next for 40.
        ServiceManager.getInstance().getActivityMessages(loadedCount += 20, 20, new InboxLoadCallback(this));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(TabEvent tabEvent) {
        switch (tabEvent.type.ordinal()) {
            case 1: {
                onRefresh();
                break;
            }
            case 4: {
                // The smooth scroll is followed by a jump to 0 after 333 ms. That jump is skipped
                // if the top row is already fully visible.
                pageScrollHelper.setTargetPosition(0);
                layoutManager.startSmoothScroll(pageScrollHelper);
                handler.postDelayed(() -> scrollToPosition(0), 333);
                break;
            }
            case 2: {
                applyPendingUpdate();
                break;
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(LoginEvent loginEvent) {
        if (loginEvent.type.ordinal() == 18) {
            onRefresh();
        }
    }

    @Override
    public void onResume() {
        SysApplication.instance.initPreLaunchHooks();
        AppLogger.Logger.trace("onResume()");
        super.onResume();
        final SysApplication application = SysApplication.instance;
        application.broadcastWaitCursor(false);

        // wasPaused is cleared in onCreateView and set in onPause. ActivityPV is therefore logged
        // only on a resume after a pause, and only if this tab is the current page.
        if (wasPaused) {
            wasPaused = false;

            if (activity instanceof MainActivity) {
                final MainActivity mainActivity = (MainActivity) activity;
                final int currentPagePosition = mainActivity.getCurrentPagePosition();
                final Bundle args = getArguments();
                int position = args.getInt("position");

                if (currentPagePosition == position) {
                    AnalyticsManager analyticsClient = application.getAnalyticsClient();
                    EventParams params = new EventParams();
                    params.setProperty("new", mainActivity.hasTabNotifyIcon(position));
                    analyticsClient.logEvent("ActivityPV", params);
                }
            }
        }

        // The pending update is applied on resume.
        if (shouldRefreshOnResume) {
            applyPendingUpdate();
        }
        SysApplication.instance.initPreLaunchHooks();
    }

    @Override
    public void onPause() {
        AppLogger.Logger.trace("onPause()");
        wasPaused = true;
        SysApplication.instance.broadcastWaitCursor(false);
        super.onPause();
    }

    /**
     * Decides whether the MainActivity tab button is shown.
     */
    public final void setTabDot(boolean showDot) {
        AppLogger.Logger.log("setTabDot: " + showDot);

        if (activity instanceof MainActivity) {
            MainActivity mainActivity = (MainActivity) activity;
            int currentPagePosition = mainActivity.getCurrentPagePosition();
            // Only the action page with its first row visible counts as at the top. On another
            // page the list is quietly moved to 0 and the dot is shown. At the top, the dot is
            // hidden and the list is forced to 0.
            boolean isAtTop = currentPagePosition == MainActivity.actionPosition && layoutManager != null && layoutManager.findFirstVisibleItemPosition() == 0;
            if (showDot && !isAtTop) {
                if (currentPagePosition != MainActivity.actionPosition) {
                    scrollToPosition(0);
                }
                mainActivity.setButtonVisibilityAt(MainActivity.actionPosition, true);
            } else {
                if (showDot) {
                    scrollToPositionChecked(0, false);
                }
                mainActivity.setButtonVisibilityAt(MainActivity.actionPosition, false);
            }
        }
    }

}
