/*
 * Runs the comment screen for one feed post. It loads superstar entries and comments from the
 * forum service into the shared FeedPostItem and shows them through CommentAdapter in a
 * RecyclerView. It sends text or torbetro comments and handles boosting. For VIDEO and LIVE posts
 * it hosts the shared player, with fullscreen and shrunk "small" modes. onCreate either finds the
 * post in the DalbeVia manager and calls initViews at once, or fetches it and leaves setup to
 * setFeedPost, the observer of the manager's selected post. onPause writes the merged comment list
 * back into the post's top comments and pushes the post to the manager, and initViews reads those
 * top comments again on the next visit.
 */
package mobi.quarador.music.standard;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;

import com.devbrackets.android.exomedia.core.video.scale.ScaleType;
import com.devbrackets.android.exomedia.ui.widget.VideoView;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.refresh.LoadMoreRecyclerView;

import app.api.ApiCallback;
import app.api.ErrorIgnoringCallback;
import app.api.ServiceManager;
import app.feed.AddCommentTask;
import app.feed.CommentType;
import app.listeners.BaseHeaderActivity;
import app.listeners.CommentAnimatorListener;
import app.listeners.CommentEventListener;
import app.listeners.CommentKeyboardListener;
import app.listeners.CommentLayoutListener;
import app.listeners.CommentSwipeListener;
import app.listeners.CommentActivityTextWatcher;
import app.garreto.TorbetroPopup;
import app.model.FeedPostItem;
import app.model.SuperStarBean;
import app.boost.ActionTabNames;
import app.boost.BoostManager2;
import app.boost.FeedUtils;
import app.boost.ForegroundTracker;
import app.comment.cooldown.CoolDownManager;
import app.listener.event.EventListener;
import app.listener.event.UiEvent;
import app.mention.MentionManager;
import app.event.BoostUpdateEvent;
import app.event.ScrollEnableEvent;
import app.client.main.ui.event.ToggleZoomEvent;
import app.events.VideoSizeChangeEvent;
import app.dalbevia.adapter.CommentAdapter;
import app.official.config.OfficialImageHelper;
import app.video.VideoPlayerManager;

import app.analytics.CommonHelper;
import app.analytics.EventParams;
import app.analytics.InstallSource;
import app.analytics2.AnalyticsManager;

import quarador.android.a883.R;

import io.swagger.client.ApiException;
import io.swagger.client.feed.model.FeedComment;
import io.swagger.client.feed.model.FeedGetCommentsResponse;
import io.swagger.client.feed.model.FeedGetPostResponse;
import io.swagger.client.feed.model.FeedPost;
import io.swagger.client.feed.model.FeedStarUser;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.mainView.viewHolder.DalbeViaCommentHolder;
import mobi.quarador.music.standard.util.extendobject.CustomLinearLayoutManager;
import mobi.quarador.music.standard.video.EscapeVideoView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.EasyPermissions;

import util.log.AppLogger;

/**
 * Several helper objects (listeners, popup, adapter) are built with the activity itself, which is
 * why most state is kept in public fields; setHeaderTitle and the lifecycle plumbing come from
 * BaseHeaderActivity.
 */
public class CommentActivity extends BaseHeaderActivity {
    /**
     * Static, so one value is shared by every instance; initViews, the reload listener,
     * loadInitialComments and loadMoreComments all overwrite it, and loadMoreComments returns at
     * once while it is true.
     */
    public static boolean allCommentsLoaded;
    public Handler handler;
    public FrameLayout rootLayout;
    public RelativeLayout rootViewLayout;
    public EditText editText;
    public View vCommentFooter;
    public ImageView sendButton;
    public ImageView torbetroButton;
    public ConstraintLayout vFooterInput;
    public LoadMoreRecyclerView recyclerView;
    public TorbetroPopup torbetroPopup;
    public SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * Read from the "postId" extra with -1 when absent; setFeedPost only accepts a post whose id
     * equals this value.
     */
    public long postId;
    public FeedPostItem feedPost;
    public ViewGroup header;

    /**
     * Built at field initialisation with this activity as context; ScrollEnableEvent toggles its
     * scrolling on and off.
     */
    public CustomLinearLayoutManager layoutManager = new CustomLinearLayoutManager(this);
    /**
     * True while a loadInitialComments request is in flight; the list's loading listener skips
     * starting another one while it is set.
     */
    public boolean initialLoading;
    /**
     * Guards loadMoreComments so that at most one older-page request runs at a time; both
     * callbacks clear it.
     */
    public boolean isLoadingMore;
    /**
     * Set only when onCreate found the post and already ran initViews, so the first setFeedPost
     * call skips a second setup; setFeedPost resets it to false on every call.
     */
    public boolean needsInit = false;
    /**
     * Offset for the next older page; each successful page adds 20 while requests ask for 24
     * items, and a response holding more than 20 is what flags that more remain.
     */
    public int commentOffset = 0;
    public ImageView ivMyStar;
    public TextView tvMyStar;
    public boolean isFullScreen;
    /**
     * Holds the windowed size of videoLayout while fullscreen; onCreate creates it as 0x0, and a
     * height of 0 means no size has been saved, so leaving fullscreen then keeps the current size.
     */
    public FrameLayout.LayoutParams videoLayoutParams;

    public EscapeVideoView videoView;
    public AspectRatioFrameLayout videoLayout;
    public ImageView zoomSwitch;
    public View videoStub;
    /**
     * Filled from the intent; when positive, loadInitialComments inserts a mention of this user
     * into the input, and the reload listener sets it back to 0 so a reload does not insert it
     * again.
     */
    public long mentionUserId;
    public String mentionName;
    /**
     * True while the video is shrunk by toggleVideoZoom; it hides the zoom switch and control bar
     * and keeps the screen in portrait.
     */
    public boolean isSmallVideo;
    public CommentAdapter commentAdapter;
    public RelativeLayout mainCoverLayout;
    public ProgressBar progressBar;
    public boolean isVideoPost;
    /**
     * Intent flag asking for the video to start shrunk and muted; onStop clears it, so it only
     * shapes the first resume.
     */
    public boolean zoomVideoToSmall;
    public PopupWindow boostPopup;
    public SuperStarBean mySuperstar;
    public ProgressDialog loadingDialog;
    public String starUsersMessage;
    public String commentsMessage;
    /**
     * Set when the player became prepared while the app was not in the foreground; onResume
     * consumes it and starts the video.
     */
    public boolean pendingVideoPlay;
    /**
     * Set by the list's loading listener so that finishRequest ends the list's loading footer and
     * the centre progress bar is not shown.
     */
    public boolean loadMoreRequested;
    public boolean videoPrepared;
    /**
     * Counts player errors so that only the first three are logged.
     */
    public int videoErrorCount;
    /**
     * While true, layout changes of the list do not scroll it to the bottom; onWindowFocusChanged
     * clears it 300 ms after focus returns.
     */
    public boolean suppressAutoScroll = false;

    /**
     * The comment, count and user that the boost option is shown for; a comment id of -1 means no
     * target, and setFeedPost rebuilds the adapter data only when a target is set.
     */
    public long boostTargetCommentId = -1L;
    public int boostTargetCount = 0;
    public long boostTargetUserId = 0L;

    /**
     * Makes onWindowFocusChanged attach the video only once per setup; setFeedPost resets it
     * before running initViews again.
     */
    public boolean windowFocusHandled;
    /**
     * When set and the popup exists, onResume runs the popup's setupContent and clears the flag.
     */
    public boolean torbetroPendingShow;
    /**
     * Starts as the inverse of zoomVideoToSmall, is captured from the player in onPause, and
     * decides in resumeVideoIfNeeded whether playback restarts.
     */
    public boolean wasVideoPlaying;

    public AnimatorSet zoomAnimator;

    /**
     * Posted with a 3000 ms delay by scheduleOrientationReset; it keeps portrait for portrait
     * videos and otherwise hands orientation back to the sensor.
     */
    public Runnable orientationResetTask = () -> {
        setRequestedOrientation(VideoPlayerManager.getInstance().isPortraitVideo() ?
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_SENSOR);
    };

    /**
     * Uses the focused view's window token; with no focused view the keyboard is left as it is.
     */
    public final void hideKeyboard() {
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputManager != null) {
                inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }

    /**
     * Shows the user's boost count and sets the star click handler; it runs from initViews and
     * again from every setFeedPost, replacing the previous listener each time.
     */
    public final void initMyStarButton() {
        updateMyStarCount(feedPost.getMe() != null ? feedPost.getMe().getBoosted() : 0);
        // The count is read again at click time, so a boost that finished after setup is seen; a
        // count of 0 takes the first-boost path, logged as free, and anything else opens the boost
        // popup.
        ivMyStar.setOnClickListener((view) -> {
            int myCount = feedPost.getMe() != null ? feedPost.getMe().getBoosted() : 0;
            boolean isFirstTime = myCount == 0;
            AnalyticsManager analytics = SysApplication.instance.getAnalyticsClient();
            EventParams params = new EventParams();
            params.setPostIdLong(feedPost.getPostId());
            params.setFree(isFirstTime);
            analytics.logEvent("CommentInputBoostTap", params);
            if (isFirstTime) {
                doFirstBoost();
            } else {
                showBoostPopup();
            }
        });
    }

    /**
     * Boosts the user's own superstar entry by 1 through BoostManager2, and CommentEventListener
     * receives the outcome.
     */
    private void doFirstBoost() {
        AppLogger.Logger.debug("doFirstBoost()");
        BoostManager2 boostManager = BoostManager2.getInstance();
        boostManager.boostUser(getMySuperstar(), 1, new CommentEventListener(this));
    }

