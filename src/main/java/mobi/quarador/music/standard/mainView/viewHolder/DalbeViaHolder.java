/*
 * Binds one fan post into a RecyclerView row and handles the taps, long presses and pinch-zoom on
 * that row. bindPost chooses the video or image group by post type and loads media through Fresco
 * and avatars through Universal Image Loader. It also fills the article with its translation
 * control, up to three recent fans and up to three comments; bindPostCounts later refreshes only
 * the counters and fans. User actions open the post, play a star burst that posts a
 * popupBoostWindow event on EventBus, show the overflow menu, or send delete and hide requests
 * through ServiceManager. Actions that need a signed-in user either run at once or are stored as a
 * callback on the adapter's fragment before runAfterLogin is called.
 */
package mobi.quarador.music.standard.mainView.viewHolder;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.ablanco.zoomy.ZoomListener;
import com.ablanco.zoomy.Zoomy;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.wang.avi.AVLoadingIndicatorView;

import app.api.ApiCallback;
import app.api.ServiceManager;
import app.boost.ActionTabNames;
import app.boost.FeedTranslator;
import app.boost.FeedUtils;
import app.boost.ConfirmDialogListener;
import app.client.core.ui.boost.macro.MacroMap;
import app.mention.MentionManager;
import app.task.DelayTask;
import app.core.base.main.event.DataSetRefreshEvent;
import app.events.EventType;
import app.dalbevia.adapter.DalbeViaAdapter;
import app.dalbevia.callback.DeleteMessageCallback;
import app.dalbevia.callback.HideItemListener;
import app.dalbevia.callback.ImageLoadListener;
import app.dalbevia.callback.ItemActionListener;
import app.dalbevia.callback.TranslateCallback;
import app.dalbevia.callback.VideoThumbnailListener;
import app.model.FanFeed;
import app.model.SuperStarBean;
import app.video.VideoViewHolder;

import app.analytics.CommonHelper;
import app.analytics.EventParams;

import quarador.android.a883.R;

import io.swagger.client.dalbevia.model.DalbeViaComment;
import io.swagger.client.dalbevia.model.DalbeViaContent;
import io.swagger.client.dalbevia.model.DalbeViaUser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import mobi.quarador.music.standard.application.SysApplication;

import network.remote.api.AdConfigHolder;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * Also acts as a VideoViewHolder: the three overridden getters expose the video frame, the
 * thumbnail and the video spinner of this row.
 */
public class DalbeViaHolder extends RecyclerView.ViewHolder implements VideoViewHolder {

    public ImageView ivAuthorAvatar;

    public ImageView ivSubscribeBadge;

    public ImageView ivRepostButton;

    public TextView tvAuthorName;

    public TextView tvPostTime;

    public ImageView ivMyAvatar;

    public ImageView ivMyBadge;

    public TextView tvMyStar;

    public TextView tvStarCount;

    public TextView tvCommentCount;

    public View vMyLayout;

    public View vLikeLayout;

    public ImageView ivStar;

    public TextView tvArticle;

    public TextView tvViewComments;

    public TextView tvTranslate;

    public ProgressBar pbTranslate;

    public RelativeLayout vImageGroup;

    public SimpleDraweeView ivMainImage;

    public ImageView ivImageShiningStar;

    public ProgressBar pbImage;

    public RelativeLayout vVideoGroup;

    public SimpleDraweeView ivVideoThumbnail;

    public ImageView ivVideoPlay;

    public AspectRatioFrameLayout videoLayout;

    public ProgressBar pbVideo;

    public ImageView ivVideoShiningStar;

    public View vFan1;

    public ImageView ivFanAvatar1;

    public TextView tvFanStar1;

    public ImageView ivFanBadge1;

    public View vFan2;

    public ImageView ivFanAvatar2;

    public TextView tvFanStar2;

    public ImageView ivFanBadge2;

    public View vFan3;

    public ImageView ivFanAvatar3;

    public TextView tvFanStar3;

    public ImageView ivFanBadge3;

    public ImageView ivSticker1;

    public TextView tvComment1;

    public ImageView ivSticker2;

    public TextView tvComment2;

    public ImageView ivSticker3;

    public TextView tvComment3;

    public ImageView ivShare;

    public ImageView ivSeeStarBoard;

    public AVLoadingIndicatorView pbLoadStarBoard;

    public TextView tvPostType;

    public TextView tvId;

    public ImageView ivMoreButton;

    /**
     * Display options used for the author avatar, the signed-in user's avatar and the three fan
     * avatars.
     */
    public DisplayImageOptions avatarDisplayOptions = SysApplication.instance.getAvatarOptions();

    /**
     * Despite its name, this option set is only used for comment sticker images in bindComment.
     */
    public DisplayImageOptions fanAvatarDisplayOptions = SysApplication.instance.getDisplayOptions();

    public ImageLoader imageLoader = ImageLoader.getInstance();

    public Context context;

    /**
     * Ids whose comments bindComment masks with a fixed marker instead of the real text. The set
     * is read once in the constructor.
     */
    public Set<Long> blockedUserIds;

    /**
     * The owning adapter. onClick reads items from it, and its fragment stores post-login
     * callbacks and hosts the zoom overlay. updatePost is called on it after a delete or hide
     * succeeds.
     */
    public DalbeViaAdapter feedActions;

    /**
     * Non-null only while a dialog created by setLoadingDialog(true) has not yet been dismissed by
     * setLoadingDialog(false).
     */
    public ProgressDialog progressDialog;

    /**
     * Id of the post whose first media tap is still waiting for its delayed task; 0 means no tap
     * is pending.
     */
    public long lastTappedPostId;

    public View rootView;

