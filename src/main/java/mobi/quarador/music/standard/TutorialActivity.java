/*
 * Runs a two-step tutorial over one feed post: a welcome step that shows the post, its top
 * boosters and recent comments, and a comment step that opens an input box when the post area is
 * tapped. onCreate reads the post id and takes the post from the feed manager's cache. onResume
 * then binds it through initData, or fetches it first when the cache had none. The stage field
 * decides how back presses behave, and the post field is shared by every binding and boost method,
 * so most of them do nothing or fail until it is set. Leaving the comment step, or finishing a
 * boost, saves a tutorial-count preference and ends the activity.
 */
package mobi.quarador.music.standard;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;

import app.api.ApiCallback;
import app.api.ServiceManager;
import app.feed.AddCommentTask;
import app.feed.CommentType;
import app.listeners.BaseHeaderActivity;
import app.listeners.CommentSendCallback;
import app.listeners.TutorialActivityTextWatcher;
import app.listeners.TapHereAnimationListener;
import app.listeners.TutorialBoostCallback;
import app.logging.CompletionListener;
import app.events.LoginEvent;
import app.model.FeedPostItem;
import app.model.SuperStarBean;
import app.official.config.OfficialImageHelper;
import app.boost.ActionTabNames;
import app.boost.BoostManager2;
import app.boost.FeedUtils;
import app.boost.ConfirmDialogListener;
import app.boost.ScreenSizeCache;
import app.listener.event.EventListener;
import app.listener.event.UiEvent;
import app.mention.MentionManager;
import app.video.VideoPlayerManager;

import app.analytics.CommonHelper;
import app.analytics.EventParams;
import app.analytics2.AnalyticsManager;

import quarador.android.a883.R;

import io.swagger.client.feed.model.FeedComment;
import io.swagger.client.feed.model.FeedGetPostResponse;
import io.swagger.client.feed.model.FeedMultimedia;
import io.swagger.client.feed.model.FeedPost;
import io.swagger.client.feed.model.FeedStarUser;
import io.swagger.client.member.model.MembershipUserPreference;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import network.remote.api.AdConfigHolder;

import mobi.quarador.music.standard.application.SysApplication;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.Subscribe;

public class TutorialActivity extends BaseHeaderActivity implements View.OnClickListener {
    /**
     * Maximum comment length applied by the input filter for users who are not logged-in artists.
     */
    private static final int COMMENT_LIMIT = 500;
    /**
     * Preference key that saveTutorialCount sends to the membership service to record that the
     * tutorial was seen.
     */
    private static final String FEED_TUTORIAL_COUNT = "FEED_TUTORIAL_COUNT";
    /**
     * Text shown after a blocked author's name in place of that author's comment.
     */
    private static final String HTML_BANNED_MARKER = "🚫";

    public ScreenSizeCache session;
    public ImageLoader imageLoader;
    public ProgressDialog progressDialog;

    public enum TutorialStage {WELCOME, COMMENT}
    /**
     * Starts at WELCOME and moves to COMMENT on the first tap of the post area; it is never set
     * back, and it selects the back-press behaviour and the page-view log in onResume.
     */
    public TutorialStage stage;

    public FeedPostItem post;
    /**
     * Id of the post being shown, taken from the "postId" extra or else "notzzId"; updatePost uses
     * it to ignore observed posts with any other id.
     */
    public long postId;

    public SuperStarBean mySuperstar;
    public PopupWindow popupWindow;
    /**
     * One-shot flag from the intent; onWindowFocusChanged clears it so the boost explanation popup
     * appears at most once.
     */
    public boolean showSuperstarExplain;


    public ImageView ivFanAvatar1;

    public ImageView ivFanAvatar2;

    public ImageView ivFanAvatar3;

    public ImageView ivFanBadge1;

    public ImageView ivFanBadge2;

    public ImageView ivFanBadge3;

    public TextView tvFanStar1;

    public TextView tvFanStar2;

    public TextView tvFanStar3;

    public View vFan1;

    public View vFan2;

    public View vFan3;

    public View vMyLayout;

    public ImageView ivMyBadge;

    public ImageView ivImageShiningStar;

    public ImageView videoShiningImage;

    public ImageView ivArtistAvatar;

    public ImageView ivArtistBadge;

    public TextView tvAuthorName;

    public TextView tvPostTime;

    public TextView tvStarCount;

    public TextView tvCommentCount;

    public TextView tvArticle;

    public TextView tvComment1;

    public TextView tvComment2;

    public TextView tvComment3;

    public ImageView ivMyAvatar;

    public RelativeLayout mainImageLayout;

    public SimpleDraweeView mainImage;

    public ProgressBar imageProgressBar;

    public AspectRatioFrameLayout videoLayout;

    public ImageView ivSticker1;

    public ImageView ivSticker2;

    public ImageView ivSticker3;

    public ImageView ivDalbeViaBadge;

    public TextView tvMyStar;

    public ImageView ivStar;

    public ImageView ivSeeStarBoard;

    public ImageView ivShare;

    public ImageView torbetroButton;

    public SimpleDraweeView videoThumbnail;

    public ProgressBar videoProgressBar;

    public TextView tvTapHere;

