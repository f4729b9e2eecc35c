/*
 * Shows the replies under one feed comment, lets the user post text or Torbetro replies to it, and
 * drives the boost controls in the reply input bar. onCreate reads postId and commentId from the
 * intent and finds the comment in the cached post or fetches it. setupViews then wires the input,
 * list and popups and calls loadInitData for the first page of 20 replies. loadMoreData pages
 * further through replyOffset, filling the replies list and replyIds set that ReplyListAdapter
 * renders. sendReplyToServer adds a posted reply. onPause writes the comment back into the cached
 * post, and onBackPressed reports boost or reply changes through the activity result.
 */
package mobi.quarador.music.standard;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;

import com.refresh.LoadMoreRecyclerView;

import app.api.ApiCallback;
import app.api.ServiceManager;
import app.feed.CommentReplyTask;
import app.feed.CommentType;
import app.listeners.BaseHeaderActivity;
import app.listeners.CommentBoostCallback;
import app.listeners.CommentReplyDialogListener;
import app.listeners.CommentReplyEventListener;
import app.garreto.TorbetroPopup;
import app.boost.ActionTabNames;
import app.boost.BoostManager2;
import app.boost.FeedUtils;
import app.comment.cooldown.CoolDownManager;
import app.listener.event.EventListener;
import app.listener.event.ScrollTracker;
import app.listener.event.UiEvent;
import app.mention.MentionManager;
import app.event.BoostUpdateEvent;
import app.event.ScrollEnableEvent;
import app.dalbevia.adapter.ReplyListAdapter;
import app.model.BoostInfo;
import app.model.FeedPostItem;
import app.model.SuperStarBean;
import app.official.config.OfficialImageHelper;

import app.analytics.CommonHelper;
import app.analytics.EventParams;
import app.analytics.InstallSource;
import app.analytics.ScrollDirection;
import app.analytics2.AnalyticsManager;

import quarador.android.a883.R;

