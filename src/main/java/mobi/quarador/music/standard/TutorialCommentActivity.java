/*
 * Shows one feed post's comment list, with a bottom input bar and a video area, and builds that
 * list from a post held by an application-wide manager. onCreate reads postId and commentId from
 * the intent and observes the manager's selected post, so setPostBean receives each selected post,
 * rebuilds the views and adapter, and works out the current user's own row. initViews prepares the
 * list, input and video state and seeds the comments from the post's top comments;
 * loadMoreComments puts older pages at the top, and cacheComments stores each author's newest
 * comment in an app-wide cache. onPause writes the merged, time-sorted comments back to the post
 * and selects it again. onResume and onConfigurationChanged restore the video, fullscreen and zoom
 * state, and event bus handlers react to zoom, boost and video size events.
 */
package mobi.quarador.music.standard;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;

import com.devbrackets.android.exomedia.ui.widget.VideoView;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.refresh.LoadMoreRecyclerView;

import app.analytics.CommonHelper;
import app.analytics.EventParams;
import app.analytics.InstallSource;
import app.analytics2.AnalyticsManager;
import app.api.ApiCallback;
import app.api.ServiceManager;
import app.listeners.BaseHeaderActivity;
import app.listeners.TutorialAnimatorListener;
import app.listeners.TutorialSwipeListener;
import app.listeners.TutorialTextWatcher;
import app.garreto.TorbetroPopup;
import app.event.BoostUpdateEvent;
import app.client.main.ui.event.ToggleZoomEvent;
import app.events.VideoSizeChangeEvent;
import app.dalbevia.adapter.ListBoostListenerAlt;
import app.dalbevia.adapter.TutorialCommentAdapter;
import app.boost.ActionTabNames;
import app.boost.BoostManager2;
import app.boost.FeedUtils;
import app.mention.MentionManager;
import app.model.FeedPostItem;
import app.model.SuperStarBean;
import app.video.VideoPlayerManager;

import quarador.android.a883.R;

import io.swagger.client.ApiException;
import io.swagger.client.feed.model.FeedComment;
import io.swagger.client.feed.model.FeedGetCommentsResponse;
import io.swagger.client.feed.model.FeedGetPostResponse;
import io.swagger.client.feed.model.FeedPost;
import io.swagger.client.feed.model.FeedPostMe;
import io.swagger.client.feed.model.FeedStarUser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.mainView.viewHolder.DalbeViaCommentHolder;
import mobi.quarador.music.standard.video.EscapeVideoView;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Most state sits in public fields because the adapter and the listener classes built with this
 * activity read and change it; setPostBean shows the adapter reaching back here through its
 * activity field.
 */
public class TutorialCommentActivity extends BaseHeaderActivity {

    public Handler handler;
    public boolean loading;
    /**
     * Static, so one value is shared by all instances of this activity. loadMoreComments returns
     * early while it is true, initViews leaves it true, and only a fetched page of more than 20
     * comments sets it back to false.
     */
    public static boolean hasReachedEnd = false;
    public boolean fullscreen;
    public ImageView zoomSwitch;
    public View vCommentFooter;
    public ConstraintLayout vFooterInput;
    public ImageView torbetroButton;
    public ImageView sendButton;
    public ImageView boostButton;
    public RelativeLayout mainCoverLayout;
    public RelativeLayout rootViewLayout;
    /**
     * Comes from the intent's "commentId" extra (-1 when absent); setPostBean compares it with the
     * last comment's id to choose the row to scroll to.
     */
    public long commentId;
    public TextView myStarCountView;
    public TorbetroPopup guideDialog;
    public SuperStarBean mySuperstar;
    public boolean pendingGuide;
    /**
     * Video layout size saved before fullscreen so it can be restored on exit; a height of 0 means
     * nothing has been saved yet.
     */
    public FrameLayout.LayoutParams originalVideoParams;
    public LoadMoreRecyclerView recyclerView;
    public ProgressBar progressBar;

    public boolean smallVideo;
    /**
     * When nonzero, setPostBean rebuilds from the adapter's existing post data, computes the
     * user's rank and may start a boost; resetTargetCommentId clears it.
     */
    public long targetCommentId = 0;
    public AnimatorSet zoomAnimator;
    public PopupWindow popupWindow;
    public boolean zoomVideoToSmall;
    public ProgressDialog loadingDialog;
    public ViewGroup header;
    public EscapeVideoView videoView;
    public View videoStub;
    public AspectRatioFrameLayout videoLayout;
    public SwipeRefreshLayout mSwipeRefreshLayout;
    public boolean focusHandled;
    public TextView tvHeaderStars;
    public EditText editText;
    public TutorialCommentAdapter commentAdapter;
    /**
     * Vertical and not reversed, so position 0 is the top row; scrollToPosition also reads visible
     * positions from it.
     */
    public LinearLayoutManager layoutManager = new LinearLayoutManager(TutorialCommentActivity.this, LinearLayoutManager.VERTICAL, false);
    public FrameLayout rootLayout;
    /**
     * Server offset for the next page; each successful fetch moves it forward by 20.
     */
    public int commentOffset = 0;
    /**
     * initViews can run more than once, from onCreate and from every setPostBean, so this flag
     * makes the text watcher, layout listener, scroll listener and guide popup get added only
     * once.
     */
    private boolean listenersAdded;

    public String mentionName;
    public long postId;
    public String sourceTag;
    public FeedPostItem postBean;

    public boolean wasVideoPlaying;
    public boolean hasVideo;
    public boolean shouldResumeVideo;
    /**
     * onResume uses this as a one-shot request to start playback and clears it first.
     */
    public boolean startVideoPending;