    public ConstraintLayout commentLayout;

    public ImageView sendButton;

    public EditText editText;

    public View lockLayout;

    public TextView tvWelcomeTitle;

    public TextView tvWelcome;

    public DisplayImageOptions mainImageOptions;
    public DisplayImageOptions avatarImageOptions;

    /**
     * Ids whose comments bindComment replaces with the banned marker; the set is read once, when
     * the activity is constructed.
     */
    public Set<Long> blockedUserIds;

    /**
     * Cleared when a login event with ordinal 19 arrives; nothing in this class assigns it
     * otherwise.
     */
    public CompletionListener currentDialog;

    public long spareLong;

    /**
     * Reads the application singleton during construction, so SysApplication.instance must already
     * exist before the activity object is created.
     */
    public TutorialActivity() {
        session = SysApplication.instance.getStorageManager();
        imageLoader = ImageLoader.getInstance();

        stage = TutorialStage.WELCOME;
        blockedUserIds = SysApplication.instance.getDownloadManager().getHiddenFanIds();
    }


    /**
     * Loads the current user's icon into the round avatar, shows the super-fan badge only for
     * super fans, and shows the given count through setMyStarCount, where negative counts show as
     * 0.
     */
    public void refreshMyProfile(int myFanCount) {
        String url = SysApplication.instance.getMyIcon();
        imageLoader.displayImage(url, ivMyAvatar, avatarImageOptions);

        ivMyBadge.setVisibility(SysApplication.instance.isSuperFan() ? View.VISIBLE : View.GONE);
        setMyStarCount(myFanCount);
    }

    @Override
    public void onBackPressed() {
        switch (stage) {
            case WELCOME:
                // back is ignored on the welcome step
                break;
            case COMMENT:
                // Leaving the comment step needs confirmation: the positive button saves the
                // tutorial count before finishing, and the cancel path leaves the activity open
                // with no change.
                CommonHelper.buildTwoButtonDialog(this, "", getString(R.string.TutorialExitText),
                        getString(R.string.cancel).toUpperCase(), getString(R.string.yes).toUpperCase(),
                        getResources().getColor(R.color.tutorial_main_color), new ConfirmDialogListener() {
                            @Override
                            public void onConfirm() {
                                saveTutorialCount();
                                finish();
                            }

                            @Override
                            public void onFailure() {
                            }
                        }).show();
                break;
        }
    }