import io.swagger.client.ApiException;
import io.swagger.client.feed.model.FeedComment;
import io.swagger.client.feed.model.FeedGetCommentResponse;
import io.swagger.client.feed.model.FeedGetRepliesResponse;
import io.swagger.client.feed.model.FeedReply;
import io.swagger.client.feed.model.FeedStarUser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.util.extendobject.CustomLinearLayoutManager;
import mobi.quarador.music.standard.util.fan2fan.usertagging.UserTaggingLocal;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CommentReplyActivity extends BaseHeaderActivity {

    /**
     * Both ids come from intent extras in onCreate; a commentId of zero or less ends the activity
     * before any view is set up.
     */
    public long postId;
    public long commentId;
    /**
     * Cached post that holds this comment; it may stay null. setPostItem replaces it only with a
     * post whose id equals postId.
     */
    public FeedPostItem postItem = null;

    public EditText editText;
    public ConstraintLayout vFooterInput;
    public LinearLayout commentEditLayout;
    public ImageView sendButton;
    public ImageView torbetroButton;
    public SwipeRefreshLayout mSwipeRefreshLayout;
    public LoadMoreRecyclerView recyclerView;
    public TorbetroPopup torbetroPopup;
    public PopupWindow boostPopup;
    public ProgressBar progressBar;
    /**
     * Offset for the next page request. loadInitData resets it to 0 and sets it to 20 after its
     * page arrives; each successful loadMoreData adds 20.
     */
    public int replyOffset;
    /**
     * Set by the recycler's loading listener. While true, loadInitData leaves the progress bar
     * hidden, and its callbacks clear the flag and call setLoadingComplete.
     */
    public boolean refreshing;
    /**
     * True while a loadInitData request is in flight. loadMoreData and the recycler's loading
     * listener do nothing while it is set.
     */
    public boolean initRunning;
    /**
     * Guards loadMoreData so that only one page request runs at a time.
     */
    public boolean loadingMore;
    public ProgressDialog progressDialog;
    /**
     * Created with this activity as context at field initialisation; ScrollEnableEvent turns its
     * scrolling on or off.
     */
    public CustomLinearLayoutManager layoutManager = new CustomLinearLayoutManager(this);

    public FrameLayout rootLayout;
    public RelativeLayout mainCoverLayout;

    /**
     * Passed to the ReplyListAdapter constructor in setupViews, so changes here appear after the
     * adapter is notified; replyIds holds the ids of replies loaded from the server and is used to
     * skip duplicates.
     */
    public List<FeedReply> replies = new ArrayList<>();
    public Set<Long> replyIds = new HashSet<>();

    /**
     * Static, so one value is shared by every instance of this activity. setupViews resets it to
     * false, and the load callbacks set it from the comment's reply count.
     */
    public static boolean hasMoreReplies;
    /**
     * Read in onBackPressed to choose the result extra; boostChanged takes priority when both are
     * set.
     */
    public boolean replyChanged;
    public boolean boostChanged;
    /**
     * The comment whose replies are shown. Its reply count is raised by loads and posts, and
     * onPause copies it back into postItem.
     */
    public FeedComment comment;

    public ImageView ivMyStar;
    public TextView tvMyStar;
    /**
     * Boost bean for this post and the current user, filled lazily by getOrCreateSuperStar from
     * the application's feed item cache.
     */
    public SuperStarBean superStar;

    public ReplyListAdapter adapter;
    /**
     * Created lazily in onBackPressed to delay clearing the selected row.
     */
    public Handler handler;

    /**
     * Lowers the cached post's engagement count by one and hands the post to the DalbeVia manager;
     * does nothing when no post is cached.
     */
    public void decrementEngagement() {
        if (postItem != null) {
            postItem.setEngagementCount(postItem.getEngagementCount() - 1);
            SysApplication.instance.getDalbeViaManager().updatePost(postItem, 5);
        }
    }

    /**
     * Loads the first page of replies from offset 0 and replaces whatever the list held before.
     */
    public final void loadInitData() {
        timber.log.Timber.d("loadInitData - initRunning: " + initRunning);
        initRunning = true;

        // A pull-to-load refresh shows its own indicator, so the central progress bar is shown
        // only for a plain load.
        if (!this.refreshing) {
            this.progressBar.setVisibility(View.VISIBLE);
        }

        this.replyOffset = 0;

        SysApplication
                .instance
                .initPreLaunchHooks();
        ServiceManager manager = ServiceManager.getInstance();
        // Requests up to 20 replies starting at replyOffset, which was just reset to 0.
        manager.getFeedReplies(postId, commentId, replyOffset, 20, new ApiCallback() {
            @Override
            public void onError(Object error) {
                SysApplication.instance
                              .initPreLaunchHooks();
                CommentReplyActivity.this.progressBar.setVisibility(View.GONE);
                if (CommentReplyActivity.this.refreshing) {
                    CommentReplyActivity.this.refreshing = false;
                    CommentReplyActivity.this.recyclerView.setLoadingComplete();
                }
                // Cleared on error too, otherwise loadMoreData and later refreshes would stay
                // blocked.
                initRunning = false;

                if (error instanceof ApiException) {
                    CommonHelper.showApiError(CommentReplyActivity.this, (ApiException) error);
                }
            }

            @Override
            public void onSuccess(Object response) {
                SysApplication
                        .instance
                        .initPreLaunchHooks();
                // The next page always starts at 20, however many replies this page held.
                CommentReplyActivity.this.replyOffset = 20;
                CommentReplyActivity.this.progressBar.setVisibility(View.GONE);
                if (CommentReplyActivity.this.refreshing) {
                    CommentReplyActivity.this.refreshing = false;
                    CommentReplyActivity.this.recyclerView.setLoadingComplete();
                }

                // Any response that is not a FeedGetRepliesResponse is treated as no data, and the
                // list is left unchanged.
                List<FeedReply> replyList = (response instanceof FeedGetRepliesResponse)
                        ? ((FeedGetRepliesResponse) response).getData()
                        : null;
                if (replyList == null) {
                    initRunning = false;
                    return;
                }
                FeedUtils.maskDeletedMessages(replyList);
                int totalReplies = replyList.size();
                int commentReplyCount = CommentReplyActivity.this.comment.getReplyCount();
                // Reconciles the page with the comment's stored count. Example: 22 returned
                // against a count of 20 raises the count to 22 and stops paging. With 20 returned
                // against a count of 30, hasMoreReplies becomes true; 5 returned against 5 makes
                // it false.
                if (totalReplies > commentReplyCount) {
                    CommentReplyActivity.this.comment.setReplyCount(totalReplies);
                    hasMoreReplies = false;
                } else {
                    hasMoreReplies = commentReplyCount > totalReplies;
                }

                // Both collections are cleared so a refresh replaces the list instead of merging
                // into it.
                replies.clear();
                replyIds.clear();
                Iterator itr = replyList.iterator();
                while (itr.hasNext()) {
                    FeedReply reply = (FeedReply) itr.next();
                    replyIds.add(reply.getReplyId());
                    // Each reply goes to index 0, so the server order is reversed. For example, A,
                    // B, C arrive and the list becomes C, B, A.
                    replies.add(0, reply);
                }
                if (CommentReplyActivity.this.adapter != null) {
                    CommentReplyActivity.this.adapter.notifyDataSetChanged();
                    // replies.size() is passed as the target; scrollToPosition clamps any index
                    // past the adapter's last item to the last item.
                    CommentReplyActivity.this.scrollToPosition(replies.size());
                }

                initRunning = false;
                // Feeds the loaded replies to user tagging after the list is rebuilt.
                updateUserTagging();
            }
        });
    }

    /**
     * Requests the next page of replies and adds the new ones at the top of the list, also driving
     * the swipe-refresh indicator.
     */
    public void loadMoreData() {
        timber.log.Timber.d("loadMoreData - initRunning: " + initRunning + ", isLoadMoreConnecting: " + loadingMore);

        if (loadingMore) return;

        // While the first load runs or nothing is left to fetch, only the spinner is stopped.
        if (initRunning || !hasMoreReplies) {
            this.mSwipeRefreshLayout.setRefreshing(false);
            return;
        }

        // Stops without a request once the local list already covers the comment's count. For
        // example, 20 loaded against a count of 20 sets hasMoreReplies to false.
        if (replies.size() >= this.comment.getReplyCount()) {
            hasMoreReplies = false;
            this.mSwipeRefreshLayout.setRefreshing(false);
            return;
        }

        loadingMore = true;
        this.mSwipeRefreshLayout.setRefreshing(true);

        ServiceManager manager = ServiceManager.getInstance();
        manager.getFeedReplies(postId, commentId, replyOffset, 20, new ApiCallback() {
            @Override
            public void onError(Object error) {
                finishLoadMore();
                if (error instanceof ApiException) {
                    CommonHelper.showApiError(CommentReplyActivity.this, (ApiException) error);
                }
            }

            @Override
            public void onSuccess(Object response) {
                // The offset advances before the page is inspected, so an empty or all-duplicate
                // page still moves on to the next one.
                CommentReplyActivity.this.replyOffset += 20;

                List<FeedReply> list = (response instanceof FeedGetRepliesResponse)
                        ? ((FeedGetRepliesResponse) response).getData()
                        : null;
                if (list == null) {
                    finishLoadMore();
                    return;
                }
                FeedUtils.maskDeletedMessages(list);
                int insertedItemCount = 0;
                // Replies whose id is already in replyIds are skipped, so overlapping pages add
                // nothing twice; each new one goes to index 0.
                for (FeedReply reply : list) {
                    long replyId = reply.getReplyId();
                    if (CommentReplyActivity.this.replyIds.contains(replyId)) {
                        continue;
                    }
                    CommentReplyActivity.this.replyIds.add(reply.getReplyId());
                    CommentReplyActivity.this.replies.add(0, reply);
                    insertedItemCount++;
                }

                // When a non-empty page was all duplicates, the next page is requested at once.
                // loadingMore is cleared first because loadMoreData returns early while it is set.
                // An empty page falls through with zero inserted.
                if (insertedItemCount == 0 && list.size() > 0) {
                    CommentReplyActivity.this.loadingMore = false;
                    loadMoreData();
                    return;
                }

                if (adapter != null) {
                    // A selected row keeps pointing at the same reply after rows are inserted
                    // above it. For example, selected 5 with 3 inserted becomes 8; position 0 is
                    // not shifted.
                    if (adapter.selectedPosition > 0) {
                        adapter.selectedPosition += insertedItemCount;
                    }
                    // Inserts the new rows at the top, then rebinds every row so that
                    // position-dependent content is refreshed.
                    adapter.notifyItemRangeInserted(0, insertedItemCount);
                    adapter.notifyItemRangeChanged(0, adapter.getItemCount());
                }

                // Equal counts end paging and refresh the first row. If the list outgrew the
                // count, the count is raised to the list size instead.
                if (replies.size() == comment.getReplyCount()) {
                    hasMoreReplies = false;
                    if (adapter != null) {
                        adapter.notifyItemChanged(0);
                    }
                } else if (CommentReplyActivity.this.replies.size() > comment.getReplyCount()) {
                    CommentReplyActivity.this.comment.setReplyCount(replies.size());
                }
                finishLoadMore();
                updateUserTagging();
            }

            // Shared by both callbacks: releases the loadingMore guard and stops the swipe
            // indicator.
            private void finishLoadMore() {
                CommentReplyActivity.this.loadingMore = false;
                CommentReplyActivity.this.mSwipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Builds and shows the boost option popup above the input footer. The first listener is passed
     * only when boostTopStars is positive and the second only when the boost tier is positive; the
     * third is always passed. In each listener, ordinals 1 and 8 hide progress and reopen this
     * menu when params carry "isNoCredit"; 6 hides progress, 7 shows it, and 3 shows it and logs a
     * tap event with commentId. Only the third listener also logs a press event for ordinal 2.
     */
    public final void showBoostMenu() {
        if (adapter != null) {
            // The previously selected row is deselected and redrawn so its highlight disappears
            // while the menu is open.
            int tmpPosition = adapter.selectedPosition;
            adapter.selectedPosition = -1;
            adapter.notifyItemChanged(tmpPosition);
        }

        // A popup that is already showing is reused; otherwise a new one is created.
        if (boostPopup == null || !boostPopup.isShowing()) {
            boostPopup = FeedUtils.createBoostOptionPopup(this);
        }

        // Reconciles the boost bean with the post before its count feeds the calculation below.
        SuperStarBean bean = getOrCreateSuperStar();

        // Top stars are derived from the post's first superstar, the current user and the bean's
        // boost count; the tier comes from FeedUtils.
        int boostTopStars = FeedUtils.calcBoostTopStars(FeedUtils.getFirstSuperstar((BoostInfo) this.postItem),
                SysApplication.userId, bean.superstarCount);
        int boostTier = FeedUtils.getBoostTier();
        BoostManager2.getInstance().bindPopupButtons(this, bean, boostPopup, boostTopStars,
                boostTopStars <= 0 ? null : new EventListener() {
                    @Override
                    public void onEvent(UiEvent event, HashMap<String, Object> params) {
                        switch (event.ordinal()) {
                            case 1:
                            case 8:
                                if (params != null && params.containsKey("isNoCredit")) {
                                    openBoostMenuInstance();
                                }
                                CommentReplyActivity.this.showProgress(false);
                                break;
                            case 6:
                                CommentReplyActivity.this.showProgress(false);
                                break;
                            case 7:
                                CommentReplyActivity.this.showProgress(true);
                                break;
                            case 3:
                                CommentReplyActivity.this.showProgress(true);
                                if (params instanceof EventParams) {
                                    AnalyticsManager analyticsClient = SysApplication.instance.getAnalyticsClient();
                                    EventParams eventParams = (EventParams) params;
                                    eventParams.setCommentId(commentId);
                                    analyticsClient.logEvent("ReplyInputBoostMenuItemTap", eventParams);
                                }
                                break;
                        }
                    }

                    @Override
                    public void onProgress(int progress) {
                        // Each success callback shows its own toast, then refreshAfterBoost
                        // updates the count, marks boostChanged and reopens this menu.
                        CommonHelper.makeToastFromResource(CommentReplyActivity.this, R.string.boost_completed_to_first,
                                Toast.LENGTH_SHORT)
                                    .show();
                        refreshAfterBoost(CommentReplyActivity.this);
                    }
                },
                boostTier,
                boostTier <= 0 ? null : new EventListener() {
                    @Override
                    public void onEvent(UiEvent event, HashMap<String, Object> params) {
                        switch (event.ordinal()) {
                            case 1:
                            case 8:
                                if (params != null && params.containsKey("isNoCredit")) {
                                    openBoostMenuInstance();
                                }
                                CommentReplyActivity.this.showProgress(false);
                                break;
                            case 6:
                                CommentReplyActivity.this.showProgress(false);
                                break;
                            case 7:
                                CommentReplyActivity.this.showProgress(true);
                                break;
                            case 3:
                                CommentReplyActivity.this.showProgress(true);
                                if (params instanceof EventParams) {
                                    AnalyticsManager analyticsClient = SysApplication.instance.getAnalyticsClient();
                                    EventParams eventParams = (EventParams) params;
                                    eventParams.setCommentId(commentId);
                                    analyticsClient.logEvent("ReplyInputBoostMenuItemTap", eventParams);
                                }
                                break;
                        }
                    }

                    @Override
                    public void onProgress(int progress) {
                        CommonHelper.makeToastFromResource(CommentReplyActivity.this, R.string.boost_completed,
                                Toast.LENGTH_SHORT)
                                    .show();
                        refreshAfterBoost(CommentReplyActivity.this);
                    }
                },
                new EventListener() {
                    @Override
                    public void onEvent(UiEvent event, HashMap<String, Object> params) {
                        switch (event.ordinal()) {
                            case 1:
                            case 8:
                                if (params != null && params.containsKey("isNoCredit")) {
                                    openBoostMenuInstance();
                                }
                                CommentReplyActivity.this.showProgress(false);
                                break;
                            case 6:
                                CommentReplyActivity.this.showProgress(false);
                                break;
                            case 7:
                                CommentReplyActivity.this.showProgress(true);
                                break;
                            case 3:
                                CommentReplyActivity.this.showProgress(true);
                                if (params instanceof EventParams) {
                                    AnalyticsManager analyticsClient = SysApplication.instance.getAnalyticsClient();
                                    EventParams eventParams = (EventParams) params;
                                    eventParams.setCommentId(commentId);
                                    analyticsClient.logEvent("ReplyInputBoostMenuItemTap", eventParams);
                                }
                                break;
                            case 2:
                                if (params instanceof EventParams) {
                                    AnalyticsManager analyticsClient = SysApplication.instance.getAnalyticsClient();
                                    EventParams eventParams = (EventParams) params;
                                    eventParams.setCommentId(commentId);
                                    analyticsClient.logEvent("ReplyInputBoostMenuItemPress", eventParams);
                                }
                                break;
                        }
                    }

                    @Override
                    public void onProgress(int progress) {
                        // A count of exactly 1 uses the singular message; any other count fills
                        // the format string with the number and the currency name.
                        if (progress == 1) {
                            CommonHelper.makeToastFromResource(CommentReplyActivity.this, R.string.boost_completed_add_one, Toast.LENGTH_SHORT)
                                        .show();
                        } else {
                            CommonHelper
                                .makeCustomToast(
                                        CommentReplyActivity.this,
                                        String.format(getString(R.string.boost_completed_add_N), String.valueOf(progress),
                                                getString(R.string.CurrencySuperstar)),
                                        Toast.LENGTH_SHORT)
                                .show();
                        }
                        refreshAfterBoost(CommentReplyActivity.this);
                    }
                });

        // The y coordinate is the footer's screen y minus the popup height, so the popup's bottom
        // edge lines up with the top of the input bar.
        boostPopup.showAtLocation(mainCoverLayout, Gravity.NO_GRAVITY, 0,
                getViewScreenY(vFooterInput) - getPopupHeight(boostPopup));
    }

    /**
     * Hands the whole current replies list to user tagging each time it changes through a load.
     */
    public final void updateUserTagging() {
        UserTaggingLocal.INSTANCE.appendData(replies);
    }

    /**
     * Shows the count and binds the star icon's click. The count is captured when bindMyStar runs,
     * so later updateMyStar calls do not change which branch the click takes.
     */
    public final void bindMyStar(int count) {
        updateMyStar(count);
        ivMyStar.setOnClickListener(l -> {
            // With a bound count of 0 the click performs a single boost of 1 directly; any other
            // count opens the boost menu.
            boolean isFirstBoost = (count == 0);

            AnalyticsManager analyticsClient = SysApplication.instance.getAnalyticsClient();
            EventParams eventParams = new EventParams();
            eventParams.setPostIdLong(postId);
            eventParams.setFree(isFirstBoost);
            analyticsClient.logEvent("ReplyInputBoostTap", eventParams);

            if (isFirstBoost) {
                timber.log.Timber.v("doFirstBoost()");
                BoostManager2
                    .getInstance()
                    .boostUser(getOrCreateSuperStar(), 1, new CommentReplyEventListener(this));
            } else {
                showBoostMenu();
            }
        });
    }

    /**
     * Indirection used by the boost listeners and refreshAfterBoost to reopen the menu.
     */
    private void openBoostMenuInstance() {
        this.showBoostMenu();
    }

    /**
     * At most one dialog exists, and none is created once the activity is finishing. Hiding
     * dismisses it and drops the reference so the next show builds a fresh one.
     */
    public void showProgress(boolean show) {
        if (show) {
            if (this.progressDialog == null && !isFinishing()) {
                this.progressDialog = new ProgressDialog(this);
                this.progressDialog.setMessage(getString(R.string.list_footer_loading));
                this.progressDialog.setCanceledOnTouchOutside(false);
                CommonHelper.showDialogSafely(this.progressDialog);
            }
        } else if (this.progressDialog != null && this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
            this.progressDialog = null;
        }
    }

    /**
     * The send and Torbetro buttons occupy the same spot and are shown one at a time.
     */
    public final void setSendButtonVisibility(boolean visible) {
        timber.log.Timber.d("setSendButtonVisibility: " + visible);
        if (visible) {
            this.sendButton.setVisibility(View.VISIBLE);
            this.torbetroButton.setVisibility(View.GONE);
        } else {
            this.sendButton.setVisibility(View.GONE);
            this.torbetroButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The icon is drawn selected only for a positive count.
     */
    public void updateMyStar(int count) {
        tvMyStar.setText(ActionTabNames.formatCount(count));
        ivMyStar.setSelected(count > 0);
    }

    @Override
    @SuppressLint({"CommitPrefEdits"})
    public void onBackPressed() {
        timber.log.Timber.v("onBackPressed()");
        RelativeLayout mPreviewLayout = findViewById(R.id.tagging_layout);
        if (mPreviewLayout.isShown()) {
            mPreviewLayout.setVisibility(View.GONE);
            return;
        }

        // The selection is cleared 200 ms later, after the scroll has been posted, and the old row
        // is redrawn.
        if (adapter != null && adapter.selectedPosition != RecyclerView.NO_POSITION) {
            scrollToPosition(adapter.selectedPosition);
            if (handler == null) {
                handler = new Handler();
            }
            handler.postDelayed(() -> {
                int preSelectedPosition = adapter.selectedPosition;
                adapter.selectedPosition = RecyclerView.NO_POSITION;
                adapter.notifyItemChanged(preSelectedPosition);
            }, 200l);
            return;
        }

        this.hideKeyboard();

        // With both flags set, only isBoostChange is put on the result intent.
        if (boostChanged) {
            setResult(Activity.RESULT_OK,
                    getIntent()
                        .putExtra("isBoostChange", boostChanged));
        }
        else if (replyChanged) {
            setResult(Activity.RESULT_OK,
                    getIntent().putExtra("isReplyChange", replyChanged));
        }
        finish();
    }

    /**
     * Resolves the comment before building views: from the cached post's superstar entries, then
     * its comment list, otherwise from the forum service.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        timber.log.Timber.v("onCreate()");
        SysApplication.instance.initPreLaunchHooks();
        setContentView(R.layout.notzz_comment_list);
        ButterKnife.bind(this);

        // The send icon is rotated 180 degrees for right-to-left layouts.
        if (SysApplication.instance.isRtlLayout()) {
            this.sendButton.setRotation(180.0f);
        }

        setHeaderTitle(R.string.HeaderReply);

        // The shared comment-list layout holds video and zoom views that this screen hides.
        findViewById(R.id.comment_video_layout).setVisibility(View.GONE);
        findViewById(R.id.video_stub).setVisibility(View.GONE);
        findViewById(R.id.zoom_switch).setVisibility(View.GONE);
        // Registration is checked first so the EventBus subscribers are not registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        Intent intent = getIntent();
        postId = intent.getLongExtra("postId", 0);
        commentId = intent.getLongExtra("commentId", 0);

        // Later post updates from the manager pass through setPostItem, which ignores posts with a
        // different id.
        SysApplication.instance.getDalbeViaManager().getSelectedPost_m().observe(this, postItem -> setPostItem(postItem));
        // Any change to hidden fans rebinds the whole reply list.
        SysApplication.instance.getDownloadManager().getHiddenFans().observe(this, completedItemIds -> {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        });

        this.postItem = SysApplication.instance.getDalbeViaManager().findPostById(postId);

        FeedComment dalbeViaComment = null;
        // The cached post has already been read, but without a positive comment id the activity
        // ends before any lookup.
        if (commentId <= 0) {
            String message = "postId: " + postId + ", commentId: " + commentId;
            timber.log.Timber.w(message);
            finish();
            return;
        }

        // Superstar entries are searched before the post's comment list, and the first id match
        // wins.
        if (postItem != null && postItem.getPostId().equals(postId)) {
            for (SuperStarBean starBean : postItem.getSuperStars()) {
                if (starBean.comment != null && starBean.comment.getCommentId() != null &&
                        starBean.comment.getCommentId().equals(commentId)) {
                    dalbeViaComment = starBean.comment;
                    break;
                }
            }

            if (dalbeViaComment == null) {
                for (FeedComment c : postItem.getComments()) {
                    if (c != null && c.getCommentId() != null &&
                            c.getCommentId().equals(commentId)) {
                        dalbeViaComment = c;
                        break;
                    }
                }
            }
            // Assigned only inside this block, so comment stays null when no matching post is
            // cached.
            comment = dalbeViaComment;
        }

        // The remote fallback also needs a positive postId; otherwise the activity ends.
        if (comment == null) {
            if (postId <= 0) {
                String message = "postId: " + postId + ", commentId: " + commentId;
                timber.log.Timber.w(message);
                finish();
                return;
            }

            timber.log.Timber.d("SysApplication cache dalbeViaComment == null");
            showProgress(true);
            ServiceManager manager = ServiceManager.getInstance();
            manager.getForumService()
                   .getComment(postId, commentId, new ApiCallback() {
                       @Override
                       public void onError(Object error) {
                           showProgress(false);
                           CommonHelper.makeToastFromResource(CommentReplyActivity.this, R.string.post_not_exist,
                                   Toast.LENGTH_SHORT).show();
                           finish();
                       }

                       @Override
                       public void onSuccess(Object response) {
                           comment = (response instanceof FeedGetCommentResponse)
                                   ? ((FeedGetCommentResponse) response).getData()
                                   : null;
                           // A response without comment data goes through onError, which shows
                           // "post not exist" and finishes.
                           if (comment == null) {
                               onError(null);
                               return;
                           }
                           showProgress(false);
                           setupViews();
                       }
                   });
        }
        else {
            // setupViews runs here at once, or from the fetch callback after the comment arrives.
            setupViews();
        }
        SysApplication.instance.initPreLaunchHooks();
    }

    /**
     * Dismisses both popups and the progress dialog before the window goes away, then leaves
     * EventBus.
     */
    @Override
    public void onDestroy() {

        if (this.torbetroPopup != null) {
            this.torbetroPopup.dismiss();
            this.torbetroPopup = null;
        }

        if (this.boostPopup != null) {
            this.boostPopup.dismiss();
            this.boostPopup = null;
        }

        if (this.progressDialog != null) {
            this.progressDialog.dismiss();
            this.progressDialog = null;
        }

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    /**
     * Updates the star count only for events about this post and the current user.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BoostUpdateEvent event) {
        if (event.postId == postId) {
            if (event.userId == SysApplication.userId) {
                updateMyStar(event.count);
            }
        }
    }

    /**
     * Writes the current comment back into the matching superstar entry and comment-list entry of
     * the cached post, so reply count changes reach the shared cache. It also cancels any pending
     * mention query.
     */
    @Override
    public void onPause() {
        MentionManager.getInstance().cancelQuery();
        if (postItem != null && postItem.getPostId().equals(postId)) {
            for (int i = 0; i < postItem.getSuperStars().size(); ++i) {
                if (postItem.getSuperStars().get(i).comment != null &&
                        postItem.getSuperStars().get(i).comment.getCommentId() != null &&
                        postItem.getSuperStars().get(i).comment.getCommentId().longValue() == commentId) {
                    postItem.getSuperStars().get(i).setComment(comment);
                    break;
                }
            }

            for (int i = 0; i < postItem.getComments().size(); ++i) {
                if (postItem.getComments().get(i)
                             != null && postItem.getComments().get(i).getCommentId() != null &&
                        postItem.getComments().get(i).getCommentId().longValue() == commentId) {
                    postItem.getComments().set(i, comment);
                    break;
                }
            }

            SysApplication.instance.getDalbeViaManager().updatePost(postItem, 5);
        }
        super.onPause();
    }

    /**
     * Logs a reply page view on every resume, tagged with where the screen was opened from.
     */
    @Override
    public void onResume() {
        super.onResume();
        timber.log.Timber.v("onResume()");

        Intent intent = getIntent();
        // Defaults to organic; only the deeplink and activity values are recognised from the
        // extra.
        InstallSource source = InstallSource.organic;
        if (intent != null && intent.hasExtra("source")) {
            String stringExtra = intent.getStringExtra("source");
            if (InstallSource.deeplink.toString().equals(stringExtra)) {
                source = InstallSource.deeplink;
            } else if (InstallSource.activity.toString().equals(stringExtra)) {
                source = InstallSource.activity;
            }
            // The extra is removed after it is read, so later resumes report organic.
            intent.removeExtra("source");
        }

        AnalyticsManager analyticsClient = SysApplication.instance.getAnalyticsClient();
        EventParams eventParams = new EventParams();
        eventParams.setPostIdLong(postId);
        eventParams.setCommentId(commentId);
        eventParams.setSource(source.toString());
        analyticsClient.logEvent("ReplyPV", eventParams);

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    public EditText getEditText() {
        return this.editText;
    }

    /**
     * Returns the boost bean for this post and the current user, creating and caching it when
     * absent and otherwise reconciling it with the post.
     */
    public final SuperStarBean getOrCreateSuperStar() {
        if (this.superStar == null) {
            this.superStar = SysApplication.instance.getFeedItem(0, this.postId, SysApplication.userId);
        }

        // The post's own boosted count, or 0 when the post or its current-user entry is missing.
        int localBoostCount = (this.postItem == null || this.postItem.getMe() == null) ? 0 : this.postItem.getMe().getBoosted();
        SuperStarBean superStarBean = this.superStar;
        // No cached bean: a new one starts from the post's count and is stored in the application
        // cache for later lookups.
        if (superStarBean == null) {
            this.superStar = new SuperStarBean();
            this.superStar.postId = this.postId;
            this.superStar.userId = SysApplication.userId;
            this.superStar.superstarCount = localBoostCount;
            this.superStar.init();
            SysApplication.instance.putFeedItem(0, this.postId, SysApplication.userId, this.superStar);

        } else {
            if (this.postItem != null) {
                localBoostCount = (this.postItem.getMe() == null) ? 0 : this.postItem.getMe().getBoosted();
                int tmp = superStarBean.superstarCount;
                // The larger count wins. Example: bean 2 and post 5 raise the bean to 5. Bean 7
                // and post 5 raise the post to 7 and relabel the icon with 7. Without a post the
                // bean is left as it is.
                if (tmp < localBoostCount) {
                    this.superStar.superstarCount = localBoostCount;

                } else if (tmp > localBoostCount) {
                    if (this.postItem.getMe() != null) this.postItem.getMe().setBoosted(tmp);
                    updateMyStar(tmp);
                }
            }
        }

        return this.superStar;
    }

    /**
     * Only hides the keyboard when some view has focus, since its window token is needed.
     */
    public final void hideKeyboard() {
        View view = getCurrentFocus();
        if (view != null) {
            Object systemService = getSystemService(Context.INPUT_METHOD_SERVICE);
            if (systemService instanceof InputMethodManager) {
                ((InputMethodManager) systemService).hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }

    /**
     * Wires the input bar, reply list, Torbetro popup, send button and star icon, and starts the
     * first reply load.
     */
    public final void setupViews() {
        if (comment == null) {
            this.finish();
        }
        // Reset before loadInitData so no page request starts until the first page sets it.
        hasMoreReplies = false;
        this.loadInitData();

        editText.setTypeface(SysApplication.customTypeface, Typeface.NORMAL);
        editText.setHint(R.string.HeaderReply);

        editText.setOnClickListener(view -> {
            AnalyticsManager analyticsClient = SysApplication.instance.getAnalyticsClient();
            EventParams eventParams = new EventParams();
            eventParams.setPostIdLong(postId);
            eventParams.setCommentId(commentId);
            analyticsClient.logEvent("ReplyInputTap", eventParams);
        });

        // Only non-blank text shows the send button.
        editText.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence cs, int start, int before, int count) {
            }

            public void onTextChanged(CharSequence cs, int start, int before, int count) {
                String str = "onTextChanged: " + cs + "-" + start + "-" + before + "-" + count;
                timber.log.Timber.v(str);
                setSendButtonVisibility(cs.toString().trim().length() > 0);
            }

            public void afterTextChanged(Editable text) {
            }
        });

        // An intent mention is used only with a positive id that is not the current user and a
        // non-empty name. Otherwise the comment's author is mentioned, unless the author is the
        // current user. Artist authors are shown by the name from OfficialImageHelper.
        long mentionUserId = 0;
        String mentionName = null;

        Intent intent = getIntent();
        if (intent != null) {
            mentionUserId = intent.getLongExtra("mentionUserId", 0);
            mentionName = intent.getStringExtra("mentionName");
        }

        timber.log.Timber.d("addMention - mentionUserId: " + mentionUserId + ", mentionName: " + mentionName);
        if (mentionUserId <= 0 || mentionUserId == SysApplication.userId || TextUtils.isEmpty(mentionName)) {
            FeedStarUser dalbeViaStarUser = comment.getAuthor();
            if (dalbeViaStarUser != null) {
                mentionUserId = dalbeViaStarUser.getUserId();
                if (mentionUserId != SysApplication.userId) {
                    mentionName = dalbeViaStarUser.getArtist() ? OfficialImageHelper.Companion.getArtistName(this) : dalbeViaStarUser.getDisplayName();
                    MentionManager.getInstance().insertMention(mentionUserId, mentionName, editText, true);
                    // A pre-filled mention counts as text, so the send button is shown.
                    setSendButtonVisibility(true);
                }
            }
        } else {
            MentionManager.getInstance().insertMention(mentionUserId, mentionName, editText, true);
            setSendButtonVisibility(true);
        }

        // The adapter is given this.replies, the list the load methods fill.
        adapter = new ReplyListAdapter(this, this.comment, this.replies);
        recyclerView.setLayoutManager(this.layoutManager);
        recyclerView.setAdapter(adapter);
        // When the recycler's bottom edge moves, the list jumps to its last item; NO_POSITION is
        // clamped to the last index by scrollToPosition.
        recyclerView.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
            if (bottom != oldBottom) {
                scrollToPosition(RecyclerView.NO_POSITION);
            }
        });
        // Pulling the recycler reloads the first page unless a load is already running; refreshing
        // keeps the central progress bar hidden.
        recyclerView.setOnLoadingListener(() -> {
            refreshing = true;
            if (!initRunning) {
                hasMoreReplies = false;
                loadInitData();
            }
        });
        // Scrolling up logs ScrollDirection.down and scrolling down logs up. Only scrolling up can
        // request another page, and only while the first visible row is below index 10.
        recyclerView.addOnScrollListener(new ScrollTracker() {
            @Override
            public void onScrollUp() {
                AnalyticsManager analyticsClient = SysApplication.instance.getAnalyticsClient();
                EventParams eventParams = new EventParams();
                eventParams.setPostIdLong(postId);
                eventParams.setCommentId(commentId);
                eventParams.setScrollDirection(ScrollDirection.down);
                analyticsClient.logEvent("ReplySwipe", eventParams);

                if (CommentReplyActivity.hasMoreReplies && CommentReplyActivity.this.layoutManager.findFirstVisibleItemPosition() < 10)
                    CommentReplyActivity.this.loadMoreData();
            }

            @Override
            public void onScrollDown() {
                AnalyticsManager analyticsClient = SysApplication.instance.getAnalyticsClient();
                EventParams eventParams = new EventParams();
                eventParams.setPostIdLong(postId);
                eventParams.setCommentId(commentId);
                eventParams.setScrollDirection(ScrollDirection.up);
                analyticsClient.logEvent("ReplySwipe", eventParams);
            }
        });

        mSwipeRefreshLayout.setColorSchemeResources(R.color.main_color);
        // A swipe-refresh gesture calls loadMoreData, not loadInitData.
        mSwipeRefreshLayout.setOnRefreshListener(this::loadMoreData);

        // The Torbetro popup is attached to the root layout and listens to its layout changes.
        this.torbetroPopup = new TorbetroPopup(rootLayout, this);
        this.torbetroPopup.registerLayoutListener();

        OfficialImageHelper.Companion.showStickerIcon((Context) this, (View) this.torbetroButton);
        // The first tap configures the popup and replaces this click listener with the toggle
        // below. performClick then sends that same tap through the new listener, so the popup also
        // opens on the first tap.
        this.torbetroButton.setOnClickListener(vw -> {
            TorbetroPopup popup = this.torbetroPopup;
            if (popup != null) {
                popup.setupContent();
                this.torbetroPopup.setOnDismissListener(
                        () -> OfficialImageHelper.Companion.showStickerIcon((Context) this, (View) this.torbetroButton));

                this.torbetroPopup.listener = new CommentReplyDialogListener(this);
                // Choosing a Torbetro item sends its name as a Torbetro-type reply with no mention
                // text. It is sent only if the cooldown check allows it, and userId falls back to
                // 0 when the comment has no author.
                this.torbetroPopup.iconClickListener = message -> {
                    this.hideKeyboard();
                    String messageString = message.getName();
                    if (!CoolDownManager.getInstance().checkComment(messageString, this, this.editText, this.torbetroButton, this.sendButton)) {
                        return;
                    } else {
                        FeedStarUser author = CommentReplyActivity.this.comment.getAuthor();
                        long userId;
                        if (author != null) {
                            userId = author.getUserId();
                        } else {
                            userId = 0L;
                        }

                        CommentReplyActivity.this.sendReplyToServer(CommentReplyActivity.this.postId, CommentReplyActivity.this.commentId, userId, messageString, CommentType.Torbetro, (String) null);
                    }
                };

                this.torbetroButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View it) {
                        // A tap on a showing popup closes it. If the popup's opened flag is set it
                        // is shown directly; otherwise the edit text is focused, the popup is
                        // opened or deferred, and the soft keyboard is requested.
                        if (CommentReplyActivity.this.torbetroPopup.isShowing()) {
                            CommentReplyActivity.this.torbetroPopup.dismiss();
                            return;
                        }

                        SysApplication.instance.getAnalyticsClient().logEvent("ReplyInputStickerTap");
                        if (CommentReplyActivity.this.torbetroPopup.opened) {
                            CommentReplyActivity.this.torbetroPopup.showPopup();
                            torbetroButton.setImageResource(R.drawable.keyboard_icon);
                        } else {
                            CommentReplyActivity.this.editText.setFocusableInTouchMode(true);
                            CommentReplyActivity.this.editText.requestFocus();
                            CommentReplyActivity.this.torbetroPopup.openOrDefer();
                            Object systemService = CommentReplyActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                            if (systemService instanceof InputMethodManager) {
                                InputMethodManager inputMethodManager = (InputMethodManager) systemService;
                                inputMethodManager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
                            }
                            torbetroButton.setImageResource(R.drawable.keyboard_icon);
                        }
                    }
                });

                // Touching the edit text dismisses the popup; returning false lets the touch reach
                // the edit text.
                this.editText.setOnTouchListener((v, event) -> {
                    if (this.torbetroPopup != null) {
                        this.torbetroPopup.dismiss();
                    }
                    return false;
                });
                torbetroButton.performClick();
            }
        });

        MentionManager.getInstance().bindTagging(this, this.editText);

        // Artists who are logged in get no length filter.
        if (!SysApplication.instance.isArtistAndLoggedIn()) {
            InputFilter[] filterArray = new InputFilter[1];
            filterArray[0] = new InputFilter.LengthFilter(500); // Restrict fan's comment to 500 character
            editText.setFilters(filterArray);
        }

        // Sends the typed reply. Analytics logging and clearing the input run even when the
        // cooldown check blocks sending.
        sendButton.setOnClickListener(view -> {
            String text = this.editText.getText().toString().trim();
            if (TextUtils.isEmpty(text)) {
                return;
            }

            this.hideKeyboard();

            // Condense the blank lines
            while (text.contains("\n\n\n")) {
                text = text.replace("\n\n\n", "\n\n");
            }

            boolean canSend = CoolDownManager.getInstance().checkComment(
                    text, this, editText, torbetroButton, sendButton);

            //replace mentions in text
            String mentionMessage = MentionManager.getInstance().composeComment(text).toString();
            if (canSend) {
                FeedStarUser feedStarUser = comment.getAuthor();
                long userId = (feedStarUser != null) ? feedStarUser.getUserId() : 0;
                sendReplyToServer(this.postId, this.commentId, userId, text, CommentType.Message, mentionMessage);
            }

            AnalyticsManager analyticsClient = SysApplication.instance.getAnalyticsClient();
            EventParams eventParams = new EventParams();
            eventParams.setPostIdLong(postId);
            eventParams.setCommentId(commentId);
            eventParams.setTagCount(MentionManager.getInstance().getNumTags());
            analyticsClient.logEvent("ReplyInputSendTap", eventParams);

            editText.setText("");
            MentionManager.getInstance().clearMentions();
        });
        // The send and Torbetro buttons get the same extra touch area; the star icon gets 200 in
        // place of the first 20.
        ActionTabNames.expandTouchArea(sendButton, 20, 10, 20, 10, CommentReplyActivity.this);
        ActionTabNames.expandTouchArea(torbetroButton, 20, 10, 20, 10, CommentReplyActivity.this);
        ActionTabNames.expandTouchArea(ivMyStar, 200, 10, 20, 10, CommentReplyActivity.this);
        // The star count comes from the cached bean, then the post's current-user boosted count,
        // and otherwise from the server through CommentBoostCallback.
        if (this.superStar == null) {
            this.superStar = SysApplication.instance.getFeedItem(0, this.postId, SysApplication.userId);
        }
        if (this.superStar != null) {
            bindMyStar(this.superStar.superstarCount);
        } else {
            if (postItem != null) {
                int count = (postItem.getMe() == null) ? 0 : postItem.getMe().getBoosted();
                bindMyStar(count);
            } else {
                ServiceManager manager = ServiceManager.getInstance();
                manager.getMyBoosts(postId, new CommentBoostCallback(this));
            }
        }
    }

    /**
     * Posts for any other id are ignored, so observer updates cannot swap in a different post.
     */
    public final void setPostItem(FeedPostItem postItem) {
        if (postItem != null && postItem.getPostId().equals(this.postId)) {
            this.postItem = postItem;
        }
    }

    /**
     * Posts a reply through CommentReplyTask and, on success, updates counts and appends the reply
     * to the adapter.
     */
    public final void sendReplyToServer(final long postId,
                                   final long commentId,
                                   final long userId,
                                   String message,
                                   final CommentType type,
                                   String mentionMessage) {
        timber.log.Timber.d("sendReplyToServer(" + postId + ", " + commentId + ", " + userId + ", " + message + ", " + type + ")");
        // Without a network connection it returns early; checkNetworkWithToast is called with
        // true.
        if (!SysApplication.instance.checkNetworkWithToast(true)) {
            return;
        }

        // Requires positive ids and a non-empty message; userId 0 is accepted, which is the value
        // used when the comment has no author.
        if (postId <= 0
                || commentId <= 0
                || userId < 0
                || TextUtils.isEmpty(message)) {
            return;
        }

        CommentReplyTask task = new CommentReplyTask(
                postId, commentId, userId, type, message,
                new CommentReplyTask.Listener() {
                    @Override
                    public Activity getActivity() {
                        return CommentReplyActivity.this;
                    }

                    @Override
                    public void onReplyAdded(FeedReply feedReply) {
                        // On success the message is stored for the cooldown check, and the reply
                        // and engagement counts each rise by one.
                        CoolDownManager.getInstance().storeMessage(message);
                        replyChanged = true;
                        comment.setReplyCount(comment.getReplyCount() + 1);
                        if (postItem != null) {
                            postItem.setEngagementCount(postItem.getEngagementCount() + 1);
                            SysApplication.instance.getDalbeViaManager().updatePost(postItem, 5);
                        }

                        // For a logged-in artist the new reply is also put first in the comment's
                        // top replies, creating that list if needed.
                        if (SysApplication.instance.isArtistAndLoggedIn()) {
                            List<FeedReply> topReplies = comment.getTopReplies();
                            if (topReplies == null) {
                                topReplies = new ArrayList<>();
                                comment.setTopReplies(topReplies);
                            }
                            topReplies.add(0, feedReply);
                        }

                        if (adapter != null) {
                            SuperStarBean superStarBean = getOrCreateSuperStar();
                            // The item count before the add is the index of the appended reply.
                            // For example, with 12 items the new reply is at 12.
                            int newItemPositionToBoost = adapter.getItemCount();
                            adapter.replies.add(feedReply);

                            FeedStarUser owner = feedReply.getAuthor();
                            // A reply by the current non-artist user is selected at once when the
                            // bean has boosts. With no boosts, setSuperstarHolder runs on that row
                            // after 100 ms.
                            if (owner != null &&
                                    !owner.getArtist() &&
                                    owner.getUserId().longValue() == SysApplication.userId &&
                                    superStarBean != null) {
                                if (superStarBean.superstarCount > 0) {
                                    adapter.selectedPosition = newItemPositionToBoost;
                                    adapter.notifyDataSetChanged();
                                } else {
                                    adapter.notifyDataSetChanged();
                                    adapter.recyclerView.postDelayed(() -> adapter.setSuperstarHolder(newItemPositionToBoost, superStarBean),
                                            100);
                                }
                            } else {
                                adapter.notifyDataSetChanged();
                            }
                            // NO_POSITION is clamped to the last item, so the list ends on the new
                            // reply.
                            CommentReplyActivity.this.scrollToPosition(RecyclerView.NO_POSITION);
                        }
                    }

                    @Override
                    public void onFailure(String message) {
                        timber.log.Timber.e("onFailed: %s", message);
                    }
        });

        // The task runs with the mention-composed text, which is null for Torbetro replies.
        task.execute(mentionMessage);
    }

    /**
     * Lets other screens lock or unlock list scrolling through EventBus.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ScrollEnableEvent event) {
        timber.log.Timber.v("[EventBus] Receive ScrollEnableEvent, enable = " + event.enabled);
        layoutManager.setScrollEnabled(event.enabled);
    }

    /**
     * Scrolls after pending layout by posting to the recycler, and clamps out-of-range positions
     * to the last item. For example, with 5 items, 7 or -1 both scroll to index 4.
     */
    public void scrollToPosition(int position) {
        if (adapter != null) {
            recyclerView.post(() -> {
                int last = adapter.getItemCount()-1;
                if (position >= 0 && position <= last) {
                    recyclerView.scrollToPosition(position);
                } else {
                    recyclerView.scrollToPosition(last);
                }
            });
        }
    }

    /**
     * Called after a boost completes: updates the star label and rebinds the list, marks
     * boostChanged for the activity result, hides progress and reopens the boost menu.
     */
    public static void refreshAfterBoost(CommentReplyActivity activity) {
        int count = 0;
        if (activity.postItem != null && activity.postItem.getMe() != null) {
            // This path reads the count from the post's current-user profile when one is
            // present.
            count = activity.postItem.getMe().getBoosted();
        } else {
            // With no current-user entry on the post, the count comes from the reconciled boost
            // bean.
            SuperStarBean superStar = activity.getOrCreateSuperStar();
            count = superStar.superstarCount;
        }
        activity.updateMyStar(count);
        activity.adapter.notifyDataSetChanged();
        activity.boostChanged = true;
        activity.showProgress(false);
        activity.openBoostMenuInstance();
    }
}