    // portrait videos stay in portrait, others follow the sensor
    public Runnable orientationTask = () -> setRequestedOrientation(VideoPlayerManager.getInstance().isPortraitVideo()
            ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_SENSOR);

    /**
     * Clearing the target makes the next setPostBean take its plain rebuild branch instead of the
     * rank-and-boost branch.
     */
    public void resetTargetCommentId() {
        targetCommentId = 0;
    }

    /**
     * Maps the intent's "source" extra to an InstallSource value: organic when the extra is absent
     * or unmatched, otherwise deeplink or activity when the string matches.
     */
    public final void trackEntrySource() {
        Intent intent = getIntent();

        InstallSource source = InstallSource.organic;
        if (intent != null && intent.hasExtra("source")) {
            String srcTag = intent.getStringExtra("source");
            if (InstallSource.deeplink.toString().equals(srcTag)) {
                source = InstallSource.deeplink;
            } else if (InstallSource.activity.toString().equals(srcTag)) {
                source = InstallSource.activity;
            }
            // Removing the extra means any later call on the same intent, including the second
            // call in onResume, finds no extra and stays on organic.
            intent.removeExtra("source");
        }
    }

    /**
     * This is call to load more items
     */
    public void loadMoreComments() {
        // Stops overlapping fetches; both callbacks clear the flag.
        if (loading) {
            return;
        }

        if (hasReachedEnd) {
            mSwipeRefreshLayout.setRefreshing(false);
            return;
        }

        // Local comments are compared with the post's engagement count; for example 20 local
        // against 20 engagements, or no local comments at all, marks the end without any request.
        List<FeedComment> commentsData = postBean.getComments();
        int localCount = commentsData == null ? 0 : commentsData.size();
        // Captures the list object itself, so the callback adds to this list even if postBean is
        // replaced before the response arrives.
        final List<FeedComment> localData = commentsData;
        int totalCount = postBean.getEngagementCount();

        if (localCount == 0 || localCount >= totalCount) {
            hasReachedEnd = true;
            mSwipeRefreshLayout.setRefreshing(false);

            return;
        }

        loading = true;
        mSwipeRefreshLayout.setRefreshing(true);

        // Asks for 24 comments from the current offset; the size of the reply is then checked
        // against 20 to decide whether more pages exist.
        ServiceManager.getInstance().getFeedComments(postBean.getPostId(), commentOffset, 24, false, new ApiCallback() {

            @Override
            public void onSuccess(Object result) {
                commentOffset += 20;
                FeedGetCommentsResponse response = (FeedGetCommentsResponse) result;
                final List<FeedComment> newData = response.getData();
                if (newData != null) {
                    int success = 0;
                    // Keeps at most the first 20 items, drops ids already in the post's comments,
                    // then flips the order; a page [a, b, c] goes in at index 0 as [c, b, a],
                    // above the rows already shown.
                    List<FeedComment> comments = filterNewComments(limitComments(newData));
                    Collections.reverse(comments);
                    if (comments.size() > 0 && commentAdapter != null) {
                        // The post's list gets every new comment, but the adapter only gets those
                        // kept by filterHiddenComments, so success counts the rows actually
                        // inserted.
                        localData.addAll(0, comments);

                        List<FeedComment> displayComments = commentAdapter.filterHiddenComments(comments);
                        success = displayComments.size();
                        if (success > 0) {
                            commentAdapter.comments.addAll(0, displayComments);
                        }
                    }

                    if (success > 0) {
                        if (commentAdapter != null) {
                            // myRank is the adapter position of the user's own row, so it moves
                            // down by the inserted count; for example 5 plus 3 new rows becomes 8.
                            // A rank of 0 or less is left as it is.
                            int rankOffset = commentAdapter.myRank > 0 ? success : 0;
                            if (rankOffset > 0) {
                                commentAdapter.myRank += rankOffset;
                            }

                            commentAdapter.notifyItemRangeInserted(0, success);
                        }
                    }

                    // A reply longer than 20 (up to the 24 asked for) means more remain; 20 or
                    // fewer marks the end, and row 0 is redrawn so it can show that state.
                    if (newData.size() > 20) {
                        hasReachedEnd = false;
                    } else {
                        hasReachedEnd = true;

                        if (commentAdapter != null) {
                            commentAdapter.notifyItemChanged(0);
                        }
                    }

                    // save in cache for future
                    cacheComments(comments);

                    loading = false;
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onError(Object error) {
                loading = false;
                mSwipeRefreshLayout.setRefreshing(false);

                // Only API exceptions show a message; other errors just clear the loading state.
                if (error instanceof ApiException) {
                    ApiException apiException = (ApiException) error;
                    CommonHelper.showApiError(TutorialCommentActivity.this, apiException);
                }
            }
        });
    }

    /**
     * The control bar is shown only when the video is neither small nor about to be minimized.
     * While zoomVideoToSmall is set, playback is not started here, but the channel subscription
     * still happens.
     */
    public final void startVideo() {
        timber.log.Timber.d("startVideo");

        VideoPlayerManager.getInstance().setControlBarVisible(!zoomVideoToSmall && !smallVideo);

        // start playing right away unless the video is to be minimized
        if (!zoomVideoToSmall) {
            videoView.start();
            VideoPlayerManager.getInstance().setMuted(false);
        }

        // onPause undoes this subscription.
        VideoPlayerManager.getInstance().subscribePubNubChannel();
    }

    /**
     * Called wherever the video is locked to portrait, so a pending sensor switch cannot undo that
     * lock.
     */
    public void cancelOrientationTask() {
        handler.removeCallbacks(orientationTask);
    }

    /**
     * Removing the pending task first keeps only one queued, and it runs 3000 ms after the most
     * recent call.
     */
    public void scheduleOrientationTask() {
        handler.removeCallbacks(orientationTask);
        handler.postDelayed(orientationTask, 3000);
    }

    /**
     * Receives every post the manager selects. Posts with another id, or null, are ignored apart
     * from resetting the manager's flag; the rest rebuild the screen, replay the resume and focus
     * steps, and compute the user's row.
     */
    public final void setPostBean(FeedPostItem item) {
        timber.log.Timber.d("setNotzzBeanData");

        if (item == null || !item.getPostId().equals(postId)) {
            SysApplication.instance.getDalbeViaManager().resetSameFlag();

            return;
        }

        postBean = item;

        // The post always leaves here with a "me" record whose boosted count is 1; getMySuperstar
        // reads that count.
        if (postBean.getMe() == null) {
            FeedPostMe me = new FeedPostMe();
            me.setBoosted(1);
            postBean.setMe(me);
        } else {
            postBean.getMe().setBoosted(1);
        }

        // Cleared so the replayed onWindowFocusChanged(true) below acts again on the rebuilt
        // views.
        focusHandled = false;
        shouldResumeVideo = false;
        initViews();
        onResume();
        onWindowFocusChanged(true);

        // If the user's superstar entry has no comment yet, a star comment is built for it, and
        // the entry is added to the post's superstars when that list has fewer than 20 items and
        // the entry's count is above 0.
        SuperStarBean bean = getMySuperstar();
        if (bean.comment == null) {
            if (commentAdapter != null) {
                FeedComment comment = commentAdapter.createStarComment(bean.postId, bean.userId,
                        bean.getName(), bean.getAvatarUrl(), bean.superFan);
                bean.setComment(comment);

                // With 19 entries and a count of 1 the entry is added; with 20 it is not.
                if (postBean.getSuperStars().size() < 20) {
                    int boostedNum = bean.superstarCount;
                    if (boostedNum > 0) {
                        postBean.getSuperStars().add(bean);
                    }
                }
            }
        }
        // Shows a count of 1, which matches the boosted value set above.
        initStarCount();

        if (commentAdapter != null) {
            // This branch rebuilds from the adapter's current postData; the else branch first
            // points postData at the new post.
            if (targetCommentId != 0) {
                commentAdapter.topReplyIds.clear();
                // Records how many superstars were shown before the list is cleared and rebuilt.
                commentAdapter.maxSuperStars = commentAdapter.superStars.size();
                commentAdapter.superStars.clear();
                commentAdapter.superStars.addAll(commentAdapter.buildTopStars(commentAdapter.postData));
                commentAdapter.comments.clear();
                commentAdapter.comments.addAll(commentAdapter.toCommentList(commentAdapter.postData));
                commentAdapter.refreshUserTagging();
                // For a logged-in artist no rank is computed; scrollToPosition(-1) returns without
                // scrolling.
                if (SysApplication.instance.isArtistAndLoggedIn()) {
                    commentAdapter.notifyDataSetChanged();
                    commentAdapter.activity.scrollToPosition(-1);
                } else {
                    // The rank is the comment count when the target is the last comment; otherwise
                    // it is found from the user's place in the superstars. For example 10
                    // comments, the user at index 2 and hasSuperStars true give offset 3 and rank
                    // 14. If the user is not found, the rank stays -1.
                    commentAdapter.myRank = -1;
                    int rank = -1;
                    int size = commentAdapter.comments.size();
                    long targetId = targetCommentId;
                    boolean isTargetVisible = size > 0 && targetId == commentAdapter.comments.get(size - 1).getCommentId();
                    if (!isTargetVisible) {
                        int offset = 0;
                        size = commentAdapter.superStars.size();
                        for (int i = 0; i < size; ++i) {
                            long userId = commentAdapter.superStars.get(i).userId;
                            if (userId == SysApplication.userId) {
                                offset = i + (commentAdapter.hasSuperStars ? 1 : 0);
                                rank = commentAdapter.comments.size() + offset + 1;
                                break;
                            }
                        }
                    } else {
                        rank = size;
                    }

                    commentAdapter.myRank = rank;
                    commentAdapter.notifyDataSetChanged();

                    SuperStarBean boostItem = commentAdapter.activity.getMySuperstar();
                    timber.log.Timber.d("notifyListChangeAndOpenBoostOption - boostItem: " + boostItem);
                    // Only an entry with a zero count gets here, so this step is skipped once the
                    // user has boosted.
                    if (boostItem != null && boostItem.superstarCount == 0) {
                        View starCountLayout = null;
                        View optionLayout = null;
                        // RecyclerView returns null for a row that is not laid out, leaving both
                        // layouts null.
                        RecyclerView.ViewHolder holder = commentAdapter.recyclerView.findViewHolderForAdapterPosition(rank);
                        if (holder instanceof DalbeViaCommentHolder) {
                            DalbeViaCommentHolder dalbeViaCommentHolder = (DalbeViaCommentHolder) holder;
                            optionLayout = dalbeViaCommentHolder.superStarOptionLayout;
                            starCountLayout = dalbeViaCommentHolder.commentLayout;
                        }

                        int boostedCount = boostItem.superstarCount;
                        if (boostedCount == 0) {
                            // Asks for a boost of 1; the listener gets the adapter, the entry and
                            // the rank so it can update that row.
                            BoostManager2.getInstance().boostUser(boostItem, 1, new ListBoostListenerAlt(commentAdapter, boostItem, rank));
                        } else {
                            commentAdapter.showBoostDialog(optionLayout, starCountLayout, boostItem, commentAdapter.myRank);

                            commentAdapter.activity.resetTargetCommentId();
                        }
                    }
                    // Hides the loading dialog; a rank of -1 means no scroll.
                    commentAdapter.activity.showLoading(false);
                    commentAdapter.activity.scrollToPosition(rank);
                }
            } else {
                // Plain path: the adapter's lists are rebuilt from the new post and the whole list
                // is redrawn.
                commentAdapter.postData = postBean;
                commentAdapter.topReplyIds.clear();
                commentAdapter.maxSuperStars = commentAdapter.superStars.size();
                commentAdapter.superStars.clear();
                commentAdapter.superStars.addAll(commentAdapter.buildTopStars(commentAdapter.postData));
                commentAdapter.comments.clear();
                commentAdapter.comments.addAll(commentAdapter.toCommentList(commentAdapter.postData));
                commentAdapter.refreshUserTagging();
                commentAdapter.notifyDataSetChanged();
            }
        }

        // Works out the rank again, this time from the intent's commentId, and then overwrites
        // myRank. For example, if commentId matches the last of 8 comments the rank is 8, which
        // scrollToPosition lowers to the last index if it is past the end. The leading
        // scrollToPosition(-1) returns at once.
        if (commentAdapter != null) {
            scrollToPosition(-1);
            long targetId = commentId;
            int rank = -1;
            int size = commentAdapter.comments.size();
            boolean isTargetVisible = size > 0 && targetId == commentAdapter.comments.get(size - 1).getCommentId();
            if (!isTargetVisible) {
                int offset = 0;
                size = commentAdapter.superStars.size();
                for (int i = 0; i < size; ++i) {
                    long userId = commentAdapter.superStars.get(i).userId;
                    if (userId == SysApplication.userId) {
                        offset = i + (commentAdapter.hasSuperStars ? 1 : 0);
                        rank = commentAdapter.comments.size() + offset + 1;
                        break;
                    }
                }
            } else {
                rank = size;
            }

            commentAdapter.myRank = rank;
            scrollToPosition(rank);
        }

        // Runs on both paths, matching the early return at the top.
        SysApplication.instance.getDalbeViaManager().resetSameFlag();
    }

    /**
     * At most one dialog exists at a time, and none is created while the activity is finishing.
     * Hiding dismisses a dialog only if it is showing, and then drops the reference.
     */
    public void showLoading(boolean show) {
        if (show) {
            if (loadingDialog == null && !isFinishing()) {
                loadingDialog = new ProgressDialog(TutorialCommentActivity.this);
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

    /**
     * Does nothing unless hasVideo is set. Going fullscreen saves the current size and fills the
     * parent; leaving restores the saved size. Both ways copy the final size to the stub and hide
     * the header.
     */
    public void setFullscreen(boolean toFull) {
        if (!hasVideo) {
            return;
        }

        fullscreen = toFull;

        ViewGroup.LayoutParams lp = videoLayout.getLayoutParams();
        // Entering fullscreen also hides the zoom switch and the input footer; leaving brings the
        // footer back and shows the switch only for a video that is not minimized.
        if (fullscreen) {
            VideoPlayerManager.getInstance().setFullscreen(true);

            // save original size
            originalVideoParams.width = lp.width;
            originalVideoParams.height = lp.height;

            // toggle to full screen
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;

            // The same window flag is cleared again when fullscreen is left.
            getWindow().addFlags(1024);

            zoomSwitch.setVisibility(View.GONE);
            vFooterInput.setVisibility(View.GONE);
        } else {
            VideoPlayerManager.getInstance().setFullscreen(false);

            // A height of 0 means no size was ever saved (initViews creates the 0x0 params), so
            // the layout keeps its current size.
            if (originalVideoParams.height != 0) {
                lp.width = originalVideoParams.width;
                lp.height = originalVideoParams.height;
            }

            getWindow().clearFlags(1024);

            zoomSwitch.setVisibility(smallVideo ? View.GONE : View.VISIBLE);
            vFooterInput.setVisibility(View.VISIBLE);
        }

        // a nearly collapsed height is raised to 200dp
        if (lp.height > 0 && lp.height < 8) {
            // MATCH_PARENT and WRAP_CONTENT are negative and fail the test, so only explicit
            // heights of 1 to 7 pixels change; a height of 5, for example, becomes the pixel value
            // of 200dp.
            lp.height = SysApplication.instance.convertDpToPx(200);
        }

        videoLayout.setLayoutParams(lp);

        // The stub copies the video size so the space it takes in the layout matches the video.
        ViewGroup.LayoutParams vsv = videoStub.getLayoutParams();
        vsv.width = lp.width;
        vsv.height = lp.height;
        videoStub.setLayoutParams(vsv);

        header.setVisibility(View.GONE);
        mainCoverLayout.invalidate();

        VideoPlayerManager.getInstance().exoVideoView.refresh();
    }

    /**
     * Switches the video between minimized and original size when hasVideo is set, and logs an
     * analytics event when track is true. Minimizing animates x 0 to -10, y 0 to 10 and scale 1 to
     * 0.4; restoring runs the reverse.
     */
    public final void toggleZoom(boolean track) {
        boolean toSmall = false;
        if (hasVideo) {
            toSmall = !smallVideo;

            if (track) {
                long postId = postBean.getPostId();
                String msg = "doZoomToggleTracking - toSmall: " + toSmall + ", postId: " + postId;
                timber.log.Timber.d(msg);
                AnalyticsManager analytics = SysApplication.instance.getAnalyticsClient();
                EventParams params = new EventParams();
                params.setPostIdLong(postId);
                params.setProperty("to", toSmall ? "small" : "original");
                analytics.logEvent("CommentVideoToggleTap", params);
            }

            // Pivot at the top edge, so scaling shrinks the video toward its top.
            videoLayout.setPivotY(0);
            float startX = 0;
            float endX = -10;
            float startY = 10;
            float endY;
            float startScale = 0.4f, endScale;

            if (toSmall) {
                smallVideo = true;
                zoomSwitch.setVisibility(View.GONE);
                // pendingPlay follows the small state, the same way onResume sets it.
                VideoPlayerManager.getInstance().pendingPlay = true;

                // minimize
                VideoPlayerManager.getInstance().setControlBarVisible(false);
                cancelOrientationTask();
                // A minimized video is locked to portrait at once; restoring schedules the
                // sensor-based orientation 3 seconds later.
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                endY = 10;
                startY = 0;
                startScale = 1;
                endScale = 0.4f;
            } else {
                smallVideo = false;
                zoomSwitch.setVisibility(View.VISIBLE);
                VideoPlayerManager.getInstance().pendingPlay = false;

                // zoom
                VideoPlayerManager.getInstance().setControlBarVisible(true);
                scheduleOrientationTask();
                startX = -10;
                endY = 0;
                endX = 0;
                endScale = 1;
            }

            zoomAnimator = new AnimatorSet();
            zoomAnimator.play(ObjectAnimator.ofFloat(videoLayout, View.X, startX, endX))
                    .with(ObjectAnimator.ofFloat(videoLayout, View.Y, startY, endY))
                    .with(ObjectAnimator.ofFloat(videoLayout, View.SCALE_X, startScale, endScale))
                    .with(ObjectAnimator.ofFloat(videoLayout, View.SCALE_Y, startScale, endScale));
            zoomAnimator.setDuration(300);
            zoomAnimator.setInterpolator(new DecelerateInterpolator());
            // The listener is told the direction so it can finish the switch when the 300 ms
            // animation ends.
            zoomAnimator.addListener(new TutorialAnimatorListener(this, toSmall));
            zoomAnimator.start();

            // The stub is hidden at once when minimizing; restoring does not change its visibility
            // here.
            if (toSmall) {
                videoStub.setVisibility(View.GONE);
            }

            zoomSwitch.setVisibility(toSmall ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void onBackPressed() {
        // The first back press closes an open tagging list; only a later press leaves the screen.
        RelativeLayout taggingLayout = (RelativeLayout) findViewById(R.id.tagging_layout);
        if (taggingLayout.isShown()) {
            taggingLayout.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);

        fullscreen = false;
        if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (!VideoPlayerManager.getInstance().isPortraitVideo() && !smallVideo) {
                fullscreen = true;

                setFullscreen(true);
            }
        } else {
            setFullscreen(false);
        }

        if (smallVideo) {
            cancelOrientationTask();
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        timber.log.Timber.d("onCreate");

        SysApplication.instance.initPreLaunchHooks();

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.notzz_comment_list);

        Intent intent = getIntent();
        postId = intent.getLongExtra("postId", -1);
        commentId = intent.getLongExtra("commentId", -1);

        SysApplication.instance.getDalbeViaManager().getSelectedPost_m().observe(this, this::setPostBean);
        FeedPostItem feedPostItem = SysApplication.instance.getDalbeViaManager().findPostById(postId);

        postBean = feedPostItem;
        if (postBean != null) {
            initViews();
        } else {
            timber.log.Timber.d("notzzBean == null");
            showLoading(true);
            // -1 means the intent carried no postId.
            if (postId == -1) {
                CommonHelper.makeCustomToast(TutorialCommentActivity.this, getResources().getText(R.string.post_not_exist), Toast.LENGTH_SHORT).show();
                finish();
            }
            // load the post
            ServiceManager.getInstance().getFeedPost(postId, new ApiCallback() {
                @Override
                public void onSuccess(Object result) {
                    if (result instanceof FeedGetPostResponse) {
                        FeedGetPostResponse response = (FeedGetPostResponse) result;
                        FeedPost data = response.getData();
                        FeedPostItem item = new FeedPostItem(data);

                        showLoading(false);
                        // Passing the fetched post to the manager lets the observer registered
                        // above deliver it to setPostBean, which checks the id.
                        SysApplication.instance.getDalbeViaManager().selectPost(item);
                    } else {
                        // A result of an unexpected type is handled like an error: toast and
                        // finish.
                        this.onError(result);
                    }
                }

                @Override
                public void onError(Object error) {
                    showLoading(false);

                    CommonHelper.makeToastFromResource(TutorialCommentActivity.this, R.string.post_not_exist, Toast.LENGTH_SHORT).show();
                    finish();
                }
            });
        }
        SysApplication.instance.initPreLaunchHooks();
    }

    @Override
    public void onDestroy() {
        if (guideDialog != null) {
            guideDialog.dismiss();
            guideDialog = null;
        }

        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }

        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ToggleZoomEvent toggleZoomEvent) {
        toggleZoom(true);
    }

    @Override
    public void onPause() {
        if (postBean == null) {
            super.onPause();
            return;
        }

        List<FeedComment> mergedComments = new ArrayList();
        if (commentAdapter != null) {
            for (FeedComment comment : commentAdapter.comments) {
                // Placeholder rows, with id 0 or no creation time, are left out.
                if (comment.getCommentId() != 0 && comment.getCreatedAt() != null) {
                    mergedComments.add(comment);
                }
            }

            for (SuperStarBean item : commentAdapter.superStars) {
                FeedComment starComment = item.comment;
                if (starComment != null && starComment.getCommentId() != 0 && item.comment.getCreatedAt() != null) {
                    FeedComment comment = item.comment;
                    mergedComments.add(comment);
                }
            }
            // Sorts in ascending order of creation time; times of 1000 and 2000 ms put the 1000
            // comment first. A missing time would count as 0.
            Collections.sort(mergedComments, (commentBean1, commentBean2) -> {
                Long ts1 = commentBean1.getCreatedAt() == null ? 0 : commentBean1.getCreatedAt().getMillis();
                Long ts2 = commentBean2.getCreatedAt() == null ? 0 : commentBean2.getCreatedAt().getMillis();
                if (ts1 > ts2) {
                    return 1;
                } else if (ts1 < ts2) {
                    return -1;
                } else {
                    return 0;
                }
            });
            postBean.getTopComments().clear();
            postBean.setTopComments(mergedComments);
        }

        SysApplication.instance.getDalbeViaManager().selectPost(postBean);

        // The playing state is saved so onResume only restarts a video that was playing.
        if (hasVideo) {
            VideoView player = VideoPlayerManager.getInstance().videoView;
            if (player != null) {
                wasVideoPlaying = player.isPlaying();

                player.pause();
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

    @Override
    public void onResume() {
        timber.log.Timber.d("onResume()");
        super.onResume();

        if (postBean == null) { // did not get values yet
            return;
        }

        tvHeaderStars.setText("10");
        findViewById(R.id.header_layout_middle).setClickable(false);

        trackEntrySource();

        // The flag is cleared only once the popup exists, so a guide requested earlier is opened
        // on a later resume.
        if (pendingGuide) {
            if (guideDialog != null) {
                pendingGuide = false;
                guideDialog.openOrDefer();
            }
        }

        trackEntrySource();

        header.setVisibility(hasVideo ? View.GONE : View.VISIBLE);
        videoStub.setVisibility(hasVideo && !smallVideo ? View.VISIBLE : View.GONE);
        zoomSwitch.setVisibility(hasVideo && !smallVideo ? View.VISIBLE : View.GONE);

        VideoPlayerManager.getInstance().pendingPlay = smallVideo;
        if (smallVideo) {
            cancelOrientationTask();
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        if (commentAdapter != null) {
            commentAdapter.refreshUserTagging();
        }

        // Restarting needs a video, permission to resume, a view, and a view that is not already
        // playing.
        if (hasVideo && shouldResumeVideo && videoView != null && !videoView.isPlaying()) {
            VideoPlayerManager.getInstance().setControlsEnabled(true);
            VideoPlayerManager.getInstance().requestAudioFocus();

            if (!TextUtils.isEmpty(postBean.getVideoUrl())) {
                setFullscreen(false);

                if (zoomVideoToSmall && !smallVideo) {
                    timber.log.Timber.d("minimizeVideo - isSmallVideo: " + smallVideo);
                    if (!smallVideo) {
                        toggleZoom(false);
                    }
                }

                VideoPlayerManager.getInstance().setControlBarVisible(!smallVideo);

                // Restarts only if the video was playing at pause time and the app-wide switch
                // allows playing on start.
                if (wasVideoPlaying && shouldResumeVideo && !videoView.isPlaying() && SysApplication.switchVideoPlayOnStart) {
                    startVideo();
                }
            }
        }

        timber.log.Timber.d("onResumeFinish()");

        // These lines run after the video-dependent ones above, so after every resume the header
        // shows and the stub and zoom switch are hidden.
        header.setVisibility(View.VISIBLE);
        videoStub.setVisibility(View.GONE);
        zoomSwitch.setVisibility(View.GONE);

        // EventBus throws when an object is registered twice, so the check is needed because
        // onResume runs many times; onDestroy unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        if (startVideoPending) {
            startVideoPending = false;
            startVideo();
        }

        timber.log.Timber.d("onResumeFinish()");
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        zoomVideoToSmall = false;
        VideoPlayerManager.getInstance().setNeedToRequestAudio(false);
        super.onStop();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        timber.log.Timber.d("onWindowFocusChanged() ,hasFocus: " + hasFocus);
        if (postBean == null) {
            return;
        }

        if (hasFocus && !focusHandled) {
            focusHandled = true;
            videoLayout.setVisibility(View.GONE);
        }
    }

    public EditText getEditText() {
        return editText;
    }

    /**
     * Needs postBean to be set. It reads the user's entry from the app cache, or builds one from
     * the post's boosted count and caches it. For an entry that already exists, the larger count
     * wins: a cached 3 against the post's 1 raises the post and the display to 3, and a cached 1
     * against 2 raises the entry to 2.
     */
    public SuperStarBean getMySuperstar() {
        timber.log.Timber.v("getMySuperstar(): " + mySuperstar);

        long postId = postBean.getPostId();
        if (mySuperstar == null) {
            mySuperstar = SysApplication.instance.getFeedItem(0, postId, SysApplication.userId);
            timber.log.Timber.v("getMySuperstar() - cache: " + mySuperstar);
        }
        if (mySuperstar == null) {
            SuperStarBean item = new SuperStarBean();
            item.postId = postId;
            item.userId = SysApplication.userId;

            int count = postBean.getMe() != null ? postBean.getMe().getBoosted() : 0;
            item.superstarCount = count;
            item.init();

            mySuperstar = item;
            timber.log.Timber.v("getMySuperstar() - create: " + mySuperstar);

            // save in cache
            SysApplication.instance.putFeedItem(0, postId, SysApplication.userId, mySuperstar);
        } else {
            int currentCount = postBean.getMe() != null ? postBean.getMe().getBoosted() : 0;
            int superstarCount = mySuperstar.superstarCount;

            if (superstarCount < currentCount) {
                mySuperstar.superstarCount = currentCount;
                timber.log.Timber.v("getMySuperstar() - currentCount: " + currentCount + ", superstarCount: " + superstarCount);
            } else if (superstarCount > currentCount) {
                postBean.getMe().setBoosted(superstarCount);
                updateStarCount(superstarCount);
                timber.log.Timber.v("getMySuperstar() - currentCount: " + currentCount + ", superstarCount: " + superstarCount);
            }

            // An entry that exists only in this field is written to the cache once the boosted
            // count is above 0.
            boolean cached = SysApplication.instance.getFeedItem(0, postId, SysApplication.userId) != null;
            if (!cached && postBean.getMe().getBoosted() > 0) {
                SysApplication.instance.putFeedItem(0, postId, SysApplication.userId, mySuperstar);
            }
        }

        return mySuperstar;
    }

    public TextView getTvHeaderStars() {
        return tvHeaderStars;
    }

    /**
     * Always shows 1, matching the boosted value setPostBean gives the post.
     */
    public final void initStarCount() {
        updateStarCount(1);
    }

    /**
     * Runs from onCreate and from each setPostBean and needs postBean to be set. It binds views,
     * resets list and video state, seeds comments from the top comments, and builds a new adapter
     * each time; listenersAdded keeps one-time setup from repeating.
     */
    public final void initViews() {
        // Reset here, then set to true once the comments are seeded below.
        hasReachedEnd = false;
        fullscreen = false;
        originalVideoParams = new FrameLayout.LayoutParams(0, 0);
        // Each call replaces the handler used by the orientation task methods.
        handler = new Handler();

        SysApplication.instance.initPreLaunchHooks();

        // Must come before any bound view field is used below.
        ButterKnife.bind(this);

        // Turns the send icon around for right-to-left layouts.
        if (SysApplication.instance.isRtlLayout()) {
            sendButton.setRotation(180);
        }
        setHeaderTitle(R.string.comment);
        videoLayout.setVisibility(View.VISIBLE);

        mSwipeRefreshLayout.setColorSchemeResources(R.color.main_color);

        editText.setEnabled(false);
        editText.setTypeface(SysApplication.customTypeface, Typeface.NORMAL);
        editText.setHint(R.string.comment_hint);

        if (!listenersAdded) {
            editText.addTextChangedListener(new TutorialTextWatcher(TutorialCommentActivity.this));
        }
        Intent intent = getIntent();
        if (intent != null) {
            intent.getLongExtra("mentionUserId", 0);
            intent.getStringExtra("mentionName");

            // The intent can ask for the video to start minimized; the default is false.
            boolean zoomToSmall = intent.getBooleanExtra("zoomVideoToSmall", false);
            zoomVideoToSmall = zoomToSmall;
        }

        // setFullscreen and toggleZoom do nothing while this is false.
        hasVideo = false;

        hasReachedEnd = true;
        // The comment list becomes a copy of the top comments, and their authors are cached.
        postBean.getComments().clear();
        postBean.getComments().addAll(postBean.getTopComments());
        cacheComments(postBean.getTopComments());

        // attach the matching comment to each of the first three superstars
        int topSuperStarsLimit = postBean.getSuperStars().size() < 3 ? postBean.getSuperStars().size() : 3;
        for (int i = 0; i < topSuperStarsLimit; ++i) {
            for (FeedComment comment : postBean.getComments()) {
                long itemCommentId = ((SuperStarBean) postBean.getSuperStars().get(i)).commentId;
                long starCommentId = comment.getCommentId();
                if (itemCommentId == starCommentId) {
                    ((SuperStarBean) postBean.getSuperStars().get(i)).setComment(comment);
                    // The break right after the removal matters, because the for-each iterator
                    // would throw ConcurrentModificationException on its next step.
                    postBean.getComments().remove(comment);
                    break;
                }
            }
        }

        commentAdapter = new TutorialCommentAdapter(TutorialCommentActivity.this);
        // Pull-to-refresh is turned off and its listener removed.
        mSwipeRefreshLayout.setEnabled(false);
        mSwipeRefreshLayout.setOnRefreshListener(null);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(commentAdapter);
        if (!listenersAdded) {
            // When the list's height changes, for example when the keyboard opens, it calls
            // scrollToPosition(-1), which returns without a target.
            recyclerView.addOnLayoutChangeListener((view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
                if (bottom != oldBottom) {
                    scrollToPosition(-1);
                }
            });
        }
        // Load-more is off, and the listener only marks loading as complete.
        recyclerView.setEnableLoad(false);
        recyclerView.setOnLoadingListener(() -> {
            recyclerView.setLoadingComplete();
        });

        if (!listenersAdded) {
            TutorialSwipeListener listener = new TutorialSwipeListener(this);
            recyclerView.addOnScrollListener(listener);

            // The guide popup is tied to the root layout and is created once, together with the
            // other one-time listeners.
            guideDialog = new TorbetroPopup(rootLayout, TutorialCommentActivity.this);
            guideDialog.registerLayoutListener();
            listenersAdded = true;
        }

        torbetroButton.setOnClickListener(null);

        if (!SysApplication.instance.isArtistAndLoggedIn()) {
            // Users who are not logged-in artists are limited to 500 characters per comment.
            InputFilter[] FilterArray = new InputFilter[1];
            FilterArray[0] = new InputFilter.LengthFilter(500);
            editText.setFilters(FilterArray);
        }

        sendButton.setOnClickListener(null);

        MentionManager.getInstance().bindTagging(TutorialCommentActivity.this, editText);

        ActionTabNames.expandTouchArea(sendButton, 20, 10, 20, 10, TutorialCommentActivity.this);
        ActionTabNames.expandTouchArea(torbetroButton, 20, 10, 20, 10, TutorialCommentActivity.this);
        ActionTabNames.expandTouchArea(boostButton, 200, 10, 20, 10, TutorialCommentActivity.this);

        initStarCount();

        zoomSwitch.setOnClickListener(null);

        if (hasVideo) {
            VideoPlayerManager.getInstance().liveChannelName = postBean.getLiveChannelName();
            VideoPlayerManager.getInstance().feedId = -1;
            videoView = VideoPlayerManager.getInstance().getVideoViewForFeed(postBean.getPostId());
            if (!TextUtils.isEmpty(postBean.getVideoUrl())) {
                videoView.setVideoURI(Uri.parse(postBean.getVideoUrl()));
            }

            VideoPlayerManager.getInstance().setMuted(true);

            VideoPlayerManager.getInstance().activity = this;

            if (VideoPlayerManager.getInstance().isPortraitVideo()) {
                videoView.setScaleType(com.devbrackets.android.exomedia.core.video.scale.ScaleType.CENTER_CROP);
            }
        } else {
            VideoPlayerManager.getInstance().stopVideo();
        }

        SysApplication.instance.initPreLaunchHooks();

        // Resuming playback is allowed only when the video is not being opened minimized.
        shouldResumeVideo = !zoomVideoToSmall;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BoostUpdateEvent event) {
        if (postBean.getPostId().equals(event.postId) && event.userId == SysApplication.userId) {
            updateStarCount(event.count);
        }

        if (commentAdapter != null) {
            commentAdapter.notifyDataSetChanged();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(VideoSizeChangeEvent event) {
        if (VideoPlayerManager.getInstance().adjustHeight) {
            originalVideoParams.width = event.width;
            originalVideoParams.height = event.height;
        } else {
            if (videoStub != null) {
                ViewGroup.LayoutParams layoutParam = videoStub.getLayoutParams();
                layoutParam.height = event.height;
                videoStub.setLayoutParams(layoutParam);
                timber.log.Timber.d("VideoSizeChangeEvent - height: " + layoutParam.height);
            }
        }
    }

    /**
     * Copies at most the first 20 items in order; a list of 24 gives 20, and an empty list gives
     * an empty copy.
     */
    public final List<FeedComment> limitComments(List<FeedComment> items) {
        List<FeedComment> newData = new ArrayList();
        for (int i = 0; i < Math.min(items.size(), 20); ++i) {
            newData.add(items.get(i));
        }

        return newData;
    }

    /**
     * Caches each author's latest comment as their superstar entry.
     * @param comments
     */
    public final void cacheComments(List<FeedComment> comments) {
        for (FeedComment comment : comments) {
            FeedStarUser bean = comment.getAuthor();
            // Comments without an author are skipped.
            if (bean == null) {
                continue;
            }

            long postId = comment.getPostId();
            long superstarId = bean.getUserId();
            long commentId = comment.getCommentId();

            SuperStarBean item = SysApplication.instance.getFeedItem(0, postId, superstarId);
            // a newer comment is cached already
            if (item != null && commentId < item.commentId) {
                // An older comment never replaces a newer cached one, for example 40 against a
                // cached 55; an equal id passes and is rewritten.
                continue;
            }

            // A fresh entry built from the author replaces the cached one, and the comment is
            // attached only when its id is above the entry's own commentId.
            item = FeedUtils.toSuperstarEntry(bean);
            if (commentId > item.commentId) {
                item.commentId = commentId;
                item.setComment(comment);
            }

            SysApplication.instance.putFeedItem(0, postId, superstarId, item);
        }
    }

    /**
     * -1 means no target. The scroll is posted so it runs after pending layout, and the position
     * is limited to the last index: 15 with 10 items gives 9. After 100 ms, if no row is
     * completely visible, the boost option layout in the target row is moved up above the footer.
     */
    public void scrollToPosition(int position) {
        if (position == -1) {
            return;
        }

        if (recyclerView != null && commentAdapter != null) {
            recyclerView.post(() -> {
                int lastPosition = commentAdapter.getItemCount() - 1;
                // Any position out of range, including other negative values, goes to the last
                // item.
                int index = position >= 0 && position <= lastPosition ? position : lastPosition;
                recyclerView.scrollToPosition(index);

                // scroll further so the boost option layout is not hidden behind the footer
                recyclerView.postDelayed(() -> {
                    // -1 here means no item is completely visible.
                    int firstVisible = layoutManager.findLastCompletelyVisibleItemPosition();
                    if (firstVisible == -1) {
                        // Looks up the requested position, not the limited index, so nothing
                        // happens when that row is not laid out.
                        View itemView = layoutManager.findViewByPosition(position);

                        if (itemView != null && vCommentFooter != null) {
                            View dialogLayout = itemView.findViewById(R.id.vBoostOptionLayout);
                            if (dialogLayout == null) {
                                return;
                            }

                            int[] dialogLoc = new int[2];
                            dialogLayout.getLocationInWindow(dialogLoc);

                            int[] footerLoc = new int[2];
                            vCommentFooter.getLocationInWindow(footerLoc);

                            // The distance the option layout's bottom extends past the footer's
                            // top; a top of 900, height 200 and footer at 1000 scroll by 100.
                            int scrollAmount = dialogLoc[1] + dialogLayout.getHeight() - footerLoc[1];
                            recyclerView.scrollBy(0, scrollAmount);
                        }
                    }

                }, 100);
            });
        }
    }

    /**
     * The boost button shows as selected whenever the count is above 0.
     */
    public void updateStarCount(int count) {
        myStarCountView.setText(FeedUtils.formatCount(count, false));
        boostButton.setSelected(count > 0);
    }

    /**
     * Keeps an incoming comment unless it has a nonzero id already in the post's comments;
     * comments with id 0 are always kept. Each incoming comment is checked against every existing
     * one.
     */
    public final List<FeedComment> filterNewComments(List<FeedComment> newComments) {
        List<FeedComment> filtered = new ArrayList<>();
        List<FeedComment> currentData = postBean.getComments();

        for (FeedComment nComment : newComments) {
            boolean exists = false;
            for (FeedComment oComment : currentData) {
                if (nComment.getCommentId() != 0 &&
                        nComment.getCommentId().equals(oComment.getCommentId())) {
                    exists = true;
                    break;
                }
            }
            if (!exists) {
                filtered.add(nComment);
            }
        }

        return filtered;
    }
}
