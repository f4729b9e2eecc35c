/*
 * Shows a single feed post on its own screen and handles the taps on it. The post id comes from
 * the launch intent. The post is taken from a shared in-memory manager or fetched from the server.
 * bindPost fills the header, media, superstar board, comments and translate link; it is the
 * observer of the manager's selected-post stream. Taps pass through handleBoostAfterLogin, which
 * shows a login prompt when signed out, or an unlock or upgrade prompt for locked posts, before
 * running the action. Boosting starts in doFirstBoost and continues in a bottom popup whose
 * listeners toggle a shared loading dialog and refresh the star counts.
 */
package mobi.quarador.music.standard;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;

import app.analytics.CommonHelper;
import app.analytics.EventParams;
import app.analytics.FanSlot;
import app.analytics.InstallSource;
import app.api.ApiCallback;
import app.api.ServiceManager;
import app.listeners.BaseHeaderActivity;
import app.listeners.DeleteNotzzTask;
import app.listeners.NotzzBoostCallback;
import app.listeners.NotzzPageEventListener;
import app.boost.ActionTabNames;
import app.boost.BoostManager2;
import app.boost.FeedTranslator;
import app.boost.FeedUtils;
import app.boost.ConfirmDialogListener;
import app.client.core.ui.boost.macro.MacroMap;
import app.listener.event.EventListener;
import app.listener.event.UiEvent;
import app.task.DelayTask;
import app.logging.CompletionListener;
import app.events.LoginEvent;
import app.feed.view.FeedViewBinder;
import app.feed.view.ToastClickListener;
import app.model.BoostInfo;
import app.model.FeedPostItem;
import app.model.SuperStarBean;
import app.official.config.OfficialImageHelper;
import app.video.VideoPlayerManager;

import quarador.android.a883.R;

import io.swagger.client.feed.model.FeedGetPostResponse;
import io.swagger.client.feed.model.FeedPost;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import com.ablanco.zoomy.DoubleTapListener;
import com.ablanco.zoomy.LongPressListener;
import com.ablanco.zoomy.TapListener;
import com.ablanco.zoomy.ZoomListener;
import com.ablanco.zoomy.Zoomy;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.video.EscapeVideoView;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.Subscribe;

/**
 * Implements both the refresh and the click listener interfaces. The swipe layout calls onRefresh
 * here, and onClick dispatches on view id. The fields hold the one post on screen and the
 * short-lived UI state around it.
 */