    /**
     * Reloads the newest page of star users and comments and replaces the post's superstar and
     * comment lists with it. The callback gets a map keyed "starUsers" and "comments". It caches
     * the authors, sets allCommentsLoaded and inserts any pending mention. When the adapter exists
     * it rebinds the adapter and scrolls to the last item. initViews calls it before creating the
     * adapter, and the list's loading listener calls it for a full reload.
     */
    public final void loadInitialComments() {
        AppLogger.Logger.info("initialCommentData(), initRunning = " + initialLoading);

        // A reload started by the list's loading listener has its own footer indicator, so the
        // centre progress bar is only shown for other loads.
        if (!loadMoreRequested) {
            progressBar.setVisibility(View.VISIBLE);
        }
        initialLoading = true;

        SysApplication application = SysApplication.instance;
        application.initPreLaunchHooks();
        ServiceManager serviceManager = ServiceManager.getInstance();
        serviceManager.getForumService().getComments(feedPost.getPostId(), 0, 24, 20, new ApiCallback() {
            @Override
            public void onError(Object response) {
                SysApplication.instance.initPreLaunchHooks();
                // Both outcomes end the refresh spinner, the progress bar and any list footer
                // before anything else, so a failed request does not leave an indicator running.
                finishRequest();
                initialLoading = false;
                if (response instanceof ApiException) {
                    CommonHelper.showApiError(CommentActivity.this, (ApiException) response);
                }
            }

            @Override
            public void onSuccess(Object response) {
                SysApplication.instance.initPreLaunchHooks();
                finishRequest();
                // The service hands back a map of two responses; the cast assumes that shape.
                Map<String, FeedGetCommentsResponse> resultMap = (Map<String, FeedGetCommentsResponse>) response;

                //  superuser
                FeedGetCommentsResponse starUserRes = resultMap.get("starUsers");
                List<FeedComment> starUsers = starUserRes == null ? null : starUserRes.getData();
                List<SuperStarBean> starUserBeans = new ArrayList<>();
                if (starUsers != null) {
                    FeedUtils.maskDeletedMessages(starUsers);

                    for (FeedComment comment : starUsers) {
                        FeedStarUser author = comment.getAuthor();
                        SuperStarBean bean = FeedUtils.toSuperstarEntry(author);
                        // A star entry without its own post id takes the id from the comment it
                        // came with.
                        if (bean.postId == 0) {
                            bean.postId = comment.getPostId();
                        }
                        bean.setComment(comment);
                        starUserBeans.add(bean);
                    }

                    // The server message is kept only when at least one star user came back; an
                    // empty list leaves the earlier message in place.
                    if (starUsers.size() > 0) {
                        starUsersMessage = starUserRes.getMessage();
                    }
                }

                //  commentLists
                FeedGetCommentsResponse commentRes = null;
                // The superstar list is replaced only when the star-user response code is 0; on
                // any other code the previous list stays. Clearing the old list before setting the
                // new one also empties that list object for any other holder of it.
                if (starUserRes.getCode() == 0) {
                    feedPost.getSuperStars().clear();
                    feedPost.setSuperStars(starUserBeans);
                }
                commentRes = resultMap.get("comments");
                List<FeedComment> comments = commentRes == null ? null : commentRes.getData();
                List<FeedComment> limitedComments = new ArrayList<>();

                if (comments != null) {
                    FeedUtils.maskDeletedMessages(comments);
                    // 初始讀入 20 則
                    limitedComments = limitComments(comments);
                    Collections.reverse(limitedComments);    // 修正順序(舊到新)
                    feedPost.getComments().clear();
                    feedPost.getComments().addAll(limitedComments);
                    // After the first load the offset is 20, which is where loadMoreComments asks
                    // for the next older page.
                    commentOffset += 20;
                    if (comments.size() > 0) {
                        commentsMessage = commentRes.getMessage();
                    }
                }

                // The cached entries for this post are dropped before star users and comment
                // authors are written back below, so stale entries from earlier loads do not
                // survive.
                SysApplication.instance.clearFeedCache(0, feedPost.getPostId());

                //  cache all users
                for (SuperStarBean bean : starUserBeans) {
                    long userId = bean.userId;
                    SysApplication.instance.putFeedItem(0,
                            feedPost.getPostId(), userId, bean);

                    // The user's own star entry updates the post's boosted count and becomes
                    // mySuperstar, replacing whatever getMySuperstar had built.
                    if (userId == SysApplication.userId) {
                        feedPost.getMe().setBoosted(bean.superstarCount);
                        mySuperstar = bean;
                    }
                }

                //  cache limited comments only
                cacheCommentAuthors(limitedComments);

                initialLoading = false;

                int commentCount = comments != null ? comments.size() : 0;
                // With neither comments nor star users the callback stops here: the adapter is not
                // rebound, no mention is inserted and allCommentsLoaded keeps the value set before
                // the request.
                if (commentCount + starUserBeans.size() == 0) {
                    return;
                }

                // An intent that carried only a user id takes the name from the cached entry for
                // that user; without a name no mention is inserted.
                if (mentionUserId > 0) {
                    if (TextUtils.isEmpty(mentionName)) {
                        SuperStarBean bean = SysApplication.instance.getFeedItem(0, feedPost.getPostId(), mentionUserId);
                        if (bean != null)
                            mentionName = bean.getName();
                    }
                    if (!TextUtils.isEmpty(mentionName)) {
                        MentionManager.getInstance().insertMention(mentionUserId, mentionName, editText, true);
                    }
                }

                // The raw count decides whether more remain: 24 returned comments shows 20, sets
                // the comment count to 24 and leaves more to load, while 20 or fewer marks
                // everything loaded.
                if (commentCount > 20) {
                    feedPost.setCommentCount(commentCount);
                    allCommentsLoaded = false;
                } else {
                    allCommentsLoaded = true;
                }

                // On the first load the adapter is created after this request was started; when it
                // is still null the fetched data stays only in feedPost.
                if (commentAdapter != null) {
                    commentAdapter.setPost(feedPost);
                    scrollToComment(-1);
                }
            }

            // Shared by both callbacks; only a reload started from the list's loading listener
            // needs its footer completed.
            private void finishRequest() {
                mSwipeRefreshLayout.setRefreshing(false);
                progressBar.setVisibility(View.GONE);
                if (loadMoreRequested) {
                    loadMoreRequested = false;
                    recyclerView.setLoadingComplete();
                }
            }
        });
    }