    @Override
    public void onClick(View view) {
        // Taps that arrive before the post has loaded are ignored, because the send handler reads
        // post ids.
        if (post == null) {
            return;
        }

        switch (view.getId()) {
            case R.id.video_layout:
            case R.id.notzz_image_layout:
            case R.id.caption:
            case R.id.notzz_comment_layout:
            case R.id.notzz_edit_comment_layout:
                // All five tap targets move the tutorial into the comment step: titles change, the
                // tap hint hides and the comment box appears.
                stage = TutorialStage.COMMENT;
                tvWelcomeTitle.setText(R.string.TutorialCommentTitle);
                tvWelcome.setText(R.string.TutorialCommentText);
                tvTapHere.setVisibility(View.GONE);

                commentLayout.setVisibility(View.VISIBLE);

                editText.setTypeface(SysApplication.customTypeface, Typeface.NORMAL);
                // The watcher and send listener are attached here, not in onCreate, so the input
                // only reacts after the comment step has begun.
                editText.addTextChangedListener(new TutorialActivityTextWatcher(this));
                sendButton.setOnClickListener((v) -> {
                    String comment = editText.getText().toString().trim();
                    // Blank or whitespace-only input does nothing; the text has been trimmed, so "
                    // " counts as empty.
                    if (!TextUtils.isEmpty(comment)) {
                        // hide keyboard
                        View focusView = getCurrentFocus();
                        if (focusView != null) {
                            Object systemService = getSystemService(INPUT_METHOD_SERVICE);
                            if (systemService instanceof InputMethodManager) {
                                ((InputMethodManager) systemService).hideSoftInputFromWindow(focusView.getWindowToken(), 0);
                            }
                        }

                        // Repeats until no run of three newlines remains, so longer runs fall to
                        // two; for example "a\n\n\n\nb" becomes "a\n\n\nb" on the first pass and
                        // "a\n\nb" on the second.
                        while (comment.contains("\n\n\n")) {
                            comment = comment.replace("\n\n\n", "\n\n");
                        }

                        // Mention tags in the typed text are turned into the macro form that the
                        // task sends; the plain comment still goes to the task constructor and the
                        // callback.
                        String macroComment = MentionManager.getInstance().composeComment(comment).toString();

                        long forumId = post.getPostId().longValue();
                        CommentType commentType = CommentType.Message;

                        // The comment is sent only when the network check passes and the post id
                        // is positive; the analytics event and the clearing of the field below run
                        // either way.
                        if (SysApplication.instance.checkNetworkWithToast(true) && forumId > 0) {
                            toggleLoading(true);
                            AddCommentTask addCommentTask = new AddCommentTask(forumId, commentType, comment, new CommentSendCallback(this, comment));
                            addCommentTask.execute(macroComment);
                        }

                        final AnalyticsManager analyticsClient = SysApplication.instance.getAnalyticsClient();
                        final EventParams eventParams = new EventParams();
                        eventParams.setPostIdLong(post.getPostId().longValue());
                        eventParams.setTagCount(MentionManager.getInstance().getNumTags());
                        analyticsClient.logEvent("TutorialCommentInputSendTap", eventParams);

                        // Clearing the text and the mention list after each send keeps old tags
                        // from being counted or sent with the next comment.
                        editText.setText("");
                        MentionManager.getInstance().clearMentions();
                    }
                });
                // Logged-in artists get no length filter; everyone else is held to COMMENT_LIMIT
                // characters.
                if (!SysApplication.instance.isArtistAndLoggedIn()) {
                    InputFilter[] FilterArray = new InputFilter[1];
                    FilterArray[0] = new InputFilter.LengthFilter(COMMENT_LIMIT);
                    editText.setFilters(FilterArray);
                }

                // Focus is requested before the soft keyboard is toggled and before tagging is
                // bound, so both apply to this input field.
                editText.requestFocus();
                Object systemService = editText.getContext().getSystemService(INPUT_METHOD_SERVICE);
                if (systemService instanceof InputMethodManager) {
                    ((InputMethodManager) systemService).toggleSoftInput(0, 2);
                }
                MentionManager.getInstance().bindTagging(this, editText, null, 0, 2);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tutorial_activity);
        initImageOptions();
        setHeaderTitle(R.string.menu_notzz);

        Intent intent = getIntent();
        // Falls back to the "notzzId" extra when "postId" is missing or below 1, and finishes at
        // once if neither gives a positive id; that return comes before the observer and view
        // setup, so nothing else runs.
        postId = intent.getLongExtra("postId", 0);
        if (postId < 1) {
            timber.log.Timber.w("postId: " + postId);
            postId = intent.getLongExtra("notzzId", 0);
        }
        if (postId < 1) {
            timber.log.Timber.w("postId: " + postId);
            finish();
            return;
        }

        // Every post that the feed manager selects goes through updatePost, which keeps only the
        // one whose id matches; post may still be null here if it is not in the cache, and
        // onResume handles that case.
        SysApplication.instance.getDalbeViaManager().getSelectedPost_m().observe(this, this::updatePost);
        post = SysApplication.instance.getDalbeViaManager().findPostById(postId);

        showSuperstarExplain = intent.getBooleanExtra("isPopupSuperstarExplain", false);

        // The view fields are only touched after this call.
        ButterKnife.bind(this);
        // In right-to-left layouts the send icon is turned half a circle so that it points in the
        // reading direction.
        if (SysApplication.instance.isRtlLayout()) {
            sendButton.setRotation(180.0f);
        }
        // Both the image container and the image are sized to the shorter screen side, which makes
        // the main image square.
        int minScreenDimension = SysApplication.instance.getMinScreenDimension();
        session.applyLayoutSize(mainImageLayout, minScreenDimension, minScreenDimension);
        session.applyLayoutSize(mainImage, minScreenDimension, minScreenDimension);

        OfficialImageHelper.Companion.showCircularImage(this, ivArtistAvatar);

        // When the settings hide fan stars, the star icons and the count labels for all three
        // booster slots are hidden.
        if (CommonHelper.session.getSettings().isFanStarHidden()) {
            findViewById(R.id.star_1).setVisibility(View.GONE);
            findViewById(R.id.star_2).setVisibility(View.GONE);
            findViewById(R.id.star_3).setVisibility(View.GONE);

            tvFanStar1.setVisibility(View.GONE);
            tvFanStar2.setVisibility(View.GONE);
            tvFanStar3.setVisibility(View.GONE);
        }

        // Registering only when not yet registered avoids a double registration with EventBus;
        // onDestroy undoes it under the same check.
        if (!org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)) {
            org.greenrobot.eventbus.EventBus.getDefault().register(this);
            timber.log.Timber.d("[EventBus] register - onViewCreated()");
        }

        // The shared header and the starboard entry are hidden for the tutorial.
        findViewById(R.id.header_layout).setVisibility(View.GONE);
        findViewById(R.id.starboard).setVisibility(View.GONE);

        // Limits the caption to three lines and each comment to one, ending the cut text with an
        // ellipsis.
        tvArticle.setMaxLines(3);
        tvComment1.setMaxLines(1);
        tvComment2.setMaxLines(1);
        tvComment3.setMaxLines(1);
        tvArticle.setEllipsize(TextUtils.TruncateAt.END);
        tvComment1.setEllipsize(TextUtils.TruncateAt.END);
        tvComment2.setEllipsize(TextUtils.TruncateAt.END);
        tvComment3.setEllipsize(TextUtils.TruncateAt.END);

        tvWelcomeTitle.setText(getString(R.string.TutorialWelcomeTextArtist, OfficialImageHelper.Companion.getArtistName(this)));