    public DalbeViaHolder(DalbeViaAdapter main, View v) {
        super(v);
        blockedUserIds = SysApplication.instance.getDownloadManager().getHiddenFanIds();
        // Binding must come first: until ButterKnife fills the view fields, ivSeeStarBoard and the
        // others below are still null.
        ButterKnife.bind(DalbeViaHolder.this, v);
        if (SysApplication.instance.isRtlLayout()) {
            // Mirrors the see-star-board arrow so it points the right way in right-to-left
            // layouts.
            ivSeeStarBoard.setRotation(180.0f);
        }
        feedActions = main;
        rootView = v;
        context = v.getContext();

        imageLoader.displayImage(SysApplication.instance.getMyIcon(), ivMyAvatar, avatarDisplayOptions);

        // When fan stars are hidden, both the star icons and the count texts of all three fan
        // slots are hidden. bindFanSlot only sets the count text and never changes its visibility,
        // so the counts stay hidden on every later bind.
        if (CommonHelper.session.getSettings().hideFanStars()) {

            v.findViewById(R.id.star_1).setVisibility(View.GONE);
            v.findViewById(R.id.star_2).setVisibility(View.GONE);
            v.findViewById(R.id.star_3).setVisibility(View.GONE);
            tvFanStar1.setVisibility(View.GONE);
            tvFanStar2.setVisibility(View.GONE);
            tvFanStar3.setVisibility(View.GONE);
        }

    }