    /**
     * Wires up the whole screen and expects feedPost to be set and the content view inflated.
     * onCreate calls it when the post is already known, and setFeedPost calls it when the post
     * arrives later. It binds views and sets up the input, the send and torbetro buttons and the
     * list listeners. It seeds the list from the post's top comments and starts the first load.
     * For video posts it also prepares the shared player.
     */
    public final void initViews() {
        allCommentsLoaded = false;
        isFullScreen = false;
        videoErrorCount = 0;
        // Created on the thread running initViews, which the later postDelayed calls in this class
        // rely on.
        handler = new Handler();

        SysApplication application = SysApplication.instance;
        application.initPreLaunchHooks();
        // ButterKnife fills the view fields here; every view access below depends on this binding
        // having run first.
        ButterKnife.bind(this);

        // The send arrow is mirrored for right-to-left layouts.
        if (SysApplication.instance.isRtlLayout()) {
            sendButton.setRotation(180);
        }
        setHeaderTitle(R.string.comment);
        videoLayout.setVisibility(View.VISIBLE);

        mSwipeRefreshLayout.setColorSchemeResources(R.color.main_color);
        editText.setTypeface(SysApplication.customTypeface, Typeface.NORMAL);
        editText.setHint(R.string.comment_hint);
        editText.setOnClickListener((View view) -> {
            trackEditTextTap();
        });
        // Text changes go to CommentActivityTextWatcher, which is built with this activity.
        editText.addTextChangedListener(new CommentActivityTextWatcher(this));

        editText.setOnFocusChangeListener((view, hasFocus) -> {
            if (hasFocus) {
                trackEditTextTap();
            }
        });

        Intent intent = getIntent();
        if (intent != null) {
            mentionUserId = intent.getLongExtra("mentionUserId", 0);
            mentionName = intent.getStringExtra("mentionName");
            zoomVideoToSmall = intent.getBooleanExtra("zoomVideoToSmall", false);
        }

        // LIVE posts count as video posts too, so they get the player, fullscreen and zoom
        // handling.
        isVideoPost = feedPost.getPostType() == FeedPost.PostTypeEnum.VIDEO
                || feedPost.getPostType() == FeedPost.PostTypeEnum.LIVE;

        // 將 comment 合到一塊
        allCommentsLoaded = true;
        // Seeding from the post's top comments shows something before the network load returns;
        // loadInitialComments later replaces this list.
        feedPost.getComments().clear();
        feedPost.getComments().addAll(feedPost.getTopComments());
        cacheCommentAuthors(feedPost.getTopComments());

        // Only the first three superstars, at most, get their comment moved out of the regular
        // list into their star entry. For example, with five stars, stars 0 to 2 are checked, and
        // a star whose commentId is 77 takes comment 77. The break right after remove() is needed,
        // because continuing the for-each over the list it just changed would throw.
        int topStarCount = feedPost.getSuperStars().size() < 3 ? feedPost.getSuperStars().size() : 3;
        for (int i = 0; i < topStarCount; i++) {
            for (FeedComment msg : feedPost.getComments()) {
                if (feedPost.getSuperStars().get(i).commentId == msg.getCommentId()) {
                    feedPost.getSuperStars().get(i).setComment(msg);
                    feedPost.getComments().remove(msg);
                    break;
                }
            }
        }

        loadInitialComments();

        commentAdapter = new CommentAdapter(this);
        // A pull-to-refresh fetches older comments and inserts them above the current ones; the
        // list's own loading listener below reloads the newest page instead.
        mSwipeRefreshLayout.setOnRefreshListener(this::loadMoreComments);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(commentAdapter);
        // A change of the list's bottom edge, as when the keyboard opens or closes, scrolls to the
        // last item unless auto scroll is suppressed.
        recyclerView.addOnLayoutChangeListener((view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
            if (bottom != oldBottom && !suppressAutoScroll) {
                scrollToComment(-1);
            }
        });
        // Performs a full reload from offset 0 and clears the boost target and the pending
        // mention; while the initial load still runs nothing new starts, but the flag stays set so
        // that load's finishRequest completes the footer.
        recyclerView.setOnLoadingListener(() -> {
            loadMoreRequested = true;
            if (!initialLoading) {
                setBoostTarget(-1, 0, -1);
                allCommentsLoaded = true;
                mentionUserId = 0;
                commentOffset = 0;
                updateMyStarCount(feedPost.getMe().getBoosted());
                loadInitialComments();
            }
        });

        recyclerView.addOnScrollListener(new CommentSwipeListener(this));

        // The popup is configured on the first button tap only; that tap installs the toggle
        // listener below and then clicks the button itself, so later taps go straight to the
        // toggle.
        torbetroPopup = new TorbetroPopup(rootLayout, this);
        torbetroPopup.registerLayoutListener();
        OfficialImageHelper.Companion.showStickerIcon(this, torbetroButton);
        torbetroButton.setOnClickListener((view) -> {
            if (torbetroPopup == null) {
                return;
            }

            torbetroPopup.setupContent();

            torbetroPopup.setOnDismissListener(() -> setTorbetroButtonIcon(torbetroButton, R.drawable.keyboard_sticker));

            torbetroPopup.listener = new CommentKeyboardListener(this);
            // An torbetro is sent as a comment whose content is the file name.
            torbetroPopup.iconClickListener = (File location) -> {
                hideKeyboard();
                String content = location.getName();
                if (CoolDownManager.getInstance().checkComment(content, this, editText, torbetroButton, sendButton)) {
                    if (isVideoPost) {
                        AnalyticsManager analytics = SysApplication.instance.getAnalyticsClient();
                        EventParams params = new EventParams();
                        params.setAction("emoji");
                        analytics.logEvent("VideoEngagement", params);
                    }
                    sendComment(feedPost.getPostId(), content, CommentType.Torbetro, null);
                }
            };

            // torbetro listener
            torbetroButton.setOnClickListener((view1) -> {
                // When the popup is visible a tap closes it. Otherwise, if the popup's opened flag
                // is set it is shown directly; if not, the input is focused, the popup is asked to
                // open or defer, the soft keyboard is requested and the video is shrunk.
                if (torbetroPopup.isShowing()) {
                    AppLogger.Logger.info("close torbetro window");
                    torbetroPopup.dismiss();
                    return;
                }
                SysApplication.instance.getAnalyticsClient().logEvent("CommentInputStickerTap");
                if (torbetroPopup.opened) {
                    AppLogger.Logger.info("open torbetro window");
                    torbetroPopup.showPopup();
                    setTorbetroButtonIcon(torbetroButton, R.drawable.keyboard_icon);
                } else {
                    AppLogger.Logger.info("popup keyboard and open torbetro window");
                    editText.setFocusableInTouchMode(true);
                    editText.requestFocus();
                    torbetroPopup.openOrDefer();
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
                    }
                    setTorbetroButtonIcon(torbetroButton, R.drawable.keyboard_icon);
                    minimizeVideo();
                }
            });

            // Touching the input closes the popup; returning false leaves the touch unconsumed so
            // the input still gets focus and the cursor.
            editText.setOnTouchListener((view1, motionEvent) -> {
                if (torbetroPopup != null) torbetroPopup.dismiss();
                return false;
            });

            // 初始顯示articon
            torbetroButton.performClick();

            AppLogger.Logger.info("initArticonsPopup() End");
        });

        // Users who are not a logged-in artist are capped at 500 characters; no length filter is
        // set for artists here.
        if (!SysApplication.instance.isArtistAndLoggedIn()) {
            InputFilter[] filters = new InputFilter[1];
            filters[0] = new InputFilter.LengthFilter(500);
            editText.setFilters(filters);
        }

        // Sends the trimmed input as a text comment and does nothing for blank input. The input
        // and its mentions are cleared after every tap, even when the cooldown check refuses the
        // comment. For that reason sendComment's error path puts the text back.
        sendButton.setOnClickListener(v -> {
            String content = editText.getText().toString().trim();
            if (!TextUtils.isEmpty(content)) {
                hideKeyboard();

                // 檢查連續\n換行個數
                while (content.contains("\n\n\n")) {
                    // The loop repeats because one replace pass can leave a new run of three:
                    // "a\n\n\n\nb" becomes "a\n\n\nb" and then "a\n\nb".
                    content = content.replace("\n\n\n", "\n\n");
                }
                boolean result1 = CoolDownManager.getInstance().checkComment(content, this, editText, torbetroButton, sendButton);

                // The tag payload is built from the current mentions before clearMentions runs
                // further down, and the tag count for the tap event is read before that clear too.
                String customTag = MentionManager.getInstance().composeComment(content).toString();

                if (result1) {
                    if (isVideoPost) {
                        AnalyticsManager analytics = SysApplication.instance.getAnalyticsClient();
                        EventParams params = new EventParams();
                        params.setAction("comment");
                        analytics.logEvent("VideoEngagement", params);
                    }
                    sendComment(feedPost.getPostId(), content, CommentType.Message, customTag);
                }

                // send tap tracking
                AnalyticsManager analytics = SysApplication.instance.getAnalyticsClient();
                EventParams params = new EventParams();
                params.setPostIdLong(feedPost.getPostId());
                params.setTagCount(MentionManager.getInstance().getNumTags());
                analytics.logEvent("CommentInputSendTap", params);

                editText.setText("");
                MentionManager.getInstance().clearMentions();
            }
        });

        MentionManager.getInstance().bindTagging(this, editText);

        ActionTabNames.expandTouchArea(sendButton, 20, 10, 20, 10, this);
        ActionTabNames.expandTouchArea(torbetroButton, 20, 10, 20, 10, this);
        ActionTabNames.expandTouchArea(ivMyStar, 200, 10, 20, 10, this);
        initMyStarButton();
        zoomSwitch.setOnClickListener(v -> toggleVideoZoom(true));
        // The player manager is shared, so this screen points it at the post's channel, resets its
        // feed id and takes the post's video view from it. Playback starts muted, and portrait
        // videos are cropped to fill the frame.
        if (isVideoPost) {
            VideoPlayerManager.getInstance().liveChannelName = feedPost.getLiveChannelName();
            VideoPlayerManager.getInstance().feedId = -1; // reset
            videoView = VideoPlayerManager.getInstance().getVideoViewForFeed(feedPost.getPostId());
            if (!TextUtils.isEmpty(feedPost.getVideoUrl())) {
                videoView.setVideoURI(Uri.parse(feedPost.getVideoUrl()));
            }
            VideoPlayerManager.getInstance().setMuted(true); // 靜音開始顯示
            VideoPlayerManager.getInstance().activity = this;
            if (VideoPlayerManager.getInstance().isPortraitVideo()) {
                videoView.setScaleType(ScaleType.CENTER_CROP);
            }
        } else {
            // A non-video post stops whatever video the shared player was running.
            VideoPlayerManager.getInstance().stopVideo();
        }

        application.initPreLaunchHooks();