        animateTapHere();
    }

    @Override
    public void onDestroy() {
        // The popup, the progress dialog and the EventBus registration are released before the
        // superclass teardown, so none of them outlives the window.
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }

        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }

        if (org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)) {
            org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
            timber.log.Timber.d("[EventBus] unregister - onDestroyView()");
        }

        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(LoginEvent event) {
        timber.log.Timber.d("onAfterLoginEvent");
        // 18 reloads the post after login, 19 drops the pending dialog
        switch (event.type.ordinal()) {
            case 18:
                // Reloading boosts needs a post id, so the event is dropped while no post is
                // loaded; the wait cursor is shown before the request and TutorialBoostCallback
                // handles the result.
                if (post == null) {
                    break;
                }
                SysApplication.instance.broadcastWaitCursor(true);
                ServiceManager.getInstance().getMyBoosts(post.getPostId().longValue(), new TutorialBoostCallback(this));
                break;
            case 19:
                currentDialog = null;
                break;
            default:
                break;
        }
    }

    @Override
    public void onPause() {
        VideoPlayerManager instance = VideoPlayerManager.getInstance();
        if (instance != null) {
            // Stops the live channel subscription when the screen leaves the foreground.
            instance.unsubscribePubNubChannel();
        }
        if (post != null) {
            // Hands the current post back to the feed manager so other screens see any boost count
            // changed here.
            SysApplication.instance.getDalbeViaManager().updatePost(post, 5);
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // With no cached post, a loading dialog is shown and the post is fetched by id; any reply
        // that is not a FeedGetPostResponse goes to onError, which shows a toast and finishes.
        if (post == null) {
            timber.log.Timber.w("feedbean == null");
            toggleLoading(true);
            ServiceManager.getInstance().getFeedPost(postId, new ApiCallback() {
                @Override
                public void onSuccess(Object response) {
                    if (response instanceof FeedGetPostResponse) {
                        FeedPost dalbeViaPost = ((FeedGetPostResponse) response).getData();
                        FeedPostItem dalbeViaBean = new FeedPostItem(dalbeViaPost);
                        // The fetched post is stored in the feed manager before it is bound here.
                        SysApplication.instance.getDalbeViaManager().updatePost(dalbeViaBean, 5);

                        // The post is assigned before initData because binding reads it.
                        post = dalbeViaBean;
                        toggleLoading(false);
                        initData();
                    } else {
                        onError(response);
                    }
                }

                @Override
                public void onError(Object e) {
                    toggleLoading(false);

                    CommonHelper.makeToastFromResource(TutorialActivity.this, R.string.post_not_exist, 0).show();
                    finish();
                }
            });
        } else {
            // A cached post is bound again on every resume, so counts and comments refresh when
            // the user comes back to the screen.
            initData();
        }

        // Only the welcome step logs a page view; resuming in the comment step logs nothing.
        switch (stage) {
            case WELCOME:
                SysApplication.instance.getAnalyticsClient().logEvent("TutorialWelcomePV");
                break;
            case COMMENT:
                break;
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Runs on the first gain of focus, after the window is showing, because the explanation
        // popup needs a window to attach to; its action opens the boost option popup.
        if (hasFocus && showSuperstarExplain) {
            showSuperstarExplain = false;
            SysApplication.instance.setFirstLike(false);
            FeedUtils.createBoostExplainPopup(this, (view) -> {
                showBoostPopup();
            });
        }
    }

    /**
     * Returns this user's superstar record for the post, taken from the field, then from the
     * application cache, and built and cached if both are empty. A record that already existed is
     * brought in line with the post by keeping the larger count on both sides: cached 3 and post 5
     * raises the record to 5, while cached 7 and post 5 sets the post's boosted count to 7. Needs
     * post to be set.
     */
    public SuperStarBean getMySuperstar() {
        timber.log.Timber.v("getMySuperstar(): " + mySuperstar);

        long forumId = post.getPostId();

        if (mySuperstar == null) {
            mySuperstar = SysApplication.instance.getFeedItem(0, forumId, SysApplication.userId);
            timber.log.Timber.v("getMySuperstar() - cache: " + mySuperstar);
        }

        if (mySuperstar == null) {
            mySuperstar = new SuperStarBean();
            mySuperstar.postId = forumId;
            mySuperstar.userId = SysApplication.userId;
            mySuperstar.superstarCount = post.getMe() != null ? post.getMe().getBoosted() : 0;
            mySuperstar.init();
            timber.log.Timber.v("getMySuperstar() - create: " + mySuperstar);

            SysApplication.instance.putFeedItem(0, forumId, SysApplication.userId, mySuperstar);
        } else {
            int currentCount = post.getMe() != null ? post.getMe().getBoosted() : 0;

            // keep the larger of the cached and the post's count
            SuperStarBean superstarBean = mySuperstar;
            int superstarCount = superstarBean.superstarCount;
            if (superstarCount < currentCount) {
                superstarBean.superstarCount = currentCount;
                timber.log.Timber.v("getMySuperstar() - currentCount: " + currentCount + ", superstarCount: " + superstarCount);
            } else if (superstarCount > currentCount) {
                post.getMe().setBoosted(superstarCount);
                timber.log.Timber.v("getMySuperstar() - currentCount: " + currentCount + ", superstarCount: " + superstarCount);
            }
        }

        return mySuperstar;
    }

    public final void initData() {
        timber.log.Timber.d("initData(): " + post);

        // Video and live posts both count as video here: they show the artist photo instead of
        // loading the post image.
        boolean isVideo = post.getPostType() == FeedPost.PostTypeEnum.VIDEO || post.getPostType() == FeedPost.PostTypeEnum.LIVE;

        // The video layout is always hidden in this screen, whatever the post type.
        videoLayout.setVisibility(View.GONE);

        // The artist badge is shown only for locked posts.
        if (post.isLocked()) {
            ivArtistBadge.setVisibility(View.VISIBLE);
        } else {
            ivArtistBadge.setVisibility(View.GONE);
        }

        FeedMultimedia multimedia = post.getMultimedia();
        // Posts with no multimedia load an empty image URL.
        String imageUrl = multimedia != null ? post.getMultimedia().getMediaPhotoUrl() : "";
        if (!isVideo) {
            imageLoader.displayImage(imageUrl, mainImage, mainImageOptions, new com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener() {
				public void onLoadingStarted(String arg5, View arg6) {
					TutorialActivity.this.imageProgressBar.setVisibility(View.VISIBLE);
				}

				// The progress bar stays visible when the post, at completion time, is a video
				// still in PROCESSING status; in every other case it is hidden.
				public void onLoadingComplete(String arg3, View arg4, Bitmap arg5) {
					boolean wasProcessing;
					if(TutorialActivity.this.post.getPostType() == FeedPost.PostTypeEnum.VIDEO) {
						if(TutorialActivity.this.post.getPostStatus() == FeedPost.PostStatusEnum.PROCESSING) {
							wasProcessing = true;
						}
						else {
							wasProcessing = false;
						}
					}
					else {
						wasProcessing = false;
					}

					if(!wasProcessing) {
						TutorialActivity.this.imageProgressBar.setVisibility(View.GONE);
					}
				}
			});
        } else {
            OfficialImageHelper.Companion.showArtistPhoto(this, mainImage);
        }

        List<SuperStarBean> forumMembers = post.getSuperStars();
        // An empty booster list becomes null, which bindFans treats as no boosters and uses to
        // hide all three slots.
        bindFans(forumMembers.isEmpty() ? null : forumMembers);
        refreshMyProfile(post.getMe() != null ? post.getMe().getBoosted() : 0);

        // author name
        String authorName = OfficialImageHelper.Companion.getArtistName(this);
        tvAuthorName.setText(authorName);

        // Locked posts add a prefix string after the artist name in the caption.
        String displayName = post.isLocked() ? authorName + " " + getString(R.string.FeedSuperArticlePrefix) : authorName;

        String message = post.getContext() != null ? post.getContext().getMessage() : "";
        Map<String, Object> macroArguments = post.getContext() != null ? post.getContext().getMacroArguments() : null;

        tvArticle.setText(MentionManager.getInstance().buildMacroMessage(displayName, message, macroArguments, null));

        // Pinned posts show a fixed label in place of the relative creation time.
        if (post.getPinned()) {
            tvPostTime.setText(R.string.PinnedPostTimestamp);
        } else {
            tvPostTime.setText(ActionTabNames.formatRelativeTime(System.currentTimeMillis(), post.getCreatedAt().getMillis(), false));
        }

        List<FeedComment> topComments = post.getTopComments();
        int engagement = post.getEngagementCount();
        // The count label shows the post's engagement count, not the size of the comment list.
        tvCommentCount.setText(String.valueOf(engagement));

        // A first comment with id 0 is a placeholder and is removed; this changes the post's own
        // list, so later reads of it no longer see that comment.
        if (topComments != null && topComments.size() > 0 && isPlaceholderComment(topComments.get(0))) {
            topComments.remove(0);
        }

        int topCommentsSize = topComments != null ? topComments.size() : 0;

        // Comments are shown newest-last: with 5 comments, slot 1 gets index 4, slot 2 gets index
        // 3 and slot 3 gets index 2, and a slot with no comment is hidden by bindComment.
        bindComment(tvComment1, ivSticker1, topCommentsSize > 0 ? topComments.get(topCommentsSize - 1) : null);
        bindComment(tvComment2, ivSticker2, topCommentsSize > 1 ? topComments.get(topCommentsSize - 2) : null);
        bindComment(tvComment3, ivSticker3, topCommentsSize > 2 ? topComments.get(topCommentsSize - 3) : null);

        tvStarCount.setText(String.valueOf(post.getSuperstarCount()));

        // Sharing is offered only when the post has a shared URL.
        ivShare.setVisibility(TextUtils.isEmpty(post.getSharedUrl()) ? View.GONE : View.VISIBLE);
    }

    /**
     * Builds the two image option sets before any image is loaded; onCreate calls this first,
     * because initData, bindFan and refreshMyProfile all use these fields. Both sets skip the
     * memory cache and keep the disk cache, and RGB_565 stores 2 bytes per pixel where ARGB_8888
     * stores 4.
     */
    public void initImageOptions() {
        DisplayImageOptions.Builder mainImageOptionsBuilder = new DisplayImageOptions.Builder();
        mainImageOptionsBuilder.cacheInMemory(false);
        mainImageOptionsBuilder.cacheOnDisk(true);
        mainImageOptionsBuilder.considerExifParams(true);
        mainImageOptionsBuilder.bitmapConfig(Bitmap.Config.RGB_565);
        mainImageOptionsBuilder.showImageOnFail(R.drawable.notzz_icon);
        mainImageOptionsBuilder.showImageOnLoading(R.drawable.notzz_icon);
        mainImageOptions = mainImageOptionsBuilder.build();

        DisplayImageOptions.Builder avatarImageOptionsBuilder = new DisplayImageOptions.Builder();
        // Avatars are drawn with a corner radius of 360 on the bitmap.
        avatarImageOptionsBuilder.displayer(new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(360));
        avatarImageOptionsBuilder.cacheInMemory(false);
        avatarImageOptionsBuilder.cacheOnDisk(true);
        avatarImageOptionsBuilder.considerExifParams(true);
        avatarImageOptionsBuilder.bitmapConfig(Bitmap.Config.RGB_565);
        avatarImageOptions = avatarImageOptionsBuilder.build();
    }

    /**
     * Opens the boost option popup and wires its three actions: boosting to first place
     * (topStars), boosting to the current tier (tier), and a count-based boost. It reuses a popup
     * that is already showing, or else builds a new one. Each success callback refreshes the
     * counts and calls this method again, so the popup is rebound with fresh values. It returns
     * with nothing shown while no post is loaded.
     */
    public final void showBoostPopup() {
        if (post == null) {
            return;
        }

        if (popupWindow == null || !popupWindow.isShowing()) {
            popupWindow = FeedUtils.createBoostOptionPopup(this);
        }

        int myFanCount = post.getMe() != null ? post.getMe().getBoosted() : 0;
        SuperStarBean firstLike = FeedUtils.getFirstSuperstar(post);
        int topStars = FeedUtils.calcBoostTopStars(firstLike, SysApplication.userId, myFanCount);

        int tier = FeedUtils.getBoostTier();

        BoostManager2 boostManager = BoostManager2.getInstance();

        long forumId = post.getPostId();
        // The user's record is taken from the application cache or created and stored there, then
        // its count is set to the post's boosted count so the popup starts from the server value.
        SuperStarBean myStarBean = SysApplication.instance.getFeedItem(0, forumId, SysApplication.userId);
        if (myStarBean == null) {
            myStarBean = new SuperStarBean();
            myStarBean.postId = forumId;
            myStarBean.userId = SysApplication.userId;
            myStarBean.init();

            SysApplication.instance.putFeedItem(0, forumId, SysApplication.userId, myStarBean);
        }
        myStarBean.superstarCount = myFanCount;

        // event ordinals: 3 and 7 show loading, 6 and 8 hide it; 8 with "isNoCredit" reopens the popup
        boostManager.bindPopupButtons(this, myStarBean, popupWindow,
                topStars, topStars <= 0 ? null : new EventListener() {
                    @Override
                    public void onProgress(int effect) {
                        refreshStarCounts(TutorialActivity.this);

                        showBoostPopup();
                        CommonHelper.makeToastFromResource(TutorialActivity.this, R.string.boost_completed_to_first, 0).show();
                        toggleLoading(false);
                    }

                    @Override
                    public void onEvent(UiEvent event, HashMap<String, Object> param) {
                        switch (event.ordinal()) {
                            case 3:
                            case 7:
                                toggleLoading(true);
                                break;
                            case 8:
                                if (param != null && param.containsKey("isNoCredit")) {
                                    showBoostPopup();
                                }
                                toggleLoading(false);
                                break;
                            case 6:
                                toggleLoading(false);
                                break;
                            default:
                                break;
                        }
                    }
                }, tier, tier <= 0 ? null : new EventListener() {
                    @Override
                    public void onProgress(int effect) {
                        refreshStarCounts(TutorialActivity.this);

                        showBoostPopup();
                        CommonHelper.makeToastFromResource(TutorialActivity.this, R.string.boost_completed, 0).show();
                        toggleLoading(false);
                    }

                    @Override
                    public void onEvent(UiEvent event, HashMap<String, Object> param) {
                        switch (event.ordinal()) {
                            case 3:
                                toggleLoading(true);
                                break;
                            // Case 8 has no break and runs into case 6, so loading is hidden after
                            // the popup is reopened; this listener does not handle ordinal 7.
                            case 8:
                                if (param != null && param.containsKey("isNoCredit")) {
                                    showBoostPopup();
                                }
                            case 6:
                                toggleLoading(false);
                                break;
                            default:
                                break;
                        }
                    }
                },
                new EventListener() {
                    @Override
                    public void onProgress(int effect) {
                        refreshStarCounts(TutorialActivity.this);

                        showBoostPopup();
                        // An effect of 1 uses the singular message; other values are put into the
                        // plural format, so an effect of 3 shows "3" next to the currency name.
                        if (effect == 1) {
                            CommonHelper.makeToastFromResource(TutorialActivity.this, R.string.boost_completed_add_one, 0).show();
                            toggleLoading(false);
                        } else {
                            CommonHelper.makeCustomToast(TutorialActivity.this,
                                    String.format(getString(R.string.boost_completed_add_N),
                                            String.valueOf(effect), getString(R.string.CurrencySuperstar)), Toast.LENGTH_SHORT).show();
                            toggleLoading(false);
                        }
                    }

                    @Override
                    public void onEvent(UiEvent event, HashMap<String, Object> param) {
                        switch (event.ordinal()) {
                            case 3:
                            case 7:
                                toggleLoading(true);
                                break;
                            case 8:
                                if (param != null && param.containsKey("isNoCredit")) {
                                    showBoostPopup();
                                }
                                toggleLoading(false);
                                break;
                            case 6:
                                toggleLoading(false);
                                break;
                            default:
                                break;
                        }
                    }
                }
        );

        // The popup is shown at the bottom of the window, using the activity's decor view as the
        // anchor.
        View anchor = getWindow().getDecorView();
        popupWindow.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Stores FEED_TUTORIAL_COUNT as 1 for this member; with no callback the request's result is
     * never seen here. Called when the comment step is confirmed closed and when a boost finishes
     * in openCommentAfterBoost.
     */
    public final void saveTutorialCount() {
        List<MembershipUserPreference> preferences = new ArrayList<>();
        MembershipUserPreference preference = new MembershipUserPreference();
        preference.setPreferenceKey(FEED_TUTORIAL_COUNT);
        preference.setPreferenceValue(1);
        preferences.add(preference);

        ServiceManager.getInstance().getMembershipService().setPreferences(preferences, null);    // no callback
    }

    /**
     * Moves the tap hint up by 25 and then back down by 25, 300 ms each way; what happens after
     * the return trip is left to TapHereAnimationListener.
     */
    public final void animateTapHere() {
        tvTapHere.animate().translationYBy(-25).setDuration(300).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                tvTapHere.animate().translationYBy(25).setDuration(300).setListener(new TapHereAnimationListener(TutorialActivity.this));
            }
        });
    }

    /**
     * Shows the user's count in compact form and marks the star icon selected when the count is
     * above 0; a negative count is shown as 0 and the star is left unselected.
     */
    public void updateMyStarCount(int myFanCount) {
        if (myFanCount < 0) {
            myFanCount = 0;
        }

        tvMyStar.setText(ActionTabNames.formatCount(myFanCount));
        ivStar.setSelected(myFanCount > 0);
    }

    /**
     * Repeated true calls keep the one existing dialog instead of stacking new ones. A false call
     * dismisses and drops the dialog only while it is showing, and the dialog cannot be cancelled
     * by touching outside it.
     */
    public final void toggleLoading(boolean isLoading) {
        if (isLoading) {
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(this);
                progressDialog.setMessage(getString(R.string.list_footer_loading));
                progressDialog.setCanceledOnTouchOutside(false);
                CommonHelper.showDialogSafely(progressDialog);
            }
        } else {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        }
    }

    /**
     * Fills the three booster slots from the first three entries; extra entries are ignored, and a
     * null or empty list hides all slots and the starboard icon.
     */
    public void bindFans(List<SuperStarBean> forumMembers) {
        int size = forumMembers == null ? 0 : forumMembers.size();

        ivSeeStarBoard.setVisibility(size > 0 ? View.VISIBLE : View.GONE);
        bindFan(vFan1, ivFanAvatar1, ivFanBadge1, tvFanStar1,
                size > 0 ? forumMembers.get(0) : null);
        bindFan(vFan2, ivFanAvatar2, ivFanBadge2, tvFanStar2,
                size > 1 ? forumMembers.get(1) : null);
        bindFan(vFan3, ivFanAvatar3, ivFanBadge3, tvFanStar3,
                size > 2 ? forumMembers.get(2) : null);
    }

    /**
     * Re-reads the total, the boosters and the user's own count from the post after a boost, so
     * post must be set.
     */
    public static void refreshStarCounts(TutorialActivity activity) {
        activity.tvStarCount.setText(String.valueOf(activity.post.getSuperstarCount()));
        activity.bindFans(activity.post.getSuperStars());
        activity.updateMyStarCount(activity.post.getMe() != null ? activity.post.getMe().getBoosted() : 0);
    }

    /**
     * A null bean hides the slot. Otherwise the current user's own entry shows the local icon in
     * place of the bean's avatar URL, and a user id of 0 or less never matches the current user.
     */
    public final void bindFan(View layout, ImageView ivAvatar, ImageView ivBadge, TextView tvName, SuperStarBean bean) {
        if (bean == null) {
            layout.setVisibility(View.GONE);
        } else {
            String avaterUrl = bean.getAvatarUrl();
            long userId = bean.userId;
            // The check userId > 0 keeps an unset id of 0 from matching a current user whose id is
            // also 0.
            if (userId > 0 && userId == SysApplication.userId) {
                avaterUrl = SysApplication.instance.getMyIcon();
            }
            imageLoader.displayImage(avaterUrl, ivAvatar, avatarImageOptions);
            tvName.setText(ActionTabNames.formatCount(bean.superstarCount));
            ivBadge.setVisibility(FeedUtils.shouldHideUser(bean.superFan, userId) ? View.VISIBLE : View.GONE);

            layout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Applies the same clamp and star selection as updateMyStarCount; refreshMyProfile calls this
     * one, while refreshStarCounts calls the other.
     */
    public void setMyStarCount(int myFanCount) {
        if (myFanCount < 0) {
            myFanCount = 0;
        }

        tvMyStar.setText(ActionTabNames.formatCount(myFanCount));
        ivStar.setSelected(myFanCount > 0);
    }

    public final boolean isPlaceholderComment(FeedComment comment) {
        // A comment id of 0 marks a placeholder; the id must not be null, since it is unboxed
        // here.
        return comment.getCommentId().longValue() == 0;
    }

    /**
     * Binds one comment slot in one of four ways: hidden when there is no comment or no author;
     * the author name with the banned marker when the author is blocked; the name with a sticker
     * image; or the name with the message text and mentions expanded.
     */
    public final void bindComment(TextView tvComment, ImageView ivSticker, FeedComment comment) {
        if (comment == null) {
            tvComment.setVisibility(View.GONE);
            ivSticker.setVisibility(View.GONE);
            return;
        }

        FeedStarUser author = comment.getAuthor();
        if (author == null) {
            tvComment.setVisibility(View.GONE);
            ivSticker.setVisibility(View.GONE);
            return;
        }

        long authorId = author.getUserId();
        if (blockedUserIds.contains(authorId)) {
            ivSticker.setVisibility(View.GONE);
            tvComment.setText(FeedUtils.buildHtmlMessage(author.getDisplayName(), HTML_BANNED_MARKER));
            tvComment.setVisibility(View.VISIBLE);
            return;
        }

        Map<String, Object> macroArguments = comment.getContext() != null ? comment.getContext().getMacroArguments() : null;
        String sticker = "";
        if (macroArguments != null) {
            // Every macro argument value is cast to a Map, so each must be a map or null. The loop
            // keeps the value of the last STICKER entry it finds, so with two stickers the later
            // one wins.
            Iterator<Map.Entry<String, Object>> iterator = macroArguments.entrySet().iterator();
            while (iterator.hasNext()) {
                Map<String, Object> data = (Map<String, Object>) iterator.next().getValue();
                if (data != null && String.valueOf(data.get("type")).equals("STICKER")) {
                    sticker = String.valueOf(data.get("value"));
                }
            }
        }

        String displayName = FeedUtils.resolveDisplayName(author.getArtist(), authorId, author.getDisplayName());
        // Sticker comments show only the display name as text, and the sticker image loads with
        // the main image options.
        if (AdConfigHolder.isSticker(sticker)) {
            ivSticker.setVisibility(View.VISIBLE);
            imageLoader.displayImage(AdConfigHolder.getStickerUrl(sticker), ivSticker, mainImageOptions);

            tvComment.setText(FeedUtils.buildHtmlMessage(displayName, null));
        } else {
            ivSticker.setVisibility(View.GONE);
            String message = comment.getContext() != null ? comment.getContext().getMessage() : "";
            tvComment.setText(MentionManager.getInstance().buildMacroMessage(displayName, message, macroArguments, null));
        }
        tvComment.setVisibility(View.VISIBLE);
    }

    /**
     * Accepts an observed post only when its id equals postId. A null value sends the current post
     * back to the feed manager, and a post with any other id is ignored.
     */
    public final void updatePost(FeedPostItem feedPost) {
        if (feedPost != null && feedPost.getPostId().equals(postId)) {
            post = feedPost;
        } else if (feedPost == null) {
            SysApplication.instance.getDalbeViaManager().updatePost(post, 5);
        }
    }

    /**
     * Boosts the given user by 1 and then opens the comment tutorial for that user's comment,
     * passing postId and the comment id. Success and the two event ordinals named below follow the
     * same path: hide loading, save the tutorial count, start the comment screen and finish this
     * one. bean.comment must be set, since its id is read when the intent is built.
     */
    public final void openCommentAfterBoost(SuperStarBean bean) {
        BoostManager2.getInstance().boostUser(bean, 1, new EventListener() {
            @Override
            public void onProgress(int effect) {
                toggleLoading(false);

                saveTutorialCount();

                // open Comment Activity
                Intent intent = new Intent(TutorialActivity.this, TutorialCommentActivity.class);
                intent.putExtra("postId", postId);
                intent.putExtra("commentId", bean.comment.getCommentId());
                startActivity(intent);

                finish();
            }

            @Override
            public void onEvent(UiEvent event, HashMap<String, Object> param) {
                int ordinal = event.ordinal();
                // 6 and 8 also end in the comment screen
                if (ordinal == 6 || ordinal == 8) {
                    toggleLoading(false);

                    saveTutorialCount();

                    Intent intent = new Intent(TutorialActivity.this, TutorialCommentActivity.class);
                    intent.putExtra("postId", postId);
                    intent.putExtra("commentId", bean.comment.getCommentId());
                    startActivity(intent);

                    finish();
                }
            }
        });
    }

    /**
     * Scans the post's full comment list, not the top comments, for an id equal to commentId; with
     * equals on boxed values, a null commentId matches nothing.
     */
    public static boolean hasCommentId(TutorialActivity activity, Long commentId) {
        List<FeedComment> topComments = activity.post.getComments();
        for (FeedComment topComment : topComments) {
            if (topComment.getCommentId().equals(commentId)) {
                return true;
            }
        }
        return false;
    }
}