    /**
     * Rebinds a recycled row to a new post. A null post returns before anything changes, so the
     * row keeps whatever the previous bind showed.
     */
    public void bindPost(FanFeed dalbeVia) {
        if (dalbeVia == null) {
            return;
        }

        // While syncing, the row also shows the raw post id and post type as debug labels.
        if (SysApplication.instance.isSyncing()) {
            tvId.setText(String.valueOf(dalbeVia.id));
            tvId.setVisibility(View.VISIBLE);
            tvPostType.setText(dalbeVia.getPostType());
            tvPostType.setVisibility(View.VISIBLE);
            // Tapping the type label then shows the post's video URL in a long toast; with no
            // video URL, no listener is set.
            final String clickMessage = dalbeVia.videoUrl;
            if (!TextUtils.isEmpty(clickMessage)) {
                tvPostType.setOnClickListener(v -> CommonHelper.makeCustomToast(SysApplication.instance, clickMessage, Toast.LENGTH_LONG).show());
            }
        }

        // Tags the root view with this holder, so code that only has the view can reach the
        // holder.
        rootView.setTag(DalbeViaHolder.this);

        // post types 1 and 2 use the video group, every other type the image group
        if (dalbeVia.type == 1 || dalbeVia.type == 2) {

            vImageGroup.setVisibility(View.GONE);
            vVideoGroup.setVisibility(View.VISIBLE);

            // Both the playing frame and the thumbnail open the delete confirmation on long press,
            // because either one may be the view that is showing.
            setLongClickMenu(videoLayout, dalbeVia);
            setLongClickMenu(ivVideoThumbnail, dalbeVia);

            String url = dalbeVia.photo;
            String message = "showVideoThumbnail - url: " + url + ", id: " + dalbeVia.id;
            timber.log.Timber.d(message);

            // With no thumbnail URL, the video group is still shown, but no thumbnail is loaded
            // and the play icon and frame keep their states from the previous bind.
            if (!TextUtils.isEmpty(url)) {
                sizeImageView(ivVideoThumbnail, dalbeVia.width, dalbeVia.height);

                // With autoplay on, the frame replaces the play icon and the zoom overlay attaches
                // to the frame. Otherwise it attaches to the thumbnail, which carries the play
                // icon.
                if (SysApplication.switchVideoPlayOnStart) {
                    ivVideoPlay.setVisibility(View.GONE);
                    videoLayout.setVisibility(View.VISIBLE);
                    createZoomOverlay(true, videoLayout, dalbeVia).register();
                } else {
                    ivVideoPlay.setVisibility(View.VISIBLE);
                    videoLayout.setVisibility(View.GONE);
                    createZoomOverlay(false, ivVideoThumbnail, dalbeVia).register();
                }

                ivVideoThumbnail.setVisibility(View.VISIBLE);

                pbVideo.setVisibility(View.VISIBLE);

                // The listener is handed this holder so it can react to the thumbnail load result;
                // the spinner made visible above is left for it.
                VideoThumbnailListener thumbnailListener = new VideoThumbnailListener(this);

                // Progressive rendering lets a partially downloaded thumbnail show before the full
                // image arrives.
                try {
                    ImageRequest imageRequest = ImageRequestBuilder
                        .newBuilderWithSource(Uri.parse(url))
                        .setProgressiveRenderingEnabled(true)
                        .build();

                    AbstractDraweeController draweeController = Fresco.newDraweeControllerBuilder()
                        .setImageRequest(imageRequest)
                        .setControllerListener(thumbnailListener)
                        .setAutoPlayAnimations(true)
                        .build();

                    ivVideoThumbnail.setController(draweeController);
                } catch (Exception e) {
                    String logMessage = "showVideoThumbnail Exception:";
                    timber.log.Timber.d(e, logMessage);
                }
            }
        } else {

            vVideoGroup.setVisibility(View.GONE);
            ivVideoPlay.setVisibility(View.GONE);

            String url = dalbeVia.photo;
            // Only URLs beginning with "http" are loaded; anything else hides the image group,
            // just like an empty URL does.
            if (!TextUtils.isEmpty(url) && url.startsWith("http")) {
                ViewGroup.LayoutParams p = vImageGroup.getLayoutParams();
                // The image box is as tall as the smaller screen side. For example, on a 1080 x
                // 2340 px screen it is 1080 px tall.
                p.height = SysApplication.instance.getMinScreenDimension();
                vImageGroup.setLayoutParams(p);

                vImageGroup.setVisibility(View.VISIBLE);
                pbImage.setVisibility(View.VISIBLE);
                setLongClickMenu(vImageGroup, dalbeVia);

                ImageLoadListener imageLoadListener = new ImageLoadListener(this, dalbeVia);

                try {
                    ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url))
                        .setProgressiveRenderingEnabled(true)
                        .build();
                    // Passing the old controller lets Fresco reuse it on a recycled row.
                    // Tap-to-retry lets the user reload an image that failed.
                    AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                        .setImageRequest(request)
                        .setOldController(ivMainImage.getController())
                        .setControllerListener(imageLoadListener)
                        .setTapToRetryEnabled(true)
                        .setAutoPlayAnimations(true)
                        .build();

                    ivMainImage.setController(controller);
                } catch (ClassCastException e) {
                    String logMessage = "setMainImage ClassCastException e = ";
                    timber.log.Timber.d(e, logMessage);
                }

            } else {
                vImageGroup.setVisibility(View.GONE);
            }
        }

        // null means the fans are not loaded yet, and bindFanStars shows its loading spinner for
        // it. A loaded list, even an empty one, hides that spinner.
        List<SuperStarBean> lastFanFeeds = null;
        if (dalbeVia.superStarsLoaded) {
            lastFanFeeds = dalbeVia.getSuperStars();
        }
        bindFanStars(lastFanFeeds);
        bindMyProfile(dalbeVia.myStarCount);

        String avatarUrl = FeedUtils.resolveAvatarUrl(false, dalbeVia.userId, dalbeVia.avatarUrl);
        imageLoader.displayImage(avatarUrl, ivAuthorAvatar, avatarDisplayOptions);

        // The post time is shown relative to the current clock, so the same post shows a different
        // label on each rebind.
        tvPostTime.setText(ActionTabNames.formatRelativeTime(System.currentTimeMillis(), dalbeVia.postTime, false));

        boolean subscribed = dalbeVia.isSuperfan;
        ivSubscribeBadge.setVisibility(subscribed ? View.VISIBLE : View.GONE);

        pbTranslate.setVisibility(View.GONE);
        final DalbeViaContent dalbeViaContent = dalbeVia.content;

        final String authorName = dalbeVia.authorName;
        tvAuthorName.setText(authorName);

        final long postId = dalbeVia.id;

        String logMessage = postId + ", content: " + dalbeViaContent;
        timber.log.Timber.v(logMessage);
        // Missing content becomes an empty article, so the emptiness check below treats it like a
        // post with no text.
        String articleString = dalbeViaContent == null ? "" : dalbeViaContent.getArticle();
        // "[]" and a single empty word entry mean the post has no text
        if (dalbeViaContent == null || TextUtils.isEmpty(articleString) || articleString.equals("[]") || articleString.equals("[{\"t\":0,\"w\":\"\"}]")) {
            tvArticle.setText(FeedUtils.buildHtmlMessage(authorName, ""));
            tvTranslate.setVisibility(View.GONE);
            tvViewComments.setVisibility(dalbeVia.getComments().size() > 0 ? View.VISIBLE : View.GONE);
        } else {
            // Translation is offered only if the helper allows it for this author, the content
            // locale and the post source.
            final FeedTranslator billingHelper = SysApplication.instance.getBillingHelper();
            String feedLocale = dalbeViaContent.getLocale();
            // One fixed single-entry article is always shown as is, without a translate control.
            if (!billingHelper.isTranslationAllowed(dalbeVia.userId, false, feedLocale, FeedTranslator.FeedSource.DALBEVIA_POST)
                || articleString.equals("[{\"t\":0,\"w\":\"\u2b50\"}]")) {
                tvArticle.setText(MentionManager.getInstance().buildMessage(authorName, articleString));
                tvTranslate.setVisibility(View.GONE);
                tvViewComments.setVisibility(dalbeVia.getComments().size() > 0 ? View.VISIBLE : View.GONE);
            } else {
                // The view-comments link is hidden whenever a translate control is offered.
                tvViewComments.setVisibility(View.GONE);
                // An article that is a JSON object ("{...}") carries its own translation state. It
                // is toggled locally and needs no network call. Any other article is translated on
                // demand through AdConfigHolder.
                if (articleString.startsWith("{") && articleString.endsWith("}")) {
                    bindMacroMessage(dalbeViaContent, authorName);
                    tvTranslate.setVisibility(View.VISIBLE);
                    tvTranslate.setOnClickListener(v -> toggleTranslation(postId, dalbeViaContent, authorName));
                } else {
                    tvArticle.setText(MentionManager.getInstance().buildMessage(authorName, articleString));
                    tvTranslate.setText(R.string.TranslationTap);
                    tvTranslate.setVisibility(View.VISIBLE);
                    // Tapping swaps the translate label for a spinner and requests the
                    // translation. TranslateCallback gets this holder, the content, the post id
                    // and the author name for the result.
                    tvTranslate.setOnClickListener(v -> {
                        tvTranslate.setVisibility(View.GONE);
                        pbTranslate.setVisibility(View.VISIBLE);
                        TranslateCallback callback = new TranslateCallback(this, dalbeViaContent, postId, authorName);
                        final long postId1 = dalbeVia.id;
                        AdConfigHolder.requestTranslation(postId1, callback);
                    });
                }
            }
        }

        // bindComments may remove the first entry from the list it is given.
        bindComments(dalbeVia.getComments());
        tvStarCount.setText(String.valueOf(dalbeVia.starCount));
        tvCommentCount.setText(String.valueOf(dalbeVia.commentCount));

        boolean isArtist = SysApplication.instance.isArtistAndLoggedIn();
        String postLink = dalbeVia.getShareUrl();

        // Artists get the repost button instead of share. Other users get share only when the post
        // has a share link.
        bindActionButtons(isArtist, postLink);

    }

    public void bindActionButtons(boolean isArtist, String postLink) {
        if (isArtist) {
            ivRepostButton.setVisibility(View.VISIBLE);
            ivShare.setVisibility(View.GONE);
        } else {
            ivRepostButton.setVisibility(View.GONE);
            ivShare.setVisibility(TextUtils.isEmpty(postLink) ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Refreshes only the star total, the fan slots and the user's own star count. Unlike bindPost
     * it does not check superStarsLoaded, so a null getSuperStars result shows the fan spinner.
     */
    public void bindPostCounts(FanFeed dalbeVia) {
        tvStarCount.setText(String.valueOf(dalbeVia.starCount));

        List<SuperStarBean> lastFanFeeds = dalbeVia.getSuperStars();
        bindFanStars(lastFanFeeds);
        setMyStarCount(dalbeVia.myStarCount);
    }

    /**
     * Shows up to three comments, in list order.
     */
    public void bindComments(List<DalbeViaComment> comments) {
        if (comments != null && comments.size() > 0) {
            DalbeViaComment comment = comments.get(0);
            // A first comment whose id is 0 is removed from the list, and only once per call.
            // Example: ids [0, 5, 7] become [5, 7], so slots 1 and 2 show 5 and 7 and slot 3 is
            // hidden.
            if (comment.getCommentId() == 0L) {
                comments.remove(0);
            }
        }

        // A null or shorter list gives null to the unused slots, and bindComment hides those.
        int commentSize = comments == null ? 0 : comments.size();
        bindComment(tvComment1, ivSticker1, commentSize > 0 ? comments.get(0) : null);
        bindComment(tvComment2, ivSticker2, commentSize > 1 ? comments.get(1) : null);
        bindComment(tvComment3, ivSticker3, commentSize > 2 ? comments.get(2) : null);
    }

    /**
     * Reloads the signed-in user's avatar and super-fan badge and shows the given star balance.
     */
    public void bindMyProfile(int starBalance) {
        final String avatarUrl = SysApplication.instance.getMyIcon();
        imageLoader.displayImage(avatarUrl, ivMyAvatar, avatarDisplayOptions);
        ivMyBadge.setVisibility(SysApplication.instance.isSuperFan() ? View.VISIBLE : View.GONE);
        setMyStarCount(starBalance);
    }

    @Override
    public AspectRatioFrameLayout getVideoLayout() {
        return videoLayout;
    }

    @Override
    public SimpleDraweeView getImageView() {
        return ivVideoThumbnail;
    }

    @Override
    public ProgressBar getProgressBar() {
        return pbVideo;
    }

    /**
     * Click handler for the row's child views, resolved through the adapter position at click
     * time.
     */
    public void onClick(View view) {
        int position = getAdapterPosition();
        Object item = feedActions.getItem(position);
        // A missing item, or one that is not a FanFeed, is logged and the click is dropped.
        if (!(item instanceof FanFeed)) {
            String logMessage = "onClick item is null !!!";
            timber.log.Timber.w(logMessage);
            return;
        }
        final FanFeed dalbeVia = (FanFeed) item;
        // Every click that reaches a FanFeed marks it viewed, even clicks that end up doing
        // nothing.
        dalbeVia.markViewed();
        final long postId = dalbeVia.id;

        SuperStarBean user;
        switch (view.getId()) {
            case R.id.video_layout:
            case R.id.video_thumbnail:
            case R.id.image_group_view:
                // Only the playing video frame counts as video. Taps on the thumbnail or the image
                // group play the image-side star animation.
                boolean isVideo = view.getId() == R.id.video_layout;

                // a second tap within 250 ms stars the post, a single tap opens it
                if (lastTappedPostId == postId) {
                    // A second tap clears the id, so the pending delayed task finds 0 and does not
                    // open the post. Example: taps on post 42 at 0 ms and 120 ms star it; a single
                    // tap at 0 ms opens it once the delay passes.
                    lastTappedPostId = 0L;
                    if (SysApplication.isLoggedIn) {
                        playShiningStarAnimation(postId, isVideo);
                    } else {
                        // For a signed-out user, the action is stored on the fragment and sign-in
                        // starts; the stored action runs after sign-in.
                        feedActions.fragment.setCallback(() -> playShiningStarAnimation(postId, isVideo));
                        ActionTabNames.runAfterLogin(context, ServiceManager.SourceType.TYPE_DALBEVIA, null);
                    }
                } else {
                    lastTappedPostId = postId;
                    // The delayed task opens the post only if no second tap cleared or replaced
                    // the pending id in the meantime.
                    new DelayTask(() -> {
                        if (lastTappedPostId == postId) {
                            lastTappedPostId = 0L;
                            ActionTabNames.openPost(context, dalbeVia, null);
                        }
                    }).execute(250);
                }
                break;
            case R.id.see_more_fans_button:
                ActionTabNames.openFanList(context, dalbeVia);
                break;
            case R.id.more_image:
                if (SysApplication.isLoggedIn) {
                    showPostMenu(dalbeVia);
                } else {
                    feedActions.fragment.setCallback(() -> showPostMenu(dalbeVia));
                    ActionTabNames.runAfterLogin(context, ServiceManager.SourceType.TYPE_DALBEVIA, null);
                }
                break;
            // Taps on the caption or comment areas open the post with the zoomVideoToSmall flag in
            // its macro map.
            case R.id.caption:
            case R.id.notzz_comment_layout:
            case R.id.notzz_edit_comment_layout:
            case R.id.tvViewComments:
                MacroMap macroMap = new MacroMap();
                macroMap.put("zoomVideoToSmall", true);
                ActionTabNames.openPost(context, dalbeVia, macroMap);
                break;
            // Taps on the like, own-star and artist areas ask for the boost window through an
            // EventBus event that carries this holder.
            case R.id.notzz_like_layout:
            case R.id.my_star_layout:
            case R.id.notzz_artist_icon:
                if (SysApplication.isLoggedIn) {
                    DataSetRefreshEvent event = new DataSetRefreshEvent(EventType.popupBoostWindow);
                    event.postId = postId;
                    event.holder = DalbeViaHolder.this;
                    EventBus.getDefault().post(event);
                } else {
                    feedActions.fragment.setCallback(() -> {
                        DataSetRefreshEvent event = new DataSetRefreshEvent(EventType.popupBoostWindow);
                        event.postId = postId;
                        event.holder = DalbeViaHolder.this;
                        EventBus.getDefault().post(event);
                    });
                    ActionTabNames.runAfterLogin(context, ServiceManager.SourceType.TYPE_DALBEVIA, null);
                }
                break;
            // The repost tap is logged to analytics first. The upload screen for reposting then
            // opens through runAfterLogin, with the action passed in directly.
            case R.id.artist_repost_image:

                EventParams params = new EventParams();
                params.setPostIdLong(postId);
                params.setType(dalbeVia.getPostType());
                SysApplication.instance.getAnalyticsClient().logEvent("FanPostRepostTap", params);

                ActionTabNames.runAfterLogin(context, ServiceManager.SourceType.TYPE_DALBEVIA, () -> FeedUtils.launchDalbeViaUpload(context, postId, dalbeVia.userId, dalbeVia.authorName));
                break;
            case R.id.feed_share_social_image:
                String postLink = dalbeVia.getShareUrl();
                if (!TextUtils.isEmpty(postLink)) {
                    FeedUtils.shareText(context, postLink);
                }
                break;
            // Each fan slot is visible only when the list has an entry at its index, so get(0),
            // get(1) and get(2) are reached only for shown slots. The post opens with that fan
            // prefilled as a mention.
            case R.id.fan_layout_1:
                user = dalbeVia.getSuperStars().get(0);
                final MacroMap macroMap1 = new MacroMap();
                macroMap1.put("mentionUserId", user.userId);
                macroMap1.put("mentionName", user.getName());
                ActionTabNames.openPost(context, dalbeVia, macroMap1);
                break;
            case R.id.fan_layout_2:
                user = dalbeVia.getSuperStars().get(1);
                final MacroMap macroMap2 = new MacroMap();
                macroMap2.put("mentionUserId", user.userId);
                macroMap2.put("mentionName", user.getName());
                ActionTabNames.openPost(context, dalbeVia, macroMap2);
                break;
            case R.id.fan_layout_3:
                user = dalbeVia.getSuperStars().get(2);
                final MacroMap macroMap3 = new MacroMap();
                macroMap3.put("mentionUserId", user.userId);
                macroMap3.put("mentionName", user.getName());
                ActionTabNames.openPost(context, dalbeVia, macroMap3);
                break;
            default:
                break;
        }
    }

    /**
     * Sets the thumbnail height from the media shape. Landscape media gets 200 dp; square or
     * portrait media gets the full screen width. Example: 1920 x 1080 gives 200 dp, and 1080 x
     * 1080 gives the screen width.
     */
    public final void sizeImageView(SimpleDraweeView ivVideoThumbnail, int videoWidth, int videoHeight) {
        ViewGroup.LayoutParams p = ivVideoThumbnail.getLayoutParams();
        if (videoWidth > videoHeight) {
            p.height = SysApplication.instance.convertDpToPx(200);
        } else {
            p.height = SysApplication.instance.getScreenWidth();
        }

        ivVideoThumbnail.setLayoutParams(p);
    }

    /**
     * Returning true consumes the long press, so it does not also fire a click.
     */
    public final void setLongClickMenu(View videoLayout, FanFeed dalbeVia) {
        videoLayout.setOnLongClickListener(v -> {
            if (SysApplication.isLoggedIn) {
                confirmDeletePost(dalbeVia);
            } else {
                feedActions.fragment.setCallback(() -> confirmDeletePost(dalbeVia));
                ActionTabNames.runAfterLogin(context, ServiceManager.SourceType.TYPE_DALBEVIA, null);
            }
            return true;
        });
    }

    /**
     * Builds a Zoomy overlay for the target view; the caller must call register() on the returned
     * builder. Tap opens the post, double tap runs playShiningStarAnimation with video set to
     * false, and long press opens the delete confirmation.
     */
    public final Zoomy.Builder createZoomOverlay(boolean videoLayout, View videoLayout1, FanFeed dalbeVia) {

        Zoomy.Builder builder = new Zoomy.Builder(feedActions.fragment.getActivity());
        builder.target(videoLayout1);
        // Zooming is not animated, so the overlay appears at once when a pinch begins.
        builder.animateZooming(false);
        builder.tapListener(view -> ActionTabNames.openPost(context, dalbeVia, null));
        builder.doubleTapListener(view -> playShiningStarAnimation(dalbeVia.id, false));
        builder.longPressListener(view -> confirmDeletePost(dalbeVia));
        builder.zoomListener(new ZoomListener() {
            @Override
            public void onViewStartedZooming(View view) {
                String logMessage = "View started zooming";
                timber.log.Timber.d(logMessage);
                // Each pinch start on a post logs a FanPostPinch analytics event for that media.
                EventParams params = new EventParams();
                params.setMedia(dalbeVia);
                SysApplication.instance.getAnalyticsClient().logEvent("FanPostPinch", params);
            }

            @Override
            public void onViewEndedZooming(View view) {
                String logMessage = "View ended zooming";
                timber.log.Timber.d(logMessage);
            }

            @Override
            public void onZoomStarted() {
            }

            @Override
            public void onZoomEnded() {
            }
        });
        // The feed id is set only when the overlay targets the video frame.
        if (videoLayout) {
            builder.setFeedId(dalbeVia.id);
        }
        return builder;
    }

    /**
     * Renders an article stored as a JSON object with the keys message, translatedMessage,
     * macroArguments and translationToggle. The toggle chooses which message is shown and what the
     * translate label offers next.
     */
    public final void bindMacroMessage(DalbeViaContent dalbeViaContent, String authorName) {
        try {
            JSONObject article = new JSONObject(dalbeViaContent.getArticle());
            String macroJson = article.optString("macroArguments");
            // macroArguments is read as a JSON string and parsed by Gson into a map that
            // MentionManager uses to fill the message.
            Map<String, Object> macroMap = new Gson().fromJson(macroJson, new TypeToken<HashMap<String, Object>>() {
            }.getType());
            if (article.optBoolean("translationToggle")) {
                String message = article.optString("translatedMessage");
                tvArticle.setText(MentionManager.getInstance().buildMacroMessage(authorName, message, macroMap));
                tvTranslate.setText(R.string.OriginalTap);
            } else {
                String message = article.optString("message");
                tvArticle.setText(MentionManager.getInstance().buildMacroMessage(authorName, message, macroMap));
                tvTranslate.setText(R.string.TranslationTap);
            }
        } catch (Exception e) {
            String logMessage = "showMacroMessage - JSONException: ";
            timber.log.Timber.d(e, logMessage);
        }
    }

    /**
     * Flips translationToggle inside the stored article and re-renders it. The change is written
     * back into the content object, so a later bind of the same content shows the same side.
     */
    public final void toggleTranslation(long postId, DalbeViaContent dalbeViaContent, String authorName) {
        String logMessage = "switchTranslate";
        timber.log.Timber.d(logMessage);

        try {
            JSONObject article = new JSONObject(dalbeViaContent.getArticle());
            boolean translationToggle = article.optBoolean("translationToggle");

            EventParams params = new EventParams();
            params.setPostIdLong(postId);
            // The analytics status comes from the state before the flip. Example: toggle false
            // logs "Original", then stores true and shows translatedMessage.
            params.setStatus(translationToggle ? "Translation" : "Original");
            params.setLanguage(dalbeViaContent.getLocale());
            SysApplication.instance.getAnalyticsClient().logEvent("FanPostTranslateTap", params);

            article = article.put("translationToggle", !translationToggle);

            dalbeViaContent.setArticle(article.toString());
            bindMacroMessage(dalbeViaContent, authorName);
        } catch (Exception e) {
            String logMessage2 = "switchTranslate - JSONException: ";
            timber.log.Timber.d(e, logMessage2);
        }
    }

    /**
     * Shows the shining star on the video or image side, hides it again through a DelayTask
     * scheduled with 1000, and asks for the boost window for this post.
     */
    public final void playShiningStarAnimation(long postId, boolean video) {
        View ivShiningStar = video ? ivVideoShiningStar : ivImageShiningStar;

        ivShiningStar.setVisibility(View.VISIBLE);
        new DelayTask(() -> ivShiningStar.setVisibility(View.GONE)).execute(1000);

        DataSetRefreshEvent event = new DataSetRefreshEvent(EventType.popupBoostWindow);
        event.postId = postId;
        event.holder = DalbeViaHolder.this;
        EventBus.getDefault().post(event);
    }

    /**
     * A negative balance is shown as 0. The star icon is selected only for a positive balance; for
     * example, -3 shows "0" with the star unselected.
     */
    public final void setMyStarCount(int starBalance) {
        if (starBalance < 0) {
            starBalance = 0;
        }

        tvMyStar.setText(ActionTabNames.formatNumber(starBalance));
        ivStar.setSelected(starBalance > 0);
    }

    /**
     * A null list means the fans are still loading, so the spinner shows. The see-board arrow
     * shows only when at least one fan exists, and slots past the list size are hidden.
     */
    public void bindFanStars(List<SuperStarBean> lastFans) {
        int count = lastFans == null ? 0 : lastFans.size();

        pbLoadStarBoard.setVisibility(lastFans == null ? View.VISIBLE : View.GONE);
        ivSeeStarBoard.setVisibility(count > 0 ? View.VISIBLE : View.GONE);

        bindFanSlot(vFan1, ivFanAvatar1, ivFanBadge1, tvFanStar1, count > 0 ? lastFans.get(0) : null);
        bindFanSlot(vFan2, ivFanAvatar2, ivFanBadge2, tvFanStar2, count > 1 ? lastFans.get(1) : null);
        bindFanSlot(vFan3, ivFanAvatar3, ivFanBadge3, tvFanStar3, count > 2 ? lastFans.get(2) : null);
    }

    public final void bindFanSlot(View vSlot, ImageView ivAvatar, ImageView ivStar, TextView tvStar, SuperStarBean lastFan) {
        if (lastFan == null) {
            vSlot.setVisibility(View.GONE);
            return;
        }

        String avatarUrl = lastFan.getAvatarUrl();
        long myId = lastFan.userId;
        // If the fan is the signed-in user, the locally held icon replaces the server avatar URL.
        // The id > 0 guard stops a fan with id 0 from matching.
        if (myId > 0 && myId == SysApplication.userId) {
            avatarUrl = SysApplication.instance.getMyIcon();
        }

        imageLoader.displayImage(avatarUrl, ivAvatar, avatarDisplayOptions);
        tvStar.setText(ActionTabNames.formatNumber(lastFan.superstarCount));
        // The badge visibility comes from FeedUtils.shouldHideUser, given the fan's super-fan flag
        // and user id.
        ivStar.setVisibility(FeedUtils.shouldHideUser(lastFan.superFan, lastFan.userId) ? View.VISIBLE : View.GONE);
        vSlot.setVisibility(View.VISIBLE);
    }

    // 点击post菜单，展示对话框并对结果处理
    public final void showPostMenu(final FanFeed dalbeVia) {
        // These two lists stay parallel: index i of menuIdList is the string resource for the
        // label at index i of menuString, and the dialog's which index looks up both.
        final List<Integer> menuIdList = new ArrayList<>();
        final List<String> menuString = new ArrayList<>();

        final String postLink = dalbeVia.getShareUrl();
        // Copy-link is offered only when there is a share link. Artists may also share, delete and
        // block. The author may delete their own post, and anyone else may hide or report it.
        if (!TextUtils.isEmpty(postLink)) {
            addMenuItem(menuIdList, menuString, R.string.CopyPostLink);
        }
        if (SysApplication.instance.isArtistAndLoggedIn()) {
            if (!TextUtils.isEmpty(postLink)) {
                addMenuItem(menuIdList, menuString, R.string.PostActionMoreSharePost);
            }
            addMenuItem(menuIdList, menuString, R.string.PostActionMoreDeletePost);
            addMenuItem(menuIdList, menuString, R.string.PostActionMoreBlockThisUser);
        } else {
            if (dalbeVia.userId == SysApplication.userId) {
                addMenuItem(menuIdList, menuString, R.string.PostActionMoreDeletePost);
            } else {
                addMenuItem(menuIdList, menuString, R.string.PostActionMoreHidePost);
                addMenuItem(menuIdList, menuString, R.string.PostActionMoreReportPost);
            }
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        // The title is null, so the dialog is a plain list of the collected labels.
        builder.setTitle(null).setItems(menuString.toArray(new CharSequence[menuString.size()]), (dialog, which) -> {
            String logMessage = "item: " + menuString.get(which);
            timber.log.Timber.d(logMessage);

            EventParams params = new EventParams();
            params.setPostIdLong(dalbeVia.id);
            params.setType(dalbeVia.getPostType());
            params.setUserId(dalbeVia.userId);

            switch (menuIdList.get(which)) {
                case R.string.CopyPostLink:
                    params.setOption("copy");
                    SysApplication.instance.getAnalyticsClient().logEvent("FanPostMoreSheetTap", params);
                    // The link is copied only if the clipboard service really is a
                    // ClipboardManager; otherwise nothing is copied and no toast appears.
                    Object clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE);
                    if (clipboard instanceof ClipboardManager) {
                        final ClipboardManager manager = (ClipboardManager) clipboard;
                        final ClipData clipData = ClipData.newPlainText("Copy link", postLink);
                        manager.setPrimaryClip(clipData);
                        CommonHelper.makeToastFromResource(context, R.string.CopyPostLinkToast, Toast.LENGTH_SHORT).show();
                    }

                    break;
                case R.string.PostActionMoreSharePost:
                    params.setOption("share");
                    SysApplication.instance.getAnalyticsClient().logEvent("FanPostMoreSheetTap", params);
                    FeedUtils.shareText(context, postLink);
                    break;
                case R.string.PostActionMoreDeletePost:
                    params.setOption("delete");
                    SysApplication.instance.getAnalyticsClient().logEvent("FanPostMoreSheetTap", params);
                    confirmDeletePost(dalbeVia);
                    break;
                case R.string.PostActionMoreBlockThisUser:
                    params.setOption("block");
                    SysApplication.instance.getAnalyticsClient().logEvent("FanPostMoreSheetTap", params);
                    // The two reason labels are passed to ItemActionListener along with the
                    // dialog, so the listener can tell which button was pressed.
                    final String block1 = context.getString(R.string.feed_block_spam);
                    final String block2 = context.getString(R.string.feed_block_abusive);
                    Dialog dialog1 = CommonHelper.showTitledTwoButtonDialog(context,
                        context.getString(R.string.feed_block_message),
                        context.getString(R.string.feed_block_description),
                        block1,
                        block2,
                        new ItemActionListener(DalbeViaHolder.this, dalbeVia, block1, block2));
                    dialog1.show();
                    break;
                case R.string.PostActionMoreHidePost:
                    params.setOption("hide");
                    SysApplication.instance.getAnalyticsClient().logEvent("FanPostMoreSheetTap", params);
                    // The hide dialog has cancel on the first button and hide on the second;
                    // HideItemListener handles the result for this post.
                    Dialog hideDialog = CommonHelper.showTitledTwoButtonDialog(context,
                        context.getString(R.string.HidePostDBTitle),
                        context.getString(R.string.HidePostDBBody),
                        context.getString(R.string.cancel),
                        context.getString(R.string.HidePostDBHide),
                        new HideItemListener(DalbeViaHolder.this, dalbeVia));
                    hideDialog.show();
                    break;
                // Report does not log its analytics event here; the event name and params go to
                // the block-reason dialog instead.
                case R.string.PostActionMoreReportPost:
                    params.setOption("report");
                    CommonHelper.showBlockReasonDialog(context, "FanPostMoreSheetTap", params);
                    break;
                default:
                    break;
            }

            // The menu closes after every choice, including one that has just opened a second
            // dialog.
            dialog.dismiss();
        });

        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        CommonHelper.showDialogSafely(dialog);
    }

    /**
     * If either list is null, the item is skipped without any error, which keeps the two lists at
     * the same length.
     */
    public final void addMenuItem(List<Integer> menuIdList, List<String> menuString, int resId) {
        if (menuIdList != null && menuString != null) {
            String menuItem = context.getString(resId);
            menuString.add(menuItem);
            menuIdList.add(resId);
        }
    }

    /**
     * Only artists, or the post's own author, get the confirmation. For anyone else the call does
     * nothing.
     */
    public final void confirmDeletePost(final FanFeed dalbeVia) {
        if (SysApplication.instance.isArtistAndLoggedIn() || dalbeVia.userId == SysApplication.userId) {
            ConfirmDialogListener dbListener = new ConfirmDialogListener() {
                @Override
                public void onConfirm() {
                    deletePost(dalbeVia);
                }

                @Override
                public void onFailure() {
                }
            };

            Dialog dialog = CommonHelper.showTitledTwoButtonDialog(context,
                context.getString(R.string.DeletePostDBTitle),
                context.getString(R.string.DeletePostDBBody),
                context.getString(R.string.cancel),
                context.getString(R.string.DeletePostDBDelete),
                dbListener);

            dialog.show();
        }
    }

    /**
     * Fills one comment slot. A null comment or a comment without a user hides both the text and
     * the sticker.
     */
    public final void bindComment(TextView tvComment, ImageView ivSticker, DalbeViaComment
        comment) {
        if (comment == null) {
            tvComment.setVisibility(View.GONE);
            ivSticker.setVisibility(View.GONE);
            return;
        }

        DalbeViaUser user = comment.getUser();
        if (user == null) {
            tvComment.setVisibility(View.GONE);
            ivSticker.setVisibility(View.GONE);
            return;
        } else if (blockedUserIds.contains(user.getMemberAppProfileId())) {
            ivSticker.setVisibility(View.GONE);
            tvComment.setText(FeedUtils.buildHtmlMessage(user.getDisplayName(), "\ud83d\udeab"));
            tvComment.setVisibility(View.VISIBLE);
            return;
        }

        final boolean artist = user.getIsArtist();
        final Long userId = user.getMemberAppProfileId();
        final String displayName = user.getDisplayName();

        // The value from resolveDisplayName is used as the name label for the comment's text.
        String avatarUrl = FeedUtils.resolveDisplayName(artist, userId, displayName);

        DalbeViaContent content = comment.getContent();
        int type = content.getType();

        // Type 0 is a text comment. Type 4 is a sticker: its image URL comes from the photo key of
        // the metadata JSON and is resolved through AdConfigHolder.
        switch (type) {
            case 0:
                ivSticker.setVisibility(View.GONE);
                tvComment.setText(MentionManager.getInstance().buildMessage(avatarUrl, content.getArticle(), (EditText) null));
                break;
            case 4:

                tvComment.setText(FeedUtils.buildHtmlMessage(avatarUrl, null));

                try {
                    JSONObject metadata = new JSONObject(content.getMetadata());
                    String photo = metadata.optString("photo");

                    imageLoader.displayImage(AdConfigHolder.resolveUrl(photo), ivSticker, fanAvatarDisplayOptions);
                    ivSticker.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    String logMessage = "setComment - JSONException: " + e;
                    timber.log.Timber.d(logMessage);
                }
                break;
        }
        // Every comment that reaches this point makes the text slot visible.
        tvComment.setVisibility(View.VISIBLE);
    }

    /**
     * Asks the service to delete the post. On success the adapter updates the post; on failure a
     * feed_block_notify toast is shown.
     */
    public final void deletePost(final FanFeed dalbeVia) {
        String logMessage = "doDeletePost()";
        timber.log.Timber.v(logMessage);
        ServiceManager serviceManager = ServiceManager.getInstance();
        long postId = dalbeVia.id;
        ApiCallback callback = new ApiCallback() {
            @Override
            public void onError(Object errorMessage) {
                CommonHelper.makeToastFromResource(context, R.string.feed_block_notify, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(Object data) {
                feedActions.updatePost(dalbeVia); // update UI
            }
        };

        serviceManager
            .getDalbeViaService().deleteDalbeVia(postId, callback);
    }

    /**
     * Showing creates at most one dialog, on the current activity, and only if that activity is
     * not finishing. Hiding dismisses the dialog and clears the field only while it is showing.
     */
    public final void setLoadingDialog(boolean show) {
        if (show) {
            if (progressDialog == null) {
                Activity activity = SysApplication.instance.getCurrentActivity();
                if (activity.isFinishing()) {
                    return;
                }
                progressDialog = new ProgressDialog(activity);
                progressDialog.setMessage(activity.getString(R.string.OAInitWaitLongerMsg));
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
     * Static entry points like this one forward to the instance methods for callers that hold a
     * holder reference.
     */
    public static void blockPostAuthor(DalbeViaHolder holder, FanFeed post) {
        holder.blockUser(post);
    }

    /**
     * Sends hideDalbeVia for the post id. On success the id is added to the app's hidden set and
     * the adapter updates the post.
     */
    public final void blockUser(final FanFeed post) {
        ServiceManager serviceManager = ServiceManager.getInstance();
        long postId = post.id;
        ApiCallback callback = new ApiCallback() {
            @Override
            public void onError(Object errorMessage) {
                CommonHelper.makeToastFromResource(context, R.string.feed_block_notify, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(Object data) {
                SysApplication.instance.addDalbeViaHideId(post.id);
                feedActions.updatePost(post); // update UI
            }
        };

        serviceManager
            .getDalbeViaService().hideDalbeVia(postId, callback);
    }

    /**
     * Shows the loading dialog, then calls FeedUtils.blockUserAndDeleteComments for the post's
     * author. DeleteMessageCallback gets the holder and the post, so it can act on the result.
     */
    public static void repostPost(DalbeViaHolder holder, FanFeed post, String authorName) {
        holder.setLoadingDialog(true);
        FeedUtils.blockUserAndDeleteComments(post.userId, authorName, new DeleteMessageCallback(holder, post));
    }

    public static void setProgressVisible(DalbeViaHolder holder, boolean visible) {
        holder.setLoadingDialog(visible);
    }

    public static void deletePostFromHolder(DalbeViaHolder holder, FanFeed post) {
        holder.deletePost(post);
    }

    public static void toggleTranslationFromHolder(DalbeViaHolder holder, long postId, DalbeViaContent dalbeViaContent, String authorName) {
        holder.toggleTranslation(postId, dalbeViaContent, authorName);
    }

}