        // A screen asked to open with a small video counts as not playing, so resumeVideoIfNeeded
        // will not auto start it.
        wasVideoPlaying = !zoomVideoToSmall;
        if (SysApplication.instance.isTapHere()) {
            SysApplication.instance.setTapHere(false);
        }
    }

    /**
     * Opens the boost options above the input footer. It first clears any highlighted comment and
     * boost target. The popup object is reused only while it is showing; otherwise a new one is
     * built. It works out how many stars are needed to reach the top spot and gets the boost tier.
     * It then binds three listeners: reach-top, first-boost and add-stars. When the top-spot
     * amount or the tier is not positive, the matching listener is null.
     */
    public final void showBoostPopup() {
        if (commentAdapter != null) {
            setBoostTarget(-1, 0, -1);
            commentAdapter.clearHighlight();
        }

        if (boostPopup == null || !boostPopup.isShowing()) {
            boostPopup = FeedUtils.createBoostOptionPopup(this);
        }

        SuperStarBean me = getMySuperstar();

        // The top-spot amount comes from the current top superstar of this post, the user's id and
        // the user's own count.
        int maxStarToTopOne = FeedUtils.calcBoostTopStars(
                FeedUtils.getTopSuperstar(false, feedPost.getPostId()), SysApplication.userId, me.superstarCount);
        int maxStarForFirst = FeedUtils.getBoostTier();

        // events are told apart by UiEvent ordinal
        EventListener freeListener = new EventListener() {
            @Override
            public void onEvent(UiEvent event, HashMap<String, Object> map) {
                // Case 3 has no break, so a menu tap logs its event and then runs case 7 and shows
                // the loading dialog; case 8 reopens the popup when the map carries "isNoCredit"
                // and always hides the loading dialog.
                switch (event.ordinal()) {
                    case 3:
                        SysApplication.instance.getAnalyticsClient().logEvent("CommentInputBoostMenuItemTap", map);
                    case 7:
                        showLoading(true);
                        break;
                    case 6:
                        showLoading(false);
                        break;
                    case 8:
                        if (map != null && map.containsKey("isNoCredit")) {
                            reopenBoostPopup(CommentActivity.this);
                        }
                        showLoading(false);
                        break;
                }
            }

            @Override
            public void onProgress(int progress) {
                // A finished boost shows its toast, then onBoostCompleted refreshes the list and
                // reopens this popup.
                CommonHelper.makeToastFromResource(CommentActivity.this, R.string.boost_completed_to_first, Toast.LENGTH_SHORT).show();
                onBoostCompleted(CommentActivity.this);
            }
        };

        // popup for top!
        BoostManager2.getInstance().bindPopupButtons(this, me, boostPopup, maxStarToTopOne,
                maxStarToTopOne <= 0 ? null : freeListener,
                maxStarForFirst, maxStarForFirst > 0 ? new EventListener() {
                    @Override
                    public void onEvent(UiEvent event, HashMap<String, Object> map) {
                        switch (event.ordinal()) {
                            case 3:
                                SysApplication.instance.getAnalyticsClient().logEvent("CommentInputBoostMenuItemTap", map);
                            case 7:
                                showLoading(true);
                                break;
                            case 6:
                                showLoading(false);
                                break;
                            case 8:
                                if (map != null && map.containsKey("isNoCredit")) {
                                    reopenBoostPopup(CommentActivity.this);
                                }
                                showLoading(false);
                                break;
                        }
                    }

                    @Override
                    public void onProgress(int progress) {
                        CommonHelper.makeToastFromResource(CommentActivity.this, R.string.boost_completed, Toast.LENGTH_SHORT).show();
                        onBoostCompleted(CommentActivity.this);
                    }
                } : null,
                new EventListener() {
                    @Override
                    public void onEvent(UiEvent event, HashMap<String, Object> map) {
                        switch (event.ordinal()) {
                            case 2:
                                SysApplication.instance.getAnalyticsClient().logEvent("CommentInputBoostMenuItemPress", map);
                                break;
                            case 3:
                                SysApplication.instance.getAnalyticsClient().logEvent("CommentInputBoostMenuItemTap", map);
                            case 7:
                                showLoading(true);
                                break;
                            case 6:
                                showLoading(false);
                                break;
                            case 8:
                                if (map != null && map.containsKey("isNoCredit")) {
                                    reopenBoostPopup(CommentActivity.this);
                                }
                                showLoading(false);
                                break;
                        }
                    }

                    @Override
                    public void onProgress(int progress) {
                        // One star uses the add-one message; any other count is formatted into the
                        // add-N message, so 5 gives the N message with "5" and the currency name.
                        if (progress == 1) {
                            CommonHelper.makeToastFromResource(CommentActivity.this, R.string.boost_completed_add_one, Toast.LENGTH_SHORT).show();
                        } else {
                            CommonHelper.makeCustomToast(
                                    CommentActivity.this, String.format(getString(R.string.boost_completed_add_N), String.valueOf(progress), getString(R.string.CurrencySuperstar)), Toast.LENGTH_SHORT).show();
                        }
                        onBoostCompleted(CommentActivity.this);
                    }
                });

        // The y position is the footer's screen y minus the popup height, so the popup's bottom
        // edge sits on the footer's top edge.
        boostPopup.showAtLocation(rootViewLayout, Gravity.NO_GRAVITY, 0,
                getViewScreenY(vFooterInput) - getPopupHeight(boostPopup));
    }

    /**
     * Fetches one older page and inserts it above the loaded comments. It returns at once while
     * another page is loading, once everything is loaded, when the list is empty, or when the list
     * already holds as many items as the post's engagement count. For example, 20 loaded of 35
     * engagements fetches from offset 20.
     */
    public void loadMoreComments() {
        if (isLoadingMore) {
            return;
        }

        if (allCommentsLoaded) {
            mSwipeRefreshLayout.setRefreshing(false);
            return;
        }

        final List<FeedComment> comments = feedPost.getComments();
        int commentSize = comments == null ? 0 : comments.size();
        int engagementCount = feedPost.getEngagementCount();

        if (commentSize == 0 || commentSize >= engagementCount) {
            allCommentsLoaded = true;
            mSwipeRefreshLayout.setRefreshing(false);
            return;
        }

        isLoadingMore = true;
        mSwipeRefreshLayout.setRefreshing(true);

        ServiceManager serviceManager = ServiceManager.getInstance();
        serviceManager.getFeedComments(feedPost.getPostId(), commentOffset, 24, false, new ApiCallback() {
            @Override
            public void onError(Object response) {
                isLoadingMore = false;
                mSwipeRefreshLayout.setRefreshing(false);
                if (response instanceof ApiException) {
                    CommonHelper.showApiError(CommentActivity.this, (ApiException) response);
                }
            }

            @Override
            public void onSuccess(Object result) {
                FeedGetCommentsResponse response = (FeedGetCommentsResponse) result;
                // The offset grows by 20 on every success, even when the page is empty.
                commentOffset = commentOffset + 20;
                List<FeedComment> items = response.getData();
                int insertCount = 0;
                int replyInsertCount = 0;

                if (items != null) {
                    FeedUtils.maskDeletedMessages(items);
                    // 留言顺序(新到旧)改为(旧到新)
                    List<FeedComment> newItems = filterNewComments(limitComments(items));
                    Collections.reverse(newItems);
                    if (newItems.size() > 0 && commentAdapter != null) {
                        comments.addAll(0, newItems);
                        List<FeedComment> nireplly = commentAdapter.filterOutReplied(newItems);
                        replyInsertCount = nireplly.size();
                        if (replyInsertCount > 0) {
                            commentAdapter.comments.addAll(0, nireplly);
                        }
                    }

                    insertCount = replyInsertCount;

                    // Each existing row moves down by insertCount, so the adapter's highlight is
                    // cleared before the insert notice and worked out again after it.
                    if (insertCount > 0 && commentAdapter != null) {
                        commentAdapter.clearHighlight();
                        commentAdapter.notifyItemRangeInserted(0, insertCount);
                        commentAdapter.updateHighlight();
                    }

                    // 剩余留言
                    if (items.size() > 20) {
                        allCommentsLoaded = false;
                    } else {
                        allCommentsLoaded = true;
                        if (commentAdapter != null) {
                            commentAdapter.notifyItemChanged(0);
                        }
                    }

                    // cache loaded comments
                    cacheCommentAuthors(newItems);
                }
                // Reset for every response, including one with no data.
                isLoadingMore = false;
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Only posts with a video URL are handled. The screen first leaves fullscreen. It shrinks the
     * video if the intent asked for small and it is not small yet. The control bar is shown only
     * while the video is not small. Playback restarts only if it was playing before, the player is
     * prepared and idle, and the app-wide autoplay switch is on.
     */
    public final void resumeVideoIfNeeded() {
        if (!TextUtils.isEmpty(feedPost.getVideoUrl())) {
            setFullScreen(false);
            if (zoomVideoToSmall && !isSmallVideo) {// 預設有 zoomSmall 上次並非 small playing state
                minimizeVideo();
            }
            VideoPlayerManager.getInstance().setControlBarVisible(!isSmallVideo);
            if (wasVideoPlaying) {
                if (videoPrepared && !videoView.isPlaying() && SysApplication.switchVideoPlayOnStart) {
                    startVideo();
                }
            }
        }
    }

    /**
     * When the intent asked for a small start the video is neither started nor unmuted here, but
     * the channel subscription happens in every case.
     */
    public final void startVideo() {
        AppLogger.Logger.info("startVideo");
        VideoPlayerManager.getInstance().setControlBarVisible(!zoomVideoToSmall && !isSmallVideo);
        if (!zoomVideoToSmall) {
            videoView.start();
            VideoPlayerManager.getInstance().setMuted(false);
        }

        VideoPlayerManager.getInstance().subscribePubNubChannel();
    }

    /**
     * Removes a pending orientation reset, used whenever the screen must stay in portrait.
     */
    public void cancelOrientationReset() {
        handler.removeCallbacks(orientationResetTask);
    }

    public void scheduleOrientationReset() {
        // Removing before posting keeps at most one reset pending, so only the last call's 3000 ms
        // delay counts.
        handler.removeCallbacks(orientationResetTask);
        handler.postDelayed(orientationResetTask, 3000);
    }

    /**
     * Receives the manager's selected post, both for later updates and as the first delivery of
     * the post. Null posts and posts with another id are ignored. The first post to arrive without
     * an adapter runs the full setup. After that the user's own superstar entry gets a comment if
     * it has none, and the adapter is rebuilt or rebound.
     */
    public final void setFeedPost(FeedPostItem post) {
        AppLogger.Logger.info("setNotzzBeanData");
        if (post != null && post.getPostId().equals(postId)) {
            feedPost = post;

            // Runs a full setup for a post that arrives after onCreate found none (no adapter yet).
            // needsInit is true when onCreate already ran initViews, which prevents a second setup.
            if (!needsInit && commentAdapter == null) {
                // Clearing these lets the direct onWindowFocusChanged(true) call attach the video
                // again. onResume and onWindowFocusChanged are called by hand because the
                // lifecycle already passed them before the post existed.
                windowFocusHandled = false;
                videoPrepared = false;
                initViews();
                onResume();
                onWindowFocusChanged(true);
            }

            // super star comment
            SuperStarBean me = getMySuperstar();
            if (me.comment == null && commentAdapter != null) {
                FeedComment comment = commentAdapter.createSuperStarComment(
                        me.postId, me.userId, me.getName(), me.getAvatarUrl(), me.superFan);
                me.setComment(comment);

                if (feedPost.getSuperStars().size() < 20 && me.superstarCount > 0) {
                    feedPost.getSuperStars().add(me);
                }
            }

            initMyStarButton();
            if (commentAdapter != null) {
                // A set boost target, as after sending a comment, makes the adapter rebuild its
                // reply ids, superstars and comments from its own post; without a target the
                // adapter is simply given the new post.
                if (boostTargetCommentId != -1) {
                    // 從 feedPost 重建資料
                    commentAdapter.shownReplyIds.clear();
                    commentAdapter.previousSuperStarCount = commentAdapter.superStars.size();
                    commentAdapter.superStars.clear();
                    commentAdapter.superStars.addAll(commentAdapter.collectSuperStars(commentAdapter.post));
                    commentAdapter.comments.clear();
                    commentAdapter.comments.addAll(commentAdapter.collectTopComments(commentAdapter.post));
                    commentAdapter.updateTaggingData();

                    // Logged-in artists get a plain full redraw and a scroll to the end. For
                    // others, a manager state of 5, which sendComment sets, opens the boost menu
                    // at the highlighted row while the user's own count is 0. The state then goes
                    // back to 0 and the list scrolls to that row.
                    if (SysApplication.instance.isArtistAndLoggedIn()) {
                        commentAdapter.notifyDataSetChanged();
                        commentAdapter.activity.scrollToComment(-1);
                    } else {
                        commentAdapter.refreshAll();
                        if (SysApplication.instance.getDalbeViaManager().getState() == 5) {
                            SuperStarBean boostItem = commentAdapter.activity.getMySuperstar();
                            AppLogger.Logger.info("notifyListChangeAndOpenBoostOption - boostItem: " + boostItem);
                            if (boostItem != null && boostItem.superstarCount == 0) {
                                RecyclerView.ViewHolder viewHolder = commentAdapter.recyclerView.findViewHolderForAdapterPosition(commentAdapter.highlightedPosition);
                                if (viewHolder instanceof DalbeViaCommentHolder) {
                                    DalbeViaCommentHolder holder = (DalbeViaCommentHolder) viewHolder;
                                    View superStarOptionLayout = holder.superStarOptionLayout;
                                    View commentLayout = holder.commentLayout;
                                }
                                if (boostItem.superstarCount == 0) {
                                    commentAdapter.openBoostMenu(boostItem, commentAdapter.highlightedPosition);
                                }
                            }
                            SysApplication.instance.getDalbeViaManager().state = 0;
                        }
                        commentAdapter.activity.showLoading(false);
                        commentAdapter.activity.scrollToComment(commentAdapter.highlightedPosition);
                    }
                } else {
                    commentAdapter.setPost(feedPost);
                }
            }
        }
        // reset dalbeViaMng
        needsInit = false;
        SysApplication.instance.getDalbeViaManager().resetSameFlag();
    }

    /**
     * Keeps at most one dialog: showing again while one exists does nothing, no dialog is made
     * once the activity is finishing, and hiding drops the reference so the next show builds a
     * fresh one.
     */
    public void showLoading(boolean visible) {
        if (visible) {
            if (loadingDialog == null && !this.isFinishing()) {
                loadingDialog = new ProgressDialog(this);
                loadingDialog.setMessage(getString(R.string.list_footer_loading));
                loadingDialog.setCanceledOnTouchOutside(false);
                CommonHelper.showDialogSafely(loadingDialog);
            }
        } else {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
        }
    }

    public void setSuppressAutoScroll(boolean suppress) {
        suppressAutoScroll = suppress;
    }

    /**
     * Does nothing on non-video posts. Entering fullscreen saves the current video size, stretches
     * the layout to MATCH_PARENT, adds the fullscreen window flag and hides the zoom switch and
     * input footer. Leaving restores the saved size only when one was saved, and shows the zoom
     * switch only for a non-small video. videoStub is always given the same size as videoLayout,
     * and the header is hidden in both directions.
     */
    public void setFullScreen(boolean isFullScreen) {
        if (!isVideoPost) {
            return;
        }

        this.isFullScreen = isFullScreen;

        ViewGroup.LayoutParams vl = videoLayout.getLayoutParams();
        if (this.isFullScreen) {
            VideoPlayerManager.getInstance().setFullscreen(true);
            videoLayoutParams.width = vl.width;
            videoLayoutParams.height = vl.height;
            vl.width = ViewGroup.LayoutParams.MATCH_PARENT;
            vl.height = ViewGroup.LayoutParams.MATCH_PARENT;
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

            zoomSwitch.setVisibility(View.GONE);
            vFooterInput.setVisibility(View.GONE);
        } else {
            VideoPlayerManager.getInstance().setFullscreen(false);
            // The 0x0 object that onCreate creates would collapse the video if restored, so a zero
            // height means keep the current size.
            if (videoLayoutParams.height != 0) {
                vl.width = videoLayoutParams.width;
                vl.height = videoLayoutParams.height;
            }
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

            zoomSwitch.setVisibility(isSmallVideo ? View.GONE : View.VISIBLE);
            vFooterInput.setVisibility(View.VISIBLE);
        }

        // 修正bad height
        if (vl.height > 0 && vl.height < 8) {
            vl.height = SysApplication.instance.convertDpToPx(200);
        }

        videoLayout.setLayoutParams(vl);

        ViewGroup.LayoutParams layoutParams = videoStub.getLayoutParams();
        layoutParams.width = vl.width;
        layoutParams.height = vl.height;
        videoStub.setLayoutParams(layoutParams);

        header.setVisibility(View.GONE);
        mainCoverLayout.invalidate();

        // The player view is refreshed after every size change.
        VideoPlayerManager.getInstance().exoVideoView.refresh();
    }

    /**
     * Back is handled in steps. First it closes the tagging sheet if shown. Next it leaves
     * fullscreen video, back to portrait with an orientation reset scheduled. Then it clears a
     * highlighted comment. Only after those does it leave the screen. Each of the first three
     * steps uses up the press.
     */
    @Override
    public void onBackPressed() {
        View rootBottomsheet = findViewById(R.id.tagging_layout);
        if (rootBottomsheet.isShown()) {
            rootBottomsheet.setVisibility(View.GONE);
        } else if (isVideoPost && isFullScreen) {
            setFullScreen(false);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            // 不調整高度,取回影片高度
            VideoPlayerManager.getInstance().adjustHeight = false;
            scheduleOrientationReset();
        } else {
            // A highlighted comment is scrolled to and its highlight removed 200 ms later, and the
            // boost target is cleared at once.
            if (commentAdapter != null && commentAdapter.highlightedPosition != -1) {
                scrollToComment(commentAdapter.highlightedPosition);
                if (handler == null) handler = new Handler();
                setBoostTarget(-1, 0, -1);
                handler.postDelayed(() -> commentAdapter.clearHighlight(), 200);
                return;
            }
            SysApplication.instance.getDalbeViaManager().clearSelection();
            // 重整feedPost
            ServiceManager.getInstance().getFeedPost(postId, new ErrorIgnoringCallback() {
                @Override
                public void onSuccess(Object response) {
                    if (response instanceof FeedGetPostResponse) {
                        FeedGetPostResponse res = (FeedGetPostResponse) response;
                        FeedPostItem newItem = new FeedPostItem(res.getData());
                        SysApplication.instance.getDalbeViaManager().updatePost(newItem, 5);
                    }
                }
            });
            hideKeyboard();
            if (isVideoPost) {
                // Video posts leave with a slide-out-right animation.
                overridePendingTransition(0, R.anim.slide_out_right);
            }
            super.onBackPressed();
        }
    }

    /**
     * Landscape turns on fullscreen only for a non-portrait video that is not small; portrait
     * always leaves fullscreen. A small video is pinned back to portrait and any pending reset to
     * the sensor is cancelled.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        isFullScreen = false;
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (!VideoPlayerManager.getInstance().isPortraitVideo() && !isSmallVideo) {
                this.isFullScreen = true;
                setFullScreen(true);
            }
        } else {
            setFullScreen(false);
        }

        if (isSmallVideo) {
            cancelOrientationReset(); // 普通的screenOrientation為SENSOR
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * Sets up the screen in portrait and registers the observers before the post lookup. LiveData
     * hands its current value to an active observer, so setFeedPost also gets the already-selected
     * post. needsInit keeps that first delivery from repeating the setup done by initViews here.
     * When the post is not cached, setup is left to setFeedPost.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLogger.Logger.info("onCreate");
        SysApplication application = SysApplication.instance;
        application.initPreLaunchHooks();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.notzz_comment_list);

        postId = getIntent().getLongExtra("postId", -1L);
        // Changes to the hidden-fans data trigger a full adapter refresh once the adapter exists.
        SysApplication.instance.getDalbeViaManager().getSelectedPost_m().observe(this, this::setFeedPost);
        SysApplication.instance.getDownloadManager().getHiddenFans().observe(this, activeDownloads -> {
            if (commentAdapter != null) {
                commentAdapter.refreshAll();
            }
        });

        // 取出 feedPost
        feedPost = SysApplication.instance.getDalbeViaManager().findPostById(postId);
        if (feedPost == null) {
            AppLogger.Logger.info("notzzBean == null");
            // With no cached post the screen shows loading and fetches it; initViews is not called
            // here, and setup waits for setFeedPost.
            showLoading(true);

            // An intent without a post id shows the not-found toast and finishes the activity.
            if (postId == -1) {
                CommonHelper.makeCustomToast(this, getResources().getText(R.string.post_not_exist), Toast.LENGTH_SHORT).show();
                finish();
            }

            // fetch full data
            ServiceManager.getInstance().getFeedPost(postId, new ApiCallback() {
                @Override
                public void onError(Object response) {
                    showLoading(false);
                    CommonHelper.makeToastFromResource(CommentActivity.this, R.string.post_not_exist, Toast.LENGTH_SHORT).show();
                    finish();
                }

                @Override
                public void onSuccess(Object response) {
                    if (response instanceof FeedGetPostResponse) {
                        FeedPost data = ((FeedGetPostResponse) response).getData();
                        FeedPostItem newItem = new FeedPostItem(data);
                        showLoading(false);
                        // A successful fetch is passed to the manager with 5; a response of any
                        // other type goes down the error path, which finishes the activity.
                        SysApplication.instance.getDalbeViaManager().updatePost(newItem, 5);
                    } else {
                        onError(response);
                    }
                }
            });
        } else {
            needsInit = true;
            initViews();
        }

        // Created after initViews, and its zero height means "no windowed size saved" to
        // setFullScreen.
        videoLayoutParams = new FrameLayout.LayoutParams(0, 0);
        SysApplication.instance.initPreLaunchHooks();
    }

    /**
     * Dismisses both popups and the loading dialog so no window outlives the activity, and drops
     * the EventBus registration that onResume made.
     */
    @Override
    public void onDestroy() {
        if (torbetroPopup != null) {
            torbetroPopup.dismiss();
            torbetroPopup = null;
        }
        if (boostPopup != null) {
            boostPopup.dismiss();
            boostPopup = null;
        }
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }

        // The registration is not undone in onPause, so this activity keeps getting events until
        // it is destroyed.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ToggleZoomEvent event) {
        toggleVideoZoom(true);
    }

    /**
     * Writes the merged comments back into the post's top comments, sorted oldest first. These are
     * the comments initViews seeds the list from next time. The post then goes to the manager.
     * Video posts also note whether the player was running, pause it, disable its controls and
     * give up audio focus. Any mention query and the channel subscription are stopped as well.
     */
    @Override
    public void onPause() {
        if (feedPost == null) {
            super.onPause();
            return;
        }
        List<FeedComment> newComments = new ArrayList<>();
        if (commentAdapter != null) {
            for (FeedComment comment : commentAdapter.comments) {
                // Comments with id 0 or without a creation time are left out, so a comment that
                // has no server id is not written back.
                if (comment.getCommentId() != 0 && comment.getCreatedAt() != null) {
                    newComments.add(comment);
                }
            }
            // Superstar comments are added unless that same object is already in the list, so a
            // comment in both places is kept once.
            for (SuperStarBean bean : commentAdapter.superStars) {
                if (bean.comment != null && bean.comment.getCommentId() != 0
                        && bean.comment.getCreatedAt() != null && !newComments.contains(bean.comment)) {
                    newComments.add(bean.comment);
                }
            }
            // Ascending by creation time: 1000 ms against 500 ms returns 1 and puts the first
            // comment later, and equal times return 0.
            Collections.sort(newComments, (comment1, comment2) -> {
                long t1 = comment1.getCreatedAt() == null ? 0 : comment1.getCreatedAt().getMillis();
                long t2 = comment2.getCreatedAt() == null ? 0 : comment2.getCreatedAt().getMillis();
                if (t1 > t2) {
                    return 1;
                } else if (t1 < t2) {
                    return -1;
                } else {
                    return 0;
                }
            });

            feedPost.getTopComments().clear();
            feedPost.setTopComments(newComments);
        }

        SysApplication.instance.getDalbeViaManager().updatePost(feedPost, 5);

        if (isVideoPost) {
            VideoView videoView = VideoPlayerManager.getInstance().videoView;
            if (videoView != null) {
                wasVideoPlaying = videoView.isPlaying();
                videoView.pause();
            }
            VideoPlayerManager.getInstance().setControlsEnabled(false);
            VideoPlayerManager.getInstance().abandonAudioFocus(this);
        }

        MentionManager.getInstance().cancelQuery();

        if (VideoPlayerManager.getInstance() != null) {
            VideoPlayerManager.getInstance().unsubscribePubNubChannel();
        }

        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Without a post it only calls super. Otherwise it logs a page view with its source and sets
     * the header, stub and zoom-switch visibility for the post type. It resumes a prepared but
     * idle video, registers for EventBus events and plays a video that became ready while in the
     * background.
     */
    @Override
    public void onResume() {
        AppLogger.Logger.info("onResume()");
        super.onResume();
        if (feedPost == null) {
            return;
        }
        // Finishes an torbetro setup that was deferred until the screen came back.
        if (torbetroPendingShow && torbetroPopup != null) {
            torbetroPendingShow = false;
            torbetroPopup.setupContent();
        }

        // PV 埋點
        Intent intent = getIntent();
        InstallSource source = InstallSource.organic;
        if (intent != null && intent.hasExtra("source")) {
            String sourceStr = intent.getStringExtra("source");
            if (InstallSource.deeplink.toString().equals(sourceStr)) {
                source = InstallSource.deeplink;
            } else if (InstallSource.activity.toString().equals(sourceStr)) {
                source = InstallSource.activity;
            }
            // Removing the extra means later resumes of the same screen report an organic source.
            intent.removeExtra("source");
        }
        AnalyticsManager analytics = SysApplication.instance.getAnalyticsClient();
        EventParams params = new EventParams();
        params.setPostIdLong(feedPost.getPostId());
        params.setSource(source.toString());
        analytics.logEvent("CommentPV", params);

        header.setVisibility(isVideoPost ? View.GONE : View.VISIBLE);
        videoStub.setVisibility(isVideoPost && !isSmallVideo ? View.VISIBLE : View.GONE);
        zoomSwitch.setVisibility(isVideoPost && !isSmallVideo ? View.VISIBLE : View.GONE);

        // The shared player's pending-play flag follows whether the video is shrunk.
        VideoPlayerManager.getInstance().pendingPlay = isSmallVideo;
        if (isSmallVideo) {
            cancelOrientationReset();
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        if (commentAdapter != null) {
            commentAdapter.updateTaggingData();
        }
        if (isVideoPost && videoPrepared && videoView != null && !videoView.isPlaying()) {
            VideoPlayerManager.getInstance().setControlsEnabled(true);
            VideoPlayerManager.getInstance().requestAudioFocus();
            resumeVideoIfNeeded();
        }
        AppLogger.Logger.info("onResumeFinish()");

        /**
         * 只有在onResume的时候才调用register
         */
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Set by the prepared listener when the app was not in the foreground at that moment.
        if(pendingVideoPlay) {
            pendingVideoPlay = false;
            startVideo();
        }

        AppLogger.Logger.info("onResumeFinish()");
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        // Clearing the small-start flag means a later resume does not shrink the video again or
        // hold back playback.
        zoomVideoToSmall = false;
        VideoPlayerManager.getInstance().setNeedToRequestAudio(false);
        super.onStop();
    }

    /**
     * Turns auto scroll back on 300 ms after focus returns. On the first focus gain after setup it
     * moves the shared video view into this screen's video layout and installs its layout
     * listener. A post with no video view gets its video area hidden. A portrait video is pinned
     * to portrait, and a reset to the sensor is scheduled for every video.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        AppLogger.Logger.info("onWindowFocusChanged() ,hasFocus: " + hasFocus);
        // 恢復自動捲動
        if (suppressAutoScroll && hasFocus) {
            handler.postDelayed(() -> suppressAutoScroll = false, 300);
        }
        if (feedPost == null) {
            return;
        }
        if (hasFocus && !windowFocusHandled) {
            windowFocusHandled = true;
            if (isVideoPost) {
                AppLogger.Logger.info("setVideoViewAndPlay");
                if (videoView != null) {
                    VideoPlayerManager.getInstance().setControlsEnabled(true);
                    VideoPlayerManager.getInstance().requestAudioFocus();
                    FrameLayout vl = videoLayout;
                    AppLogger.Logger.info("addVideoView");
                    ViewGroup vg = (ViewGroup) videoView.getParent();
                    // A view can have only one parent, and addView on a view that still has one
                    // throws, so the shared view is detached from any other parent first.
                    if (vg == null || vg != vl) {
                        if (vg != null) {
                            vg.removeView(videoView);
                        }
                        vl.addView(videoView);
                    }

                    videoView.getViewTreeObserver().addOnGlobalLayoutListener(new CommentLayoutListener(this));
                }

                if (videoView == null) {
                    videoLayout.setVisibility(View.GONE);
                    zoomSwitch.setVisibility(View.GONE);
                    return;
                } else if (VideoPlayerManager.getInstance() != null) {
                    if (VideoPlayerManager.getInstance().isPortraitVideo()) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    }
                    scheduleOrientationReset();
                }
            } else {
                videoLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Installs the player's listeners and then calls resumeVideoIfNeeded. The first prepare starts
     * playback when the autoplay switch is on, or marks it pending when the app is in the
     * background. videoPrepared is set after that check, so later prepares never auto start.
     * Completion rewinds and pauses, drops the channel, leaves landscape or fullscreen, keeps the
     * current video height and schedules an orientation reset.
     */
    public final void setupVideoListeners() {
        AppLogger.Logger.info("getVideoView");

        videoView.setOnPreparedListener(() -> {
            AppLogger.Logger.info("videoView onPrepared");
            if (SysApplication.switchVideoPlayOnStart && !videoPrepared) {
                if (ForegroundTracker.instance.updateForegroundState()) {
                    startVideo();
                } else {
                    pendingVideoPlay = true;
                }
            }
            videoPrepared = true;
        });

        videoView.setOnCompletionListener(() -> {
            videoView.restart();
            videoView.pause();
            VideoPlayerManager.getInstance().unsubscribePubNubChannel();

            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else {
                setFullScreen(false);
            }
            // 不调整高度,保留video原始高度
            VideoPlayerManager.getInstance().adjustHeight = false;
            scheduleOrientationReset();
        });

        videoView.setOnErrorListener(mp -> {
            // The post-increment logs for counts 0, 1 and 2, so only the first three errors are
            // logged.
            if(videoErrorCount++ < 3) {
                AppLogger.Logger.error("getVideoView - onError");
            }
            return false;
        });

        resumeVideoIfNeeded();
    }

    /**
     * Scrolls to a row after the list's next layout pass. A position of -1 or one outside the list
     * goes to the last row: with 10 items both 15 and -1 go to 9. After 100 ms, if no row is
     * completely visible, the row's boost option layout is lined up with the footer. The row is
     * found by the requested position, so -1 gets no such adjustment.
     */
    public void scrollToComment(int position) {
        if (recyclerView == null || commentAdapter == null) {
            return;
        }
        recyclerView.post(() -> {
            int itemCount = commentAdapter.getItemCount();
            int targetPosition;
            if (position >= 0 && position <= itemCount - 1) {
                targetPosition = position;
            } else {
                targetPosition = itemCount - 1;
            }

            recyclerView.scrollToPosition(targetPosition);
            recyclerView.postDelayed(() -> {
                if (layoutManager.findLastCompletelyVisibleItemPosition() == -1) {
                    View targetView = layoutManager.findViewByPosition(position);
                    if ( targetView != null && vCommentFooter != null) {
                        View itemView = targetView.findViewById(R.id.vBoostOptionLayout);
                        if (itemView == null) {
                            return;
                        }
                        int[] loc = new int[2];
                        int[] loc1 = new int[2];
                        itemView.getLocationInWindow(loc);
                        vCommentFooter.getLocationInWindow(loc1);

                        // This scrolls the option layout's bottom onto the footer's top: top 1500,
                        // height 200 and footer at 1400 scroll by 300.
                        recyclerView.scrollBy(0, loc[1] + itemView.getHeight() - loc1[1]);
                    }
                }
            },100);
        });
    }

    /**
     * The star label changes only for the user's own boost on this post, but the adapter is
     * redrawn for every boost event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BoostUpdateEvent event) {
        if (feedPost.getPostId().equals(event.postId) && event.userId == SysApplication.userId) {
            updateMyStarCount(event.count);
        }
        if (commentAdapter != null) {
            commentAdapter.notifyDataSetChanged();
        }
    }

    /**
     * When the player adjusts height, the new size is saved as the windowed size used after
     * fullscreen; otherwise only the stub's height follows the video.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(VideoSizeChangeEvent event) {
        if(VideoPlayerManager.getInstance().adjustHeight) {
            videoLayoutParams.width = event.width;
            videoLayoutParams.height = event.height;
        }else {
            if (videoStub != null) {
                ViewGroup.LayoutParams layoutParams = videoStub.getLayoutParams();
                layoutParams.height = event.height;
                videoStub.setLayoutParams(layoutParams);

                AppLogger.Logger.info("VideoSizeChangeEvent - height: " + layoutParams.height);
            }
        }
    }

    /**
     * Returns a new list with the first min(size, 20) items in their original order: 24 items give
     * 20, 5 give 5, and an empty list gives an empty one.
     */
    public final List<FeedComment> limitComments(List<FeedComment> items) {
        List<FeedComment> result = new ArrayList<>();
        for (int i = 0; i < Math.min(items.size(), 20); i++) {
            result.add(items.get(i));
        }
        return result;
    }

    /**
     * Runs after a boost finishes. Its old rank is its index in the superstar list plus one, or 0
     * when absent. If the new rank is known and not lower than the old one, the whole list is
     * redrawn; otherwise only the range from the old index to the new rank is. For example, old 5
     * and new 2 redraw everything, while an absent entry with rank 3 redraws range 0 to 3. It ends
     * by hiding loading and reopening the boost popup.
     */
    public static void onBoostCompleted(CommentActivity activity) {
        activity.updateMyStarCount(activity.feedPost.getMe().getBoosted());
        SuperStarBean item = activity.getMySuperstar();
        int newRank = item.rank;

        int oldRank = activity.feedPost.getSuperStars().indexOf(item) + 1;
        if (newRank != 0 && oldRank >= newRank) {
            activity.commentAdapter.refreshAll();
        } else {
            activity.commentAdapter.refreshRankRange(Math.max(oldRank - 1, 0), newRank);
        }
        activity.showLoading(false);
        activity.showBoostPopup();
    }

    /**
     * Caches one entry per post and author, keeping the entry tied to the author's newest comment,
     * where a larger comment id counts as newer. Comments without an author are skipped. A comment
     * replaces the cache only when no entry exists or its id is at least the cached comment id.
     * For example, with 50 cached, id 40 is skipped and id 60 is stored.
     */
    public final void cacheCommentAuthors(List<FeedComment> comments) {
        for (FeedComment comment : comments) {
            FeedStarUser author = comment.getAuthor();
            if (author != null) {
                long postId = comment.getPostId();
                long userId = author.getUserId();
                long commentId = comment.getCommentId();
                SuperStarBean existing = SysApplication.instance.getFeedItem(0, postId, userId);
                if (existing == null || commentId >= existing.commentId) {
                    SuperStarBean bean = FeedUtils.toSuperstarEntry(author);
                    // The fresh entry built from the author takes this comment only when the
                    // comment's id is larger than the entry's own comment id.
                    if (commentId > bean.commentId) {
                        bean.commentId = commentId;
                        bean.setComment(comment);
                    }
                    SysApplication.instance.putFeedItem(0,
                            postId, userId, bean);
                }
            }
        }
    }
    
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ScrollEnableEvent event) {
        AppLogger.Logger.debug("[EventBus] Receive ScrollEnableEvent, enable = " + event.enabled);
        layoutManager.setScrollEnabled(event.enabled);
    }

    // toggle video zoom
    public final void toggleVideoZoom(boolean doTracking) {
        if (!isVideoPost) {
            return;
        }
        boolean toSmall = !isSmallVideo;
        boolean shouldTracking = doTracking;
        if (shouldTracking) {
            long postId = feedPost.getPostId();
            AppLogger.Logger.info("doZoomToggleTracking - toSmall: " + toSmall + ", postId: " + postId);
            AnalyticsManager analytics = SysApplication.instance.getAnalyticsClient();
            EventParams params = new EventParams();
            params.setPostIdLong(postId);
            params.setProperty("to", toSmall ? "small" : "original");
            analytics.logEvent("CommentVideoToggleTap", params);
        }

        float fromX, toX, fromY, toY;
        float fromScaleX, toScaleX, fromScaleY, toScaleY;
        // The pivot is the top-right corner, or the top-left in right-to-left layouts, so the
        // video shrinks into that corner.
        videoLayout.setPivotX(SysApplication.instance.isRtlLayout() ? 0 : videoLayout.getWidth());
        videoLayout.setPivotY(0);
        // Shrinking moves the layout's X from 0 to -10 and Y from 0 to 10 while scaling from 1 to
        // 0.4; growing runs the same values in reverse.
        if (toSmall) {
            fromX = 0;
            toX = -10;
            fromY = 0;
            toY = 10;
            fromScaleX = 1;
            fromScaleY = 1;

            toScaleX = 0.40F;
            toScaleY = 0.40F;
            isSmallVideo = true;
            zoomSwitch.setVisibility(View.GONE);
            VideoPlayerManager.getInstance().pendingPlay = true;
            VideoPlayerManager.getInstance().setControlBarVisible(false);
            cancelOrientationReset(); // 普通的screenOrientation為SENSOR
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            fromX = -10;
            toX = 0;
            fromY = 10;
            toY = 0;

            fromScaleX = 0.40F;
            fromScaleY = 0.40F;

            toScaleX = 1;
            toScaleY = 1;
            isSmallVideo = false;
            zoomSwitch.setVisibility(View.VISIBLE);
            VideoPlayerManager.getInstance().pendingPlay = false;
            VideoPlayerManager.getInstance().setControlBarVisible(true);
            scheduleOrientationReset();
        }

        zoomAnimator = new AnimatorSet();
        zoomAnimator.play(ObjectAnimator.ofFloat(videoLayout, View.X, fromX, toX))
                .with(ObjectAnimator.ofFloat(videoLayout, View.Y, fromY, toY))
                .with(ObjectAnimator.ofFloat(videoLayout, View.SCALE_X, fromScaleX, toScaleX))
                .with(ObjectAnimator.ofFloat(videoLayout, View.SCALE_Y, fromScaleY, toScaleY));

        zoomAnimator.setDuration(300);
        zoomAnimator.setInterpolator(new DecelerateInterpolator());
        zoomAnimator.addListener(new CommentAnimatorListener(this, toSmall));
        zoomAnimator.start();

        // The stub is hidden as soon as shrinking starts, which frees its space for the list.
        if (toSmall) {
            videoStub.setVisibility(View.GONE);
        }
        zoomSwitch.setVisibility(toSmall ? View.GONE : View.VISIBLE);
    }

    /**
     * Formats the count for the label and marks the star as selected only for a count above 0.
     */
    public void updateMyStarCount(int count) {
        tvMyStar.setText(ActionTabNames.formatStarCount(count));
        ivMyStar.setSelected(count > 0);
    }

    /**
     * Static entry point used by the boost listeners to reopen the options popup.
     */
    public static void reopenBoostPopup(CommentActivity activity) {
        activity.showBoostPopup();
    }

    /**
     * Send normal comment/torbetro
     */
    public final void sendComment(final long postId, final String text, final CommentType type, String customTag) {
        // check network
        if (!SysApplication.instance.checkNetworkWithToast(true)) return;

        // Nothing is sent without a network connection or for a post id of 0 or less.
        if (postId <= 0) {
            return;
        }
        // Shows loading and sends the comment with the tag payload. On success the comment is
        // stored for cooldown and added to the top comments, and both counters go up by one. A
        // non-artist comment becomes the boost target. Setting the manager state to 5 and pushing
        // the post then leads setFeedPost to rebuild the list.
        showLoading(true);
        new AddCommentTask(postId, type, text, new AddCommentTask.CommentListener() {
            @Override
            public void onSuccess(FeedComment comment) {
                CoolDownManager.getInstance().storeMessage(text);
                feedPost.getTopComments().add(comment);
                feedPost.setCommentCount(feedPost.getCommentCount() + 1);
                feedPost.setEngagementCount(feedPost.getEngagementCount() + 1);
                // 顯示boost option
                if (!comment.getAuthor().getArtist()){
                    setBoostTarget(comment.getCommentId(), 0, comment.getAuthor().getUserId());
                }

                List<FeedComment> comments = feedPost.getComments();
                // An artist's comment simply joins the list. A user's comment becomes their
                // superstar comment instead. With no earlier comment the user joins the superstar
                // list, if it holds fewer than 20, ranked one past the end: four entries give rank
                // 5. An earlier comment goes back into the regular list unless it is already there
                // or has id 0.
                if (comment.getAuthor().getArtist()) {
                    comments.add(comment);
                } else {
                    SuperStarBean me = getMySuperstar();
                    FeedComment oldComment = me.comment;
                    if (oldComment == null) {
                        me.setComment(comment);
                        if (feedPost.getSuperStars().size() < 20) {
                            me.rank = feedPost.getSuperStars().size() + 1;
                            feedPost.getSuperStars().add(me);
                        }
                    } else {
                        if (!hasComment(CommentActivity.this, oldComment.getCommentId())
                                && !isPlaceholderComment(oldComment)) {
                            comments.add(oldComment);
                        }
                        me.setComment(comment);
                    }
                    if (!hasComment(CommentActivity.this, comment.getCommentId())) {
                        comments.add(comment);
                    }
                }

                showLoading(false);
                SysApplication.instance.getDalbeViaManager().state = 5;
                SysApplication.instance.getDalbeViaManager().updatePost(feedPost, 5);
            }

            @Override
            public void onError(String err) {
                showLoading(false);
                AppLogger.Logger.error("onFailed: %s", err);
                // Only a failed text message is put back, and only when the input is still empty,
                // with the cursor at the end.
                if (type == CommentType.Message && editText != null && editText.getText().length() == 0) {
                    editText.setText(text);
                    editText.setSelection(editText.getText().length());
                }
            }

            @Override
            public void onBlocked() {
                // A blocked send shows a notice instead of restoring the text.
                showLoading(false);
                CommonHelper.showConfirmDialog(CommentActivity.this, getString(R.string.feed_block_notify),
                        getString(R.string.ok), null).show();
            }
        }).execute(customTag);
    }

    /**
     * Runs on both a click and a focus gain of the input, so one tap can log twice; either way the
     * video is shrunk.
     */
    public final void trackEditTextTap() {
        AppLogger.Logger.info("editTextOnClick");
        AnalyticsManager analytics = SysApplication.instance.getAnalyticsClient();
        EventParams params = new EventParams();
        params.setPostIdLong(feedPost.getPostId());
        analytics.logEvent("CommentInputTap", params);
        minimizeVideo();
    }

    public EditText getEditText() {
        return editText;
    }

    /**
     * Gets myStarBean for the FeedPost.
     */
    public SuperStarBean getMySuperstar() {
        // Finds the user's superstar entry for this post: the field first, then the cache, and
        // otherwise a new entry built from the post's boosted count and cached. The entry and the
        // post are then brought to the higher count. An entry with 3 against a post with 5 becomes
        // 5. An entry with 7 against 5 writes 7 into the post and the label.
        AppLogger.Logger.debug("getMySuperstar(): " + mySuperstar);
        long postId = feedPost.getPostId();

        if (mySuperstar == null) {
            mySuperstar = SysApplication.instance.getFeedItem(
                            0, postId, SysApplication.userId);
            AppLogger.Logger.debug("getMySuperstar() - cache: " + mySuperstar);
        }

        if (mySuperstar == null) {
            mySuperstar = new SuperStarBean();
            mySuperstar.postId = postId;
            mySuperstar.userId = SysApplication.userId;
            mySuperstar.superstarCount = feedPost.getMe() != null ? feedPost.getMe().getBoosted() : 0;
            mySuperstar.init();
            AppLogger.Logger.debug("getMySuperstar() - create: " + mySuperstar);

            SysApplication.instance.putFeedItem(
                    0, postId,
                    SysApplication.userId, mySuperstar);
        } else {
            int currentCount = feedPost.getMe() != null ? feedPost.getMe().getBoosted() : 0;
            int count = mySuperstar.superstarCount;
            if (count < currentCount) {
                mySuperstar.superstarCount = currentCount;
                AppLogger.Logger.debug("getMySuperstar() - currentCount: " + currentCount
                        + ", superstarCount: " + count);
            } else if (count > currentCount) {
                // A post without getMe() keeps the count on the bean only.
                if (feedPost.getMe() != null) feedPost.getMe().setBoosted(count);
                updateMyStarCount(count);

                AppLogger.Logger.debug("getMySuperstar() - currentCount: " +
                        currentCount + ", superstarCount: " + count);
            }

            // check whether cache also exists
            SuperStarBean cache = SysApplication.instance.getFeedItem(
                    0, postId, SysApplication.userId);
            // When the cache has lost the entry, it is stored again only while the post shows at
            // least one boost.
            if (cache == null) {
                int boosted = feedPost.getMe() != null ? feedPost.getMe().getBoosted() : 0;
                if (boosted > 0) {
                    SysApplication.instance.putFeedItem(
                            0,
                            postId, SysApplication.userId, mySuperstar);
                }
            }
        }

        return mySuperstar;
    }

    public long getBoostTargetCommentId() {
        return boostTargetCommentId;
    }

    public long getBoostTargetUserId() {
        return boostTargetUserId;
    }

    public int getBoostTargetCount() {
        return boostTargetCount;
    }

    // set boost target
    public void setBoostTarget(long commentId,int count, long userId) {
        // A comment id of -1 clears the target; setFeedPost rebuilds the adapter only when the id
        // is something else.
        boostTargetCommentId = commentId;
        boostTargetCount = count;
        boostTargetUserId = userId;
    }

    /**
     * The tint is set again on every icon change so both icons share the secondary colour.
     */
    public final void setTorbetroButtonIcon(ImageView button, int drawableId) {
        button.setImageResource(drawableId);
        button.setColorFilter(getResources().getColor(R.color.secondary_color));
    }

    // hasComment
    public static boolean hasComment(CommentActivity activity, Long id) {
        // Linear scan of the post's comment list by boxed id equality, so a null id is never
        // found.
        for (FeedComment comment : activity.feedPost.getComments()) {
            if (comment.getCommentId().equals(id)) {
                return true;
            }
        }
        return false;
    }

    // 假留言
    public final boolean isPlaceholderComment(FeedComment comment) {
        // An id of 0 marks a comment without a server id; such comments are kept out of the
        // regular list and are not written back in onPause.
        return comment.getCommentId() == 0;
    }
    // get new comment
    public final List<FeedComment> filterNewComments(List<FeedComment> items) {
        // Keeps items whose id is not already in the post's comment list, scanning that list once
        // per item; items with id 0 are always kept.
        List<FeedComment> newComments = new ArrayList<>();
        List<FeedComment> existingComments = feedPost.getComments();

        for (FeedComment item : items) {
            boolean isDuplicate = false;

            for (FeedComment existing : existingComments) {
                if (item.getCommentId() != 0 && item.getCommentId().equals(existing.getCommentId())) {
                    isDuplicate = true;
                    break;
                }
            }
            if (!isDuplicate) {
                newComments.add(item);
            }
        }

        return newComments;
    }

    /**
     * Only shrinks, never grows, and logs no tap event; on non-video posts toggleVideoZoom returns
     * at once.
     */
    public final void minimizeVideo() {
        AppLogger.Logger.info("minimizeVideo - isSmallVideo: " + isSmallVideo);
        if (!isSmallVideo) {
            toggleVideoZoom(false);
        }

    }
}