public class NotzzSinglePageActivity extends BaseHeaderActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    /**
     * Id of the post shown. It is read once in onCreate from the intent, and it is at least 1 once
     * onCreate gets past its checks.
     */
    public long postId;
    /**
     * The current post, or null until the cache lookup or loadPost supplies it. onClick,
     * deletePost and showBoostPopup return early while it is null. doFirstBoost and
     * refreshStarCounts require it to be non-null.
     */
    public FeedPostItem feedPost;
    /**
     * Keeps loadPost from starting overlapping requests. It is set before the request and cleared
     * in both callbacks.
     */
    public boolean isLoading;
    /**
     * A single blocking progress dialog shared by loadPost and the boost popup listeners.
     * setLoading creates it lazily and nulls it after dismissing it.
     */
    public ProgressDialog loadingDialog;
    /**
     * Action to run after login. setPendingAction stores it when a signed-out tap opens the login
     * prompt, and a login event with ordinal 19 clears it.
     */
    public CompletionListener pendingAction;

    public ImageView ivArtistAvatar;
    public ImageView ivArtistBadge;
    public ImageView ivDalbeViaBadge;

    public TextView tvAuthorName;
    public TextView tvArticle;
    public TextView tvPostTime;
    public LinearLayout starboard;
    public LinearLayout linearComment;
    public ConstraintLayout vMyLayout;
    public ImageView ivMyAvatar;
    public ImageView ivMyBadge;
    public TextView tvMyStar;
    public TextView tvGo;
    public ConstraintLayout constraintLayout;
    public TextView tvCommentCount;
    public ImageView ivStar;
    public RelativeLayout rlMediaContent;
    public TextView tvTapHere;
    public TextView tvStarCount;
    public LinearLayout vLikeLayout;
    public SwipeRefreshLayout swipeRefreshLayout;
    public ImageView ivShare;
    public TextView translateTextView;
    public ProgressBar pbTranslate;
    public TextView tvId;

    public ProgressBar videoProgressBar;
    public AspectRatioFrameLayout videoLayout;
    public SimpleDraweeView videoThumbnail;

    /**
     * Boost option popup. It is kept while showing so showBoostPopup re-binds the same window
     * instead of stacking a new one, and onDestroy dismisses it.
     */
    public PopupWindow boostPopup;
    /**
     * True from a first media tap until either a second tap or the 250 ms single-tap timer in
     * onMediaTap clears it.
     */
    public boolean tapPending;
    /**
     * One-shot flag from the launch intent. onWindowFocusChanged clears it after showing the
     * explain popup the first time the window gains focus.
     */
    public boolean showSuperstarExplain;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notzz_gallery_single_page);
        setHeaderTitle(R.string.menu_notzz);

        Intent intent = getIntent();
        // The id may arrive under either of two extra keys. Example: an intent carrying only
        // notzzId=42 yields 0 for postId, logs the warning, then reads 42. With neither key both
        // reads give 0, and the activity finishes.
        postId = intent.getLongExtra("postId", 0);
        if (postId < 1) {
            timber.log.Timber.w("postId: " + postId, new Object[0]);
            postId = intent.getLongExtra("notzzId", 0);
        }

        if (postId < 1) {
            timber.log.Timber.w("postId: " + postId, new Object[0]);
            finish();
            return;
        }

        // Binding comes after the id checks, so an activity that is finishing returns before
        // touching its views.
        ButterKnife.bind(this);

        showSuperstarExplain = intent.getBooleanExtra("isPopupSuperstarExplain", false);

        // Both observers use this activity as lifecycle owner. The selected-post stream drives
        // bindPost, which ignores posts with another id. The hidden-fans stream only re-binds the
        // comment rows, and only once a post is held.
        SysApplication.getInstance().getDalbeViaManager().getSelectedPost_m().observe(this, this::bindPost);
        SysApplication.getInstance().getDownloadManager().getHiddenFans().observe(this, data -> {
            if (feedPost != null) {
                FeedViewBinder.instance.bindComments(feedPost.getTopComments(), feedPost.getEngagementCount(), linearComment, tvCommentCount, this);
            }
        });

        // A cache hit lets the first bind happen without a network call. On a miss feedPost stays
        // null, and onResume then starts loadPost.
        feedPost = SysApplication.getInstance().getDalbeViaManager().findPostById(postId);
        swipeRefreshLayout.setColorSchemeResources(R.color.main_color);
        swipeRefreshLayout.setOnRefreshListener(this);

        OfficialImageHelper.Companion.showCircularImage(this, ivArtistAvatar);

        // EventBus rejects a second registration of the same subscriber, hence the isRegistered
        // check. The matching unregister is in onDestroy.
        if (!org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)) {
            org.greenrobot.eventbus.EventBus.getDefault().register(this);
            timber.log.Timber.d("[EventBus] register - onViewCreated()", new Object[0]);
        }
    }

    @Override
    public void onDestroy() {
        // Dismissing the popup and the dialog before super.onDestroy keeps them from outliving the
        // activity window they are attached to.
        if (boostPopup != null) {
            boostPopup.dismiss();
            boostPopup = null;
        }
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }

        if (org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)) {
            org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
            timber.log.Timber.d("[EventBus] unregister - onDestroyView()", new Object[0]);
        }

        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(LoginEvent event) {
        timber.log.Timber.d("onAfterLoginEvent", new Object[0]);

        // Dispatches on the enum's ordinal, so the cases depend on the declaration order of the
        // event type; reordering that enum changes which branch runs. Ordinal 18 refetches this
        // user's boosts for the post behind the shared wait cursor. Ordinal 19 drops any pending
        // action.
        switch (event.type.ordinal()) {
            case 18:
                if (feedPost != null) {
                    SysApplication.getInstance().broadcastWaitCursor(true);
                    ServiceManager.getInstance().getMyBoosts(feedPost.getPostId(), new NotzzBoostCallback(this));
                }
                break;
            case 19:
                pendingAction = null;
                break;
            default:
                break;
        }
    }

    @Override
    public void onPause() {
        // Leaves the channel that the autoplaying video subscribes to in its prepared callback.
        // The null check covers getInstance returning no manager.
        VideoPlayerManager videoPlayerManager = VideoPlayerManager.getInstance();
        if (videoPlayerManager != null) {
            videoPlayerManager.unsubscribePubNubChannel();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on each resume, but only loads when no post is held yet, as after a cache miss in
        // onCreate.
        if (feedPost == null) {
            timber.log.Timber.w("feedbean == null", new Object[0]);
            loadPost();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // The explain popup needs both window focus and the launch flag. The flag is cleared
        // first, so later focus changes do not show the popup again.
        if (hasFocus) {
            if (showSuperstarExplain) {
                showSuperstarExplain = false;

                SysApplication.getInstance().setFirstLike(false);
                FeedUtils.createBoostExplainPopup(this, v -> {
                    showBoostPopup();
                });
            }
        }
    }

    @Override
    public void onRefresh() {
        // A pull-to-refresh reuses loadPost. Because the swipe spinner is already showing,
        // loadPost skips the blocking dialog.
        loadPost();
    }

    public final void loadPost() {
        // A second call while a request is in flight returns at once, so repeated pulls or resumes
        // send only one request.
        if (isLoading) {
            return;
        }
        isLoading = true;

        // The modal dialog is only for loads the user did not start by pulling; pull-to-refresh
        // keeps its own spinner instead.
        if (!swipeRefreshLayout.isRefreshing()) {
            setLoading(true);
        }

        ServiceManager.getInstance().getFeedPost(postId, new ApiCallback() {
            @Override
            public void onSuccess(Object object) {
                // A success payload that is not a post response is routed to onError, so it also
                // ends with the deleted-post toast and finish.
                if (object instanceof FeedGetPostResponse) {
                    FeedPost one = ((FeedGetPostResponse) object).getData();

                    FeedPostItem item = new FeedPostItem(one);
                    setLoading(false);
                    // No views are updated in this callback. feedPost is set first so handlers see
                    // the new item, and then the item goes to the shared manager with selectPost.
                    // bindPost, the method that fills the views, is the observer of that manager's
                    // selected-post stream.
                    feedPost = item;
                    SysApplication.getInstance().getDalbeViaManager().selectPost(item);
                    swipeRefreshLayout.setRefreshing(false);
                    // isLoading is cleared last in both callbacks, after the dialog and spinner
                    // are put away, so a refresh triggered meanwhile is still refused.
                    isLoading = false;
                } else {
                    onError(object);
                }
            }

            @Override
            public void onError(Object object) {
                // Each failure is shown as the post-deleted message and closes the screen; there
                // is no retry path here.
                setLoading(false);
                swipeRefreshLayout.setRefreshing(false);
                isLoading = false;

                CommonHelper.makeToastFromResource(NotzzSinglePageActivity.this, R.string.DisplayPostDeletedStatus,
                    Toast.LENGTH_SHORT).show();
                finish();
            }
        });
    }

    @Override
    public void onClick(final View v) {
        if (feedPost == null) {
            return;
        }

        // The lock flag and id are captured once for the analytics params. The deferred lambdas
        // below read the feedPost field when they run, which after a login prompt may be well
        // after this tap.
        final boolean isMe = feedPost.isLocked();
        final long postId = feedPost.getPostId();

        switch (v.getId()) {
            // Share logs the tap before the login and lock gate, then shares only when the post
            // has a non-empty shared URL.
            case R.id.feed_share_social_image: {
                EventParams shareParams = new EventParams();
                shareParams.setPostDetails(feedPost);
                SysApplication.getInstance().getAnalyticsClient().sendEventToActiveTracker("FeedPostShareTap", shareParams);
                handleBoostAfterLogin(feedPost, () -> {
                    String sharedUrl = feedPost.getSharedUrl();
                    if (TextUtils.isEmpty(sharedUrl)) {
                        return;
                    }

                    FeedUtils.shareText(this, sharedUrl);
                });
                break;
            }
            case R.id.more_image: {
                handleBoostAfterLogin(feedPost, () -> {
                    final FeedPostItem target = feedPost;

                    // itemIds and items are parallel lists: row i of the dialog maps to
                    // itemIds.get(i). Example: with a shared URL and a signed-in artist they hold
                    // CopyPostLink and PostActionMoreDeletePost, so which=1 runs the delete
                    // branch. Without a URL the delete entry sits at index 0.
                    final List<Integer> itemIds = new ArrayList<>();
                    final List<String> items = new ArrayList<>();

                    if (!TextUtils.isEmpty(target.getSharedUrl())) addMenuItem(itemIds, items, R.string.CopyPostLink);

                    // Signed-in artists get delete and everyone else gets report, so the menu has
                    // one or two entries.
                    if (SysApplication.getInstance().isArtistAndLoggedIn()) {
                        addMenuItem(itemIds, items, R.string.PostActionMoreDeletePost);
                    } else {
                        addMenuItem(itemIds, items, R.string.PostActionMoreReportPost);
                    }

                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder
                        .setTitle(null)
                        .setItems(items.toArray(new CharSequence[items.size()]), (dialog, which) -> {
                               timber.log.Timber.d("item: " + items.get(which), new Object[0]);

                               EventParams params = new EventParams();
                               params.setPostIdLong(target.getPostId());
                               params.setPostDetails(target);

                               // String resource ids double as action keys, which is why
                               // addMenuItem stores each id next to its text.
                               switch (itemIds.get(which)) {
                                   case R.string.CopyPostLink:
                                       params.setAction("copy");
                                       SysApplication.getInstance().getAnalyticsClient().logEvent("FeedPostMoreSheetTap", params);

                                       // The copy and its confirmation toast happen only when the
                                       // system service resolves to a ClipboardManager.
                                       Object objClipboard = getSystemService(Context.CLIPBOARD_SERVICE);
                                       if (objClipboard instanceof ClipboardManager) {
                                           ClipboardManager clipMan = (ClipboardManager) objClipboard;
                                           ClipData clip = ClipData.newPlainText("Copy link", target.getSharedUrl());
                                           clipMan.setPrimaryClip(clip);

                                           CommonHelper.makeCustomToast(NotzzSinglePageActivity.this, getResources().getText(R.string.CopyPostLinkToast), Toast.LENGTH_SHORT).show();
                                       }

                                       break;
                                   case R.string.PostActionMoreReportPost:
                                       params.setAction("report");
                                       // Report does not log here; the params go to the
                                       // block-reason dialog instead.
                                       CommonHelper.showBlockReasonDialog(this, "FeedPostMoreSheetTap", params);

                                       break;
                                   case R.string.PostActionMoreDeletePost:
                                       params.setAction("delete");
                                       SysApplication.getInstance().getAnalyticsClient().logEvent("FeedPostMoreSheetTap", params);

                                       deletePost();

                                       break;
                               }
                               dialog.dismiss();
                           }
                        );

                    AlertDialog dialog = builder.create();
                    dialog.setCanceledOnTouchOutside(true);
                    CommonHelper.showDialogSafely(dialog);
                });
                break;
            }
            // Caption and comment area share one handler that opens the detail screen with
            // zoomVideoToSmall set.
            case R.id.caption:
            case R.id.notzz_comment_layout_linear: {
                handleBoostAfterLogin(feedPost, () -> {
                    MacroMap args = new MacroMap();
                    args.put("zoomVideoToSmall", true);

                    ActionTabNames.openPostDetail(this, feedPost, args);
                });
                break;
            }
            // The comment bubble logs its tap first, so it is recorded even when the login or lock
            // gate stops the action.
            case R.id.notzz_edit_comment_layout: {
                EventParams bubbleParams = new EventParams();
                bubbleParams.setPostIdLong(postId);
                bubbleParams.setLock(isMe);
                bubbleParams.setConstraintType(feedPost);
                SysApplication.getInstance().getAnalyticsClient().logEvent("FeedPostBubbleTap", bubbleParams);

                handleBoostAfterLogin(feedPost, () -> {
                    MacroMap args = new MacroMap();
                    args.put("zoomVideoToSmall", true);

                    ActionTabNames.openPostDetail(this, feedPost, args);
                });
                break;
            }
            case R.id.tvGo: {
                handleBoostAfterLogin(feedPost, () -> {
                    String deepLink = feedPost.getDeepLink();
                    EventParams ctaParams = new EventParams();
                    ctaParams.setPostIdLong(postId);
                    ctaParams.setLock(isMe);
                    ctaParams.setProperty("url", deepLink);
                    ctaParams.setConstraintType(feedPost);
                    SysApplication.getInstance().getAnalyticsClient().logEvent("FeedPostCTATap", ctaParams);

                    // The link is read twice: deepLink decides the branch and is logged, and
                    // finalDeepLink is the one opened. A link that passes neither check does
                    // nothing after the analytics event.
                    if (FeedUtils.isHttpUrl(deepLink)) {
                        String finalDeepLink = feedPost.getDeepLink();
                        if (!TextUtils.isEmpty(finalDeepLink) && finalDeepLink.startsWith("Http")) {
                            finalDeepLink = finalDeepLink.replaceFirst("Http", "http");
                        }
                        timber.log.Timber.d("getFinalDeepLink - deeplink: " + finalDeepLink, new Object[0]);
                        ActionTabNames.openUrl(this, Uri.parse(finalDeepLink));
                    } else if (FeedUtils.isQuaraDorDeeplink(deepLink)) {
                        timber.log.Timber.d("deepLink: " + deepLink, new Object[0]);
                        ActionTabNames.openDeeplink(this, ActionTabNames.parseDeeplink(deepLink), InstallSource.organic);
                    }
                });
                break;
            }
            // The own-star bar, the star button and the artist icon each log their own event, then
            // all three end in boostOrLogin behind the same gate.
            case R.id.my_star_layout: {
                EventParams barParams = new EventParams();
                barParams.setPosition(postId, isMe, FanSlot.SELF);
                barParams.setConstraintType(feedPost);
                SysApplication.getInstance().getAnalyticsClient().logEvent("FeedPostBarTap", barParams);

                handleBoostAfterLogin(feedPost, this::boostOrLogin);
                break;
            }
            case R.id.notzz_like_layout: {
                EventParams starParams = new EventParams();
                starParams.setPostIdLong(postId);
                starParams.setLock(isMe);
                starParams.setProperty("boostcount", feedPost.getMe().getBoosted());
                starParams.setConstraintType(feedPost);
                SysApplication.getInstance().getAnalyticsClient().logEvent("FeedPostStarTap", starParams);

                handleBoostAfterLogin(feedPost, this::boostOrLogin);
                break;
            }
            case R.id.notzz_artist_icon: {
                EventParams portraitParams = new EventParams();
                portraitParams.setPostIdLong(postId);
                portraitParams.setLock(isMe);
                portraitParams.setConstraintType(feedPost);
                SysApplication.getInstance().getAnalyticsClient().logEvent("FeedPostPortraitTap", portraitParams);

                handleBoostAfterLogin(feedPost, this::boostOrLogin);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Null lists are ignored. Otherwise the text and its id are appended together, so the two
     * lists stay index-aligned.
     */
    public final void addMenuItem(final List<Integer> itemIds, final List<String> items, int stringId) {
        if (itemIds == null || items == null) {
            return;
        }

        items.add(getString(stringId));
        itemIds.add(stringId);
    }

    public final void bindPost(final FeedPostItem data) {
        // The selected-post stream is shared, so a post with another id leaves this screen
        // untouched. resetSameFlag at the end runs whether or not the post matched.
        if (data != null && data.getPostId().equals(postId)) {
            feedPost = data;

            if (feedPost.isVideo()) {
                // The media area is rebuilt on each matching bind: removeAllViews drops the
                // previous layout before the freshly inflated one is added.
                View view = LayoutInflater.from(this).inflate(R.layout.feed_item_video, null);
                rlMediaContent.removeAllViews();
                rlMediaContent.addView(view);

                videoLayout = (AspectRatioFrameLayout) view.findViewById(R.id.video_layout);
                videoThumbnail = view.findViewById(R.id.video_thumbnail);
                videoProgressBar = view.findViewById(R.id.video_progress_bar);

                Zoomy.Builder builder = null;
                // The tap and double-tap builder is skipped for stream URLs, autoplay, and member
                // or paid locks, so showVideoThumbnail then gets a null builder.
                boolean shouldHideHeart = ActionTabNames.isStreamUrl(feedPost.getVideoUrl()) || SysApplication.switchVideoPlayOnStart
                                              || feedPost.isMemberLocked() || feedPost.isPaidLocked();
                if (!shouldHideHeart) {
                    builder = buildShiningConfig(false, view.findViewById(R.id.video_notzz_like_shining_image), videoThumbnail);
                }

                FeedViewBinder.instance.showVideoThumbnail(feedPost, this, feedPost.getMultimedia().getMediaPhotoUrl(),
                    videoLayout, videoThumbnail, videoProgressBar, view, builder);

                // A signed-in artist can long-press either the thumbnail or the player frame to
                // open the delete confirmation.
                if (SysApplication.getInstance().isArtistAndLoggedIn()) {
                    videoThumbnail.setOnLongClickListener(ve -> {
                        deletePost();
                        return true;
                    });
                    videoLayout.setOnLongClickListener(ve -> {
                        deletePost();
                        return true;
                    });
                }

                // Plain taps on the video go through onMediaTap, which tells single taps from
                // double taps by timing.
                videoLayout.setOnClickListener(v -> {
                    onMediaTap(view.findViewById(R.id.video_notzz_like_shining_image));
                });
                videoThumbnail.setOnClickListener(v -> {
                    onMediaTap(view.findViewById(R.id.video_notzz_like_shining_image));
                });

                // autoPlay
                if (SysApplication.switchVideoPlayOnStart) {
                    // Autoplay clears the frame and reuses the manager's video view for this post
                    // id. Once prepared, the video starts muted and subscribes the channel; on
                    // completion it resets and unsubscribes.
                    videoLayout.setVisibility(View.VISIBLE);
                    videoLayout.removeAllViews();
                    final VideoPlayerManager videoPlayerManager = VideoPlayerManager.getInstance();
                    videoPlayerManager.liveChannelName = feedPost.getLiveChannelName();
                    final EscapeVideoView videoView = videoPlayerManager.getVideoViewForFeed(feedPost.getPostId());
                    videoView.setOnPreparedListener(() -> {
                        timber.log.Timber.d("setOnPreparedListener", new Object[0]);
                        videoView.updateLoadingState(false, videoThumbnail, videoProgressBar, videoLayout);
                        videoView.startVideo();
                        videoPlayerManager.setMuted(true);
                        videoPlayerManager.subscribePubNubChannel();
                    });
                    videoView.setOnCompletionListener(() -> {
                        timber.log.Timber.d("setOnCompletionListener", new Object[0]);

                        videoView.resetVideo();
                        videoPlayerManager.unsubscribePubNubChannel();
                    });
                    videoView.setOnErrorListener(NotzzSinglePageActivity::onVideoError);

                    // An Android view can have only one parent, so the reused video view is
                    // detached from its previous parent before being added here. addView would
                    // throw otherwise.
                    ViewGroup parent = (ViewGroup) videoView.getParent();
                    if (parent != null) {
                        parent.removeView(videoView);
                    }
                    videoLayout.addView(videoView);
                    // The loading state is shown before the URI is set, and the prepared callback
                    // clears it again.
                    videoView.updateLoadingState(true, videoThumbnail, videoProgressBar, videoLayout);

                    String videoUrl = feedPost.getVideoUrl();
                    if (!TextUtils.isEmpty(videoUrl)) {
                        videoView.setVideoURI(Uri.parse(videoUrl));
                    }
                }

                // Unlocked videos also get a second builder that carries the post id. This one is
                // registered directly rather than handed to the binder.
                if (!feedPost.isMemberLocked() && !feedPost.isPaidLocked()) {
                    buildShiningConfig(true, view.findViewById(R.id.video_notzz_like_shining_image), videoLayout).register();
                }
            } else {
                View view = LayoutInflater.from(this).inflate(R.layout.feed_item_image, null);
                rlMediaContent.removeAllViews();
                rlMediaContent.addView(view);

                String mediaUrl = null;
                if (feedPost.getMultimedia() != null) {
                    mediaUrl = feedPost.getMultimedia().getMediaPhotoUrl();
                }
                // Images are laid out only for URLs starting with http. Otherwise the inflated
                // layout keeps its default size and gets no listeners.
                if (mediaUrl != null && mediaUrl.startsWith("http")) {
                    // Width is the shorter screen side, and height follows the post's aspect
                    // ratio, truncated to int. Example: 1080 px and a ratio of 1.25 give 1080 by
                    // 1350.
                    ViewGroup.LayoutParams lp = view.getLayoutParams();
                    lp.width = SysApplication.getInstance().getMinScreenDimension();
                    lp.height = (int) (SysApplication.getInstance().getMinScreenDimension() * FeedUtils.getMediaAspectRatio(feedPost));
                    view.setLayoutParams(lp);

                    Zoomy.Builder builder = buildShiningConfig(false, view.findViewById(R.id.notzz_like_shining_image), view);
                    FeedViewBinder.instance.setMainImage(mediaUrl, feedPost, view, builder);

                    if (SysApplication.getInstance().isArtistAndLoggedIn()) {
                        view.setOnLongClickListener(v1 -> {
                            deletePost();
                            return true;
                        });
                    }

                    view.setOnClickListener(v -> {
                        onMediaTap(view.findViewById(R.id.notzz_like_shining_image));
                    });
                }
            }

            String msg = "initData(): " + feedPost;
            timber.log.Timber.d(msg, new Object[0]);

            // Debug builds show the post id and type in place of the timestamp
            if (SysApplication.getInstance().isSyncing()) {
                // While isSyncing() is true, the time line gets the id and type, and a tap on it
                // goes to ToastClickListener with the video URL when one exists.
                tvPostTime.setText(String.valueOf(feedPost.getPostId().longValue()) + "  " + feedPost.getPostType().toString());
                tvPostTime.setVisibility(View.VISIBLE);
                String videoUrl = feedPost.getVideoUrl();
                if (!TextUtils.isEmpty(videoUrl)) {
                    tvPostTime.setOnClickListener(new ToastClickListener(videoUrl));
                }
            }

            populateFans(feedPost);

            FeedViewBinder.instance.bindMyInfo(feedPost.getMe().getBoosted(), ivMyAvatar, ivMyBadge, tvMyStar, ivStar);

            FeedViewBinder.instance.bindArticleHeader(feedPost.getContext().getMessage(), feedPost.getContext().getMacroArguments(), feedPost.isLocked(), feedPost.getPinned(),
                tvAuthorName, tvArticle);

            // Paid takes precedence over locked: a paid post shows the paid icon, a locked one the
            // lock icon, and any other post hides the badge.
            int drawableInt = R.drawable.ico_feed_lock;
            int visibility = View.GONE;
            if (feedPost.isPaid()) {
                drawableInt = R.drawable.ico_feed_paid;
                visibility = View.VISIBLE;
            } else if (feedPost.isLocked()) {
                visibility = View.VISIBLE;
            }

            ivArtistBadge.setImageResource(drawableInt);
            ivArtistBadge.setVisibility(visibility);
            // Pinned posts show a fixed label instead of the time elapsed since creation.
            if (feedPost.getPinned()) {
                tvPostTime.setText(R.string.PinnedPostTimestamp);
            } else {
                tvPostTime.setText(ActionTabNames.formatTimeAgo(System.currentTimeMillis(), feedPost.getCreatedAt().getMillis(), false));
            }

            // The go button appears only for links passing isEscapeOrHttpUrl. Its background fades
            // over 300 ms, and the ARGB evaluator blends each colour channel rather than
            // interpolating the colour as one plain integer.
            if (FeedUtils.isEscapeOrHttpUrl(feedPost.getDeepLink())) {
                tvGo.setVisibility(View.VISIBLE);
                ivDalbeViaBadge.setVisibility(FeedUtils.isDalbeViaDeeplink(feedPost.getDeepLink()) ? View.VISIBLE : View.GONE);
                // animate the button background color
                ObjectAnimator anim = ObjectAnimator.ofInt(tvGo, "backgroundColor", ContextCompat.getColor(this, R.color.color_go_start), ContextCompat.getColor(this, R.color.color_go_end));
                anim.setDuration(300);
                anim.setEvaluator(new ArgbEvaluator());
                anim.start();
            } else {
                ivDalbeViaBadge.setVisibility(View.GONE);
                tvGo.setVisibility(View.GONE);
            }

            // The comment rows, star count and share icon are refreshed on each matching bind. The
            // share icon hides when there is no shared URL, matching the early return in the share
            // handler.
            FeedViewBinder.instance.bindComments(feedPost.getTopComments(), feedPost.getEngagementCount(), linearComment, tvCommentCount, this);
            tvStarCount.setText(String.valueOf(feedPost.getSuperstarCount()));

            ivShare.setVisibility(TextUtils.isEmpty(feedPost.getSharedUrl()) ? View.GONE : View.VISIBLE);

            // Translation
            translateTextView.setVisibility(View.GONE);
            // The translate view is hidden first. When translation is not allowed but the post has
            // top comments, the same view becomes a link to the detail screen instead.
            if (SysApplication.getInstance().getBillingHelper().isTranslationAllowed(-1L, true, feedPost.getContext().getLocale(),
                FeedTranslator.FeedSource.FEED_POST)) {
                FeedViewBinder.instance.bindTranslate(feedPost, translateTextView, pbTranslate, tvAuthorName, tvArticle);
            } else if (feedPost.getTopComments().size() > 0) {
                final FeedPostItem feed = feedPost;
                timber.log.Timber.v("setupViewAllComments - postId: " + feed.getPostId(), new Object[0]);
                translateTextView.setVisibility(View.VISIBLE);
                translateTextView.setText(R.string.PostSeparatorText);
                translateTextView.setOnClickListener(v -> {
                    handleBoostAfterLogin(feed, () -> {
                        MacroMap args = new MacroMap();
                        args.put("zoomVideoToSmall", true);

                        ActionTabNames.openPostDetail(this, feed, args);
                    });
                });
            }
        }
        SysApplication.getInstance().getDalbeViaManager().resetSameFlag();
    }

    /**
     * A second tap within 250 ms boosts, a single tap opens the post.
     *
     * @param v the shining view shown on boost
     */
    public final void onMediaTap(final View v) {
        // Example: taps at 0 ms and 180 ms flash the shining view and boost. A lone tap opens the
        // detail screen once the 250 ms timer fires and finds the flag still set.
        if (tapPending) {
            // Double tap event.
            tapPending = false;

            handleBoostAfterLogin(feedPost, () -> flashView(v));
        } else {
            tapPending = true;
            // The timer only checks the flag, so a second tap that cleared it cancels the
            // single-tap action without stopping the timer.
            new DelayTask(() -> {
                // Do a single tap only if double tap was not triggered.
                if (tapPending) {
                    // Reset the tap pending
                    tapPending = false;

                    handleBoostAfterLogin(feedPost, () -> {
                        ActionTabNames.openPostDetail(NotzzSinglePageActivity.this, feedPost, null);
                    });
                }
            }).execute(250);
        }
    }

    public final void flashView(View view) {
        // The shining view stays visible for one second while the first boost is sent.
        view.setVisibility(View.VISIBLE);
        new DelayTask(() -> view.setVisibility(View.GONE)).execute(1000);

        doFirstBoost();
    }

    /**
     * Builds a Zoomy config for a media view without registering it. A tap opens the detail
     * screen, a double tap flashes and boosts, a pinch logs an event, and a signed-in artist gets
     * long-press delete. Callers either pass the builder to a binder or call register themselves.
     */
    public final Zoomy.Builder buildShiningConfig(final boolean attachPostId, final View shining, final View mainView) {
        Zoomy.Builder builder = new Zoomy.Builder(this);
        builder.target(mainView);
        builder.animateZooming(false);

        TapListener tapListener = view -> handleBoostAfterLogin(feedPost, () -> ActionTabNames.openPostDetail(this, feedPost, null));
        builder.tapListener(tapListener);

        DoubleTapListener doubleTapListener = view -> handleBoostAfterLogin(feedPost, () -> flashView(shining));
        builder.doubleTapListener(doubleTapListener);

        ZoomListener zoomListener = new ZoomListener() {
            @Override
            public void onViewEndedZooming(View view) {
                timber.log.Timber.d("View ended zooming", new Object[0]);
            }

            @Override
            public void onViewStartedZooming(View view) {
                timber.log.Timber.d("View started zooming", new Object[0]);
                EventParams pinchParams = new EventParams();
                pinchParams.setPostDetails(feedPost);
                SysApplication.getInstance().getAnalyticsClient().logEvent("FeedPostPinch", pinchParams);
            }

            @Override
            public void onZoomStarted() {
                // Pull-to-refresh is disabled while a zoom lasts and re-enabled when it ends, so
                // the zoom gesture cannot start a reload.
                swipeRefreshLayout.setEnabled(false);
            }

            @Override
            public void onZoomEnded() {
                swipeRefreshLayout.setEnabled(true);
            }
        };
        builder.zoomListener(zoomListener);

        // Only the builder registered directly for unlocked videos asks for the post id, and
        // feedPost must be set at that point.
        if (attachPostId) {
            builder.setFeedId(feedPost.getPostId().longValue());
        }

        if (SysApplication.getInstance().isArtistAndLoggedIn()) {
            LongPressListener longClickListener = view -> deletePost();
            builder.longPressListener(longClickListener);
        }
        return builder;
    }

    public void setMyStarCount(int total) {
        // Negative totals are shown as 0, and the star icon is selected only for a positive count.
        if (total < 0) {
            total = 0;
        }
        tvMyStar.setText(ActionTabNames.formatCount(total));
        ivStar.setSelected(total > 0);
    }

    public final void deletePost() {
        if (feedPost == null) {
            return;
        }

        // Confirming reads feedPost again at that moment and ignores ids of 0 or less with a
        // warning. It then shows a non-cancelable progress dialog, which DeleteNotzzTask receives
        // together with the id.
        CommonHelper.showTitledTwoButtonDialog(this, null, getString(R.string.feed_delete_confirm),
            getString(R.string.cancel), getString(R.string.DeletePostDBDelete),
            new ConfirmDialogListener() {
                @Override
                public void onConfirm() {
                    final FeedPostItem feedDetail = feedPost;
                    if (feedDetail != null) {
                        long feedId = feedDetail.getPostId();
                        if (feedId <= 0) {
                            String msg = "deleteNotzzPost: feedId = " + feedId;
                            timber.log.Timber.w(msg, new Object[0]);
                            return;
                        }
                        final ProgressDialog dialog = new ProgressDialog(NotzzSinglePageActivity.this);
                        dialog.setMessage(getString(R.string.feed_delete_confirm));
                        dialog.setIndeterminate(true);
                        dialog.setCancelable(false);
                        CommonHelper.showDialogSafely(dialog);

                        DeleteNotzzTask deleteNotz = new DeleteNotzzTask(NotzzSinglePageActivity.this, dialog);
                        deleteNotz.execute(feedId);
                    }
                }

                @Override
                public void onFailure() {
                }
            }).show();
    }

    /**
     * Logs the error and returns false for any video error.
     */
    public static boolean onVideoError(Exception exception) {
        timber.log.Timber.d("setOnErrorListener", new Object[0]);
        return false;
    }

    /**
     * When signed in, the action runs now through the lock checks. When signed out, the same
     * check-and-run is stored as the pending action and the login prompt opens; the lock state is
     * then read when that pending action runs, not at this tap.
     */
    public final void handleBoostAfterLogin(FeedPostItem feed, CompletionListener callback) {
        if (SysApplication.isLoggedIn) {
            handleBoostAction(feed, callback);
            return;
        }
        setPendingAction(() -> handleBoostAction(feed, callback));
        ActionTabNames.showLoginPrompt(this, ServiceManager.SourceType.TYPE_FEED_CONTENT, null);
    }

    public final void handleBoostAction(FeedPostItem feed, CompletionListener callback) {
        // Paid lock is checked before member lock, so a post with both asks to unlock. The
        // callback runs only for posts with neither lock.
        if (feed.isPaidLocked()) {
            SysApplication.getInstance().confirmUnlockPost(this, feed);
        } else if (feed.isMemberLocked()) {
            ActionTabNames.showUpgradePrompt(this, ServiceManager.SourceType.TYPE_NONE);
        } else if (callback != null) {
            callback.onComplete();
        }
    }

    public final void populateFans(FeedPostItem feed) {
        // A null list counts as empty. Example: five superstars give three fan rows plus the more
        // row, four children in all. No superstars give an empty board with no more row.
        List<SuperStarBean> topSuperstars = feed.getSuperStars();
        int superstarSize = topSuperstars == null ? 0 : topSuperstars.size();

        starboard.removeAllViews();

        int numFansToShow = superstarSize > 3 ? 3 : superstarSize;
        for (int i = 0; i < numFansToShow; i++) {
            View view = LayoutInflater.from(this).inflate(R.layout.feed_item_fans, null);
            starboard.addView(view);

            SuperStarBean bean = topSuperstars.get(i);

            ImageView fanIcon = view.findViewById(R.id.fan_icon);
            ImageView subIcon = view.findViewById(R.id.sub_icon);
            TextView fanStarCount = view.findViewById(R.id.fan_star_count);
            ImageView starIcon = view.findViewById(R.id.star);
            TextView fanName = view.findViewById(R.id.fan);

            FeedViewBinder.instance.bindFanView(fanIcon, subIcon, fanStarCount, starIcon, fanName, i, bean);

            // Each row's slot matches its index, so analytics and the mention in onFanTap know
            // which of the first three rows was tapped.
            switch (i) {
                case 0: {
                    view.setOnClickListener(v -> onFanTap(feed, FanSlot.FAN1, bean));
                    break;
                }
                case 1: {
                    view.setOnClickListener(v -> onFanTap(feed, FanSlot.FAN2, bean));
                    break;
                }
                case 2: {
                    view.setOnClickListener(v -> onFanTap(feed, FanSlot.FAN3, bean));
                    break;
                }
            }
        }

        if (starboard.getChildCount() > 0) {
            View view = LayoutInflater.from(this).inflate(R.layout.feed_item_fans_more, null);
            // In right-to-left layouts the more row is turned 180 degrees, flipping its contents
            // to point the other way.
            if (SysApplication.getInstance().isRtlLayout()) {
                view.setRotation(180);
            }
            starboard.addView(view);

            view.setOnClickListener(v -> {
                EventParams moreParams = new EventParams();
                moreParams.setPosition(feed.getPostId(), feed.isLocked(), FanSlot.MORE);
                moreParams.setConstraintType(feed);
                SysApplication.getInstance().getAnalyticsClient().logEvent("FeedPostBarTap", moreParams);

                handleBoostAfterLogin(feed, () -> {
                    SysApplication.getInstance().getAnalyticsClient().logEvent("Superstar_Board");
                    ActionTabNames.openSuperstarBoard(this, feed);
                });
            });
        }
    }

    public void setPendingAction(CompletionListener pendingAction) {
        this.pendingAction = pendingAction;
    }

    /**
     * Boost or login
     */
    public final void boostOrLogin() {
        // Same signed-out path as handleBoostAfterLogin, but without the lock checks. Its callers
        // in this class reach it only after handleBoostAfterLogin has passed.
        if (SysApplication.isLoggedIn) {
            doFirstBoost();
        } else {
            setPendingAction(this::doFirstBoost);
            ActionTabNames.showLoginPrompt(this, ServiceManager.SourceType.TYPE_FEED_CONTENT, null);
        }
    }

    /**
     * Boost or show boost popup
     */
    public final void doFirstBoost() {
        // A boosted count of 0 sends a single boost directly; any other value opens the popup for
        // further boosts. feedPost must be non-null.
        int boostState = feedPost.getMe().getBoosted();
        if (boostState == 0) {
            timber.log.Timber.v("doFirstBoost()", new Object[0]);
            BoostManager2.getInstance().boostUser(getBoostState(feedPost.getPostId(), 0), 1, new NotzzPageEventListener(this));
        } else {
            showBoostPopup();
        }
    }

    /**
     * The bean is keyed by slot 0, post id and user id, and a miss creates, initialises and caches
     * one. Either way its superstarCount is overwritten with state, so the cached entry itself
     * changes. Example: doFirstBoost passes 0, and showBoostPopup passes the user's current boost
     * count.
     */
    public final SuperStarBean getBoostState(long postId, int state) {
        // Reuse the cached entry if there is one
        SuperStarBean bean = SysApplication.getInstance().getFeedItem(0, postId, SysApplication.userId);
        if (bean == null) {
            bean = new SuperStarBean();
            bean.postId = postId;
            bean.userId = SysApplication.userId;
            bean.init();
            SysApplication.getInstance().putFeedItem(0, postId, SysApplication.userId, bean);
        }
        bean.superstarCount = state;
        return bean;
    }

    /**
     * Same steps as the focus handler, without the launch-intent flag.
     */
    public final void showBoostPopupOnce() {
        SysApplication.getInstance().setFirstLike(false);
        FeedUtils.createBoostExplainPopup(NotzzSinglePageActivity.this, v -> {
            showBoostPopup();
        });
    }

    /**
     * Static entry for the listener code. It refreshes the total, the fan board and the user's own
     * count from feedPost, which must be non-null.
     */
    public static void refreshStarCounts(final NotzzSinglePageActivity activity) {
        activity.tvStarCount.setText(String.valueOf(activity.feedPost.getSuperstarCount()));
        activity.populateFans(activity.feedPost);
        activity.setMyStarCount(activity.feedPost.getMe().getBoosted());
    }

    public final void setLoading(boolean isLoading) {
        // Only one dialog exists at a time, so a true call while one is referenced does nothing. A
        // false call dismisses and forgets the dialog only if it is showing.
        if (isLoading) {
            if (loadingDialog == null) {
                loadingDialog = new ProgressDialog(this);
                loadingDialog.setMessage(getString(R.string.list_footer_loading));
                loadingDialog.setCanceledOnTouchOutside(false);
                CommonHelper.showDialogSafely(loadingDialog);
            }
        } else if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * Static wrappers let the anonymous listeners in showBoostPopup call instance methods through
     * an explicit activity reference.
     */
    public static void setLoadingFor(final NotzzSinglePageActivity activity, boolean isLoading) {
        activity.setLoading(isLoading);
    }

    public static void showBoostPopupFor(final NotzzSinglePageActivity activity) {
        activity.showBoostPopup();
    }

    public final void showBoostPopup() {
        if (feedPost == null) {
            return;
        }

        // A showing popup is reused and re-bound with fresh counts, so calls from onProgress
        // update it in place; otherwise a new popup is created.
        if (boostPopup == null || !boostPopup.isShowing()) {
            boostPopup = FeedUtils.createBoostOptionPopup(this);
        }

        // Three listeners go to the popup: one for the top-star boost, one for the coin tier and a
        // general one. A zero or negative top-star count or coin tier passes null for that
        // button's listener.
        int userState = feedPost.getMe().getBoosted();
        SuperStarBean starArtist = FeedUtils.getFirstSuperstar((BoostInfo) feedPost);
        int firstStarBoosts = FeedUtils.calcBoostTopStars(starArtist, SysApplication.userId, userState);
        int coinsLeft = FeedUtils.getBoostTier();
        BoostManager2.getInstance().bindPopupButtons(this, getBoostState(feedPost.getPostId(), userState), boostPopup, firstStarBoosts,
            firstStarBoosts <= 0 ? null : new EventListener() {

                @Override
                public void onEvent(UiEvent event, HashMap<String, Object> params) {
                    // Ordinals are routed alike in all three listeners, except that the coin-tier
                    // listener has no case 7 and only the general one logs case 2. In case 8 the
                    // popup is shown again when the params carry isNoCredit.
                    switch (event.ordinal()) {
                        case 3:
                            SysApplication.getInstance().getAnalyticsClient().logEvent("FeedPostBoostMenuItemTap", params);
                            setLoadingFor(NotzzSinglePageActivity.this, true);
                            break;
                        case 6:
                            setLoadingFor(NotzzSinglePageActivity.this, false);
                            break;
                        case 7:
                            setLoadingFor(NotzzSinglePageActivity.this, true);
                            break;
                        case 8:
                            if (params != null && params.containsKey("isNoCredit")) {
                                showBoostPopupFor(NotzzSinglePageActivity.this);
                            }

                            setLoadingFor(NotzzSinglePageActivity.this, false);
                            break;
                        default:
                            break;
                    }
                }

                // After a boost, the counts and fan board refresh, the popup is re-bound, a toast
                // confirms the boost and the loading dialog closes.
                @Override
                public void onProgress(int numBoosts) {
                    // Update superstar list
                    refreshStarCounts(NotzzSinglePageActivity.this);

                    // Show boost pop again
                    showBoostPopup();

                    CommonHelper.makeToastFromResource(NotzzSinglePageActivity.this, R.string.boost_completed_to_first,
                        Toast.LENGTH_SHORT).show();

                    setLoading(false);
                }
            }, coinsLeft, coinsLeft <= 0 ? null : new EventListener() {
                @Override
                public void onEvent(final UiEvent event, final HashMap<String, Object> params) {
                    switch (event.ordinal()) {
                        case 3:
                            SysApplication.getInstance().getAnalyticsClient().logEvent("FeedPostBoostMenuItemTap", params);
                            setLoadingFor(NotzzSinglePageActivity.this, true);
                            break;
                        case 6:
                            setLoadingFor(NotzzSinglePageActivity.this, false);
                            break;
                        case 8:
                            if (params != null && params.containsKey("isNoCredit")) {
                                showBoostPopupFor(NotzzSinglePageActivity.this);
                            }

                            setLoadingFor(NotzzSinglePageActivity.this, false);
                            break;
                        default:
                            break;
                    }
                }

                @Override
                public void onProgress(int numBoosts) {
                    // update superstar list
                    refreshStarCounts(NotzzSinglePageActivity.this);

                    // Show boost pop again
                    showBoostPopup();

                    CommonHelper.makeToastFromResource(NotzzSinglePageActivity.this, R.string.boost_completed,
                        Toast.LENGTH_SHORT).show();

                    setLoading(false);
                }
            }, new EventListener() {
                @Override
                public void onEvent(UiEvent event, HashMap<String, Object> params) {
                    switch (event.ordinal()) {
                        case 2:
                            SysApplication.getInstance().getAnalyticsClient().logEvent("FeedPostBoostMenuItemPress", params);
                            break;
                        case 3:
                            SysApplication.getInstance().getAnalyticsClient().logEvent("FeedPostBoostMenuItemTap", params);
                            setLoadingFor(NotzzSinglePageActivity.this, true);
                            break;
                        case 6:
                            setLoadingFor(NotzzSinglePageActivity.this, false);
                            break;
                        case 7:
                            setLoadingFor(NotzzSinglePageActivity.this, true);
                            break;
                        case 8:
                            if (params != null && params.containsKey("isNoCredit")) {
                                showBoostPopupFor(NotzzSinglePageActivity.this);
                            }

                            setLoadingFor(NotzzSinglePageActivity.this, false);
                            break;
                        default:
                            break;
                    }
                }

                @Override
                public void onProgress(int numBoosts) {
                    // update superstar list
                    refreshStarCounts(NotzzSinglePageActivity.this);

                    // Show boost pop again
                    showBoostPopup();

                    // Example: numBoosts 1 uses the single-boost text, while 4 formats the N text
                    // with 4 and the currency name.
                    if (numBoosts == 1) {
                        CommonHelper.makeToastFromResource(NotzzSinglePageActivity.this, R.string.boost_completed_add_one,
                            Toast.LENGTH_SHORT).show();
                        setLoading(false);
                    } else {
                        String currencyMessage = String.format(getString(R.string.boost_completed_add_N), String.valueOf(numBoosts), getString(R.string.CurrencySuperstar));
                        CommonHelper.makeCustomToast(NotzzSinglePageActivity.this, currencyMessage, Toast.LENGTH_SHORT).show();
                        setLoading(false);
                    }
                }
            }
        );

        // The popup is anchored to this activity's window, at the bottom with no offset.
        final View contentView = getWindow().getDecorView();
        boostPopup.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Logs the tapped slot, then opens the detail screen. When a superstar is given, its id and
     * name go along as mention arguments; otherwise args is null.
     */
    public final void onFanTap(FeedPostItem feed, FanSlot fanSlot, final SuperStarBean superstar) {
        EventParams params = new EventParams();
        params.setPosition(feed.getPostId(), feed.isLocked(), fanSlot);
        params.setConstraintType(feed);
        SysApplication.getInstance().getAnalyticsClient().logEvent("FeedPostBarTap", params);

        handleBoostAfterLogin(feed, () -> {
            MacroMap args = null;
            if (superstar != null) {
                args = new MacroMap();
                args.put("mentionUserId", superstar.userId);
                args.put("mentionName", superstar.getName());
            }
            ActionTabNames.openPostDetail(this, feed, args);
        });
    }
}
