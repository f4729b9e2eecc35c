/*
 * Binds one feed post into a RecyclerView row and handles the taps, gestures and dialogs on that
 * row. bindPost fills the lock badge, a starboard of up to three top fans with a trailing "more"
 * tile, the caption, the deep-link button, comments, a translate or "view all" link, and either a
 * video or an image area. Most taps go through gate helpers. When the user is logged out, the
 * action is stored as the application's pending task and the login screen opens. When logged in,
 * paid-locked posts go to unlock, member-locked posts go to upgrade, and other posts run the
 * requested job. A first tap on media waits 250 ms in pendingLikes: a second tap in that window
 * likes (flash plus boost), otherwise the post opens. Logged-in artists can long-press to delete
 * the post after confirming, which also drops it from the adapter's item list. The VideoViewHolder
 * getters return the video views that bindPost creates.
 */
package mobi.quarador.music.standard.mainView.viewHolder;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ablanco.zoomy.DoubleTapListener;
import com.ablanco.zoomy.LongPressListener;
import com.ablanco.zoomy.TapListener;
import com.ablanco.zoomy.ZoomListener;
import com.ablanco.zoomy.Zoomy;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;

import app.api.ServiceManager;
import app.feed.StringResultListener;
import app.boost.ActionTabNames;
import app.boost.BoostManager2;
import app.boost.FeedTranslator;
import app.boost.FeedUtils;
import app.boost.ConfirmDialogListener;
import app.client.core.ui.boost.macro.MacroMap;
import app.task.DelayTask;
import app.event.DataSetChangedEvent;
import app.events.EventType;
import app.feed.view.FeedViewBinder;
import app.feed.view.ToastClickListener;
import app.dalbevia.adapter.FeedAdapter;
import app.dalbevia.callback.NotzzListCallback;
import app.logging.CompletionListener;
import app.model.FeedPostItem;
import app.model.SuperStarBean;
import app.official.config.OfficialImageHelper;
import app.video.VideoViewHolder;
import app.analytics.CommonHelper;
import app.analytics.EntryPoint;
import app.analytics.EventParams;
import app.analytics.FanSlot;
import app.analytics.InstallSource;
import app.analytics2.AnalyticsManager;
import core.common.text.format.PostStarCounts;
import data.feed.service.FeedService;

import quarador.android.a883.R;

import io.swagger.client.feed.model.FeedPost;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mobi.quarador.music.standard.application.SysApplication;

/**
 * One row of the feed; the constructor reads ivMyBadge, ivArtistAvatar and tvTapHere right after
 * ButterKnife.bind, so those view fields must be filled by that call.
 */
public class NotzzListViewHolder extends RecyclerView.ViewHolder implements VideoViewHolder {
    public ImageView ivMyAvatar;
    public TextView tvArticle;
    public ImageView ivDalbeViaBadge;
    public TextView tvPostTime;
    public ImageView ivStar;
    public TextView tvMyStar;
    public LinearLayout starboard;
    public TextView tvStarCount;
    public TextView tvGo;
    public RelativeLayout rlMediaContent;
    public LinearLayout linearComment;
    public TextView tvCommentCount;
    public LinearLayout vLikeLayout;
    public ConstraintLayout vMyLayout;
    public ConstraintLayout constraintLayout;
    public TextView tvId;
    public TextView translateTextView;
    public ProgressBar pbTranslate;
    public ImageView ivArtistAvatar;
    public ImageView ivShare;
    public TextView tvAuthorName;
    public ImageView ivArtistBadge;
    public ImageView ivMyBadge;
    public TextView tvTapHere;

    /**
     * Owning adapter; supplies the item list, the activity for Zoomy, the fragment for unlock
     * dialogs, the handler for delayed events, the boost menu and per-post boost state.
     */
    public FeedAdapter feedAdapter;
    /**
     * Taken from itemView in the constructor; used for every inflation, string lookup, dialog and
     * navigation call in this holder.
     */
    public Context context;
    // post id -> waiting for a possible second tap
    public Map<String,Boolean> pendingLikes= new HashMap<>();;
    /**
     * These three video views are reassigned only when bindPost binds a video or live post, and
     * they are what getVideoLayout, getImageView and getProgressBar return.
     */
    public AspectRatioFrameLayout videoLayout;//媒体内容区域
    public SimpleDraweeView videoThumbnail;//媒体内容区域
    public ProgressBar videoProgressBar;//媒体内容区域
    /**
     * Holds the getMyIcon value from the last loadMyAvatar call, so bindPost reloads the avatar
     * only when that value has changed.
     */
    public String myUserId = "";
    /**
     * Rebuilds the starboard from scratch on each bind: it shows the total superstar count, adds
     * one tile per top fan (at most three), adds a "more" tile when any fan exists, and sets the
     * user's own star count and star highlight.
     */
    public void bindStarboard(final FeedPostItem model) {
        tvStarCount.setText(String.valueOf(model.getSuperstarCount()));
        List<SuperStarBean> topSuperFans = model.getSuperStars();
        int size = 0;
        if (topSuperFans != null) {
            size = topSuperFans.size();
        }

        // The holder is recycled, so without clearing, the previous post's fan tiles would pile up
        // behind this post's tiles.
        starboard.removeAllViews();

        // max 3 fans in starboard
        size = Math.min(size, 3);
        for (int i = 0; i < size; ++i) {
            View v = LayoutInflater.from(context).inflate(R.layout.feed_item_fans, null);
            starboard.addView(v);

            SuperStarBean fan = topSuperFans.get(i);
            // The index i is passed so the binder can style each slot by rank.
            FeedViewBinder.instance.bindFanView(v.findViewById(R.id.fan_icon), v.findViewById(R.id.sub_icon), v.findViewById(R.id.fan_star_count), v.findViewById(R.id.star), v.findViewById(R.id.fan), i, fan);
            // fan click listener
            switch (i) {
                case 0:
                    v.setOnClickListener(v1 -> openPostWithMention(model, FanSlot.FAN1, fan));
                    break;
                case 1:
                    v.setOnClickListener(v1 -> openPostWithMention(model, FanSlot.FAN2, fan));
                    break;
                case 2:
                    v.setOnClickListener(v1 -> openPostWithMention(model, FanSlot.FAN3, fan));
                    break;
                default:
                    break;
            }
        }
        // show more image at the end
        if (starboard.getChildCount() > 0) {
            View v = LayoutInflater.from(context).inflate(R.layout.feed_item_fans_more, null);
            // Mirrors the arrow tile so it points the right way in right-to-left layouts.
            if (SysApplication.instance.isRtlLayout()) v.setRotation(180f);
            starboard.addView(v);
            v.setOnClickListener(v2 -> {
                AnalyticsManager analyticsClient = SysApplication.instance.getAnalyticsClient();
                EventParams params = new EventParams();
                // The bar tap is logged before the gate, so it is recorded even when the user is
                // then sent to login or unlock.
                params.setPosition(model.getPostId().longValue(), model.isLocked(), FanSlot.MORE);
                params.setConstraintType(model);
                analyticsClient.logEvent("FeedPostBarTap", params);
                openPostWithCallback(model, () -> {
                    SysApplication.instance.getAnalyticsClient().logEvent("Superstar_Board");
                    ActionTabNames.openSuperstarBoard(context, model);
                });
            });
        }

        // bind my star count
        int subCount = PostStarCounts.getMyStarCount(model);
        TextView tvMyStar = this.tvMyStar;
        ImageView ivStar = this.ivStar;
        tvMyStar.setText(ActionTabNames.formatCount(subCount));
        ivStar.setSelected(subCount > 0);
    }

    /**
     * Logs the bar tap for the given fan slot, then, through the login and lock gate, opens post
     * detail. When a fan is given, mentionUserId and mentionName are passed in a MacroMap; with a
     * null fan the extras are null.
     */
    public final void openPostWithMention(FeedPostItem model, FanSlot fanSlot, SuperStarBean fan) {
        EventParams params = new EventParams();
        params.setPosition(model.getPostId().longValue(), model.isLocked(), fanSlot);
        params.setConstraintType(model);
        SysApplication.instance.getAnalyticsClient().logEvent("FeedPostBarTap", params);
        openPostWithCallback(model, () -> {
            MacroMap module = null;
            if (fan != null) {
                module = new MacroMap();
                module.put("mentionUserId", fan.userId);
                module.put("mentionName", fan.getName());
            }
            ActionTabNames.showPostDetail(context, model, module);
        });
    }

    /**
     * Binds every part of the row for one post. The media area is rebuilt each time, so the media
     * listeners and video view fields always belong to the current model.
     */
    public void bindPost(FeedPostItem model, int position) {
        timber.log.Timber.d("bindModel - " + position + " : id: " + model.getPostId() + ", topFan: " + model.getSuperStars(), new Object[0]);

        {
            // Paid is checked first, so a post that is both paid and locked shows the paid icon. A
            // locked-only post shows the lock icon, and any other post hides the badge.
            int resId = R.drawable.ico_feed_lock;
            int visibility = View.GONE;
            if (model.isPaid()) {
                resId = R.drawable.ico_feed_paid;
                visibility = View.VISIBLE;
            } else if (model.isLocked()) {
                visibility = View.VISIBLE;
            }
            ivArtistBadge.setImageResource(resId);
            ivArtistBadge.setVisibility(visibility);
        }

        bindStarboard(model);
        // Skips reloading the avatar image when the icon has not changed since the constructor or
        // the last bind.
        if (!SysApplication.instance.getMyIcon().equals(myUserId)) {
            loadMyAvatar();
        }
        ivMyBadge.setVisibility(SysApplication.instance.isSuperFan() ? View.VISIBLE : View.GONE);

        // In syncing mode the row shows the post id and type. When the post has a video URL, a
        // ToastClickListener built with that URL is attached to the id label.
        if (SysApplication.instance.isSyncing()) {
            tvId.setText(String.valueOf(model.getPostId()) + "  " + model.getPostType().toString());
            tvId.setVisibility(View.VISIBLE);

            String mediaKey = model.getVideoUrl();
            if (!TextUtils.isEmpty(mediaKey)) {
                tvId.setOnClickListener(new ToastClickListener(mediaKey));
            }
        }

        // Pinned posts show a fixed label instead of a time relative to now.
        if (model.getPinned().booleanValue()) {
            tvPostTime.setText(R.string.PinnedPostTimestamp);
        } else {
            String timeText = ActionTabNames.formatPostTime(System.currentTimeMillis(), model.getCreatedAt().getMillis(), false);
            tvPostTime.setText(timeText);
        }

        // author icon name  article
        FeedViewBinder.instance.bindArticleHeader(
                model.getContext().getMessage(), model.getContext().getMacroArguments(),
                model.isLocked(), model.getPinned(), tvAuthorName, tvArticle
        );

        // The go button appears only for escape or http deep links, and the extra badge appears
        // only when the link also passes isDalbeViaDeeplink.
        if (FeedUtils.isEscapeOrHttpUrl(model.getDeepLink())) {
            tvGo.setBackgroundColor(ContextCompat.getColor(context, R.color.color_go_start));
            tvGo.setVisibility(View.VISIBLE);

            ivDalbeViaBadge.setVisibility(FeedUtils.isDalbeViaDeeplink(model.getDeepLink()) ? View.VISIBLE : View.GONE);
        } else {
            ivDalbeViaBadge.setVisibility(View.GONE);
            tvGo.setVisibility(View.GONE);
        }

        // comment
        FeedViewBinder.instance.bindComments(model.getTopComments(), model.getEngagementCount(), linearComment, tvCommentCount, context);

        // The share icon is hidden when the post has no shared URL; the share tap handler checks
        // again before sharing.
        ivShare.setVisibility(TextUtils.isEmpty(model.getSharedUrl())?View.GONE:View.VISIBLE);

        // Hidden first so a recycled row never keeps the previous post's translate or link state.
        translateTextView.setVisibility(View.GONE);
        // When translation is not allowed, the same text view becomes a "view all" link, shown
        // only if the post has top comments. Otherwise bindTranslate drives it together with the
        // progress bar and the author and article views.
        if (!SysApplication.instance.getBillingHelper()
                .isTranslationAllowed(-1L,true,
                        model.getContext().getLocale(), FeedTranslator.FeedSource.FEED_POST)) {
            if (model.getTopComments().size() > 0) {
                // show link to this article post detail
                timber.log.Timber.v("setupViewAllComments - postId: " + model.getPostId(), new Object[0]);
                translateTextView.setVisibility(View.VISIBLE);
                translateTextView.setText(R.string.PostSeparatorText);
                translateTextView.setOnClickListener(view -> openPostWithCallback(model, () -> {
                    MacroMap macroMap = new MacroMap();
                    macroMap.put("zoomVideoToSmall", true);
                    ActionTabNames.showPostDetail(context, model, macroMap);
                }));
            }
        } else {
            FeedViewBinder.instance.bindTranslate(model, translateTextView, pbTranslate, tvAuthorName, tvArticle);
        }

        // Live posts use the same video layout as video posts.
        final boolean hasVideo = model.getPostType() == FeedPost.PostTypeEnum.VIDEO || model.getPostType() == FeedPost.PostTypeEnum.LIVE;
        timber.log.Timber.v("onBindItemHolder - hasVideo: " + hasVideo, new Object[0]);
        // Removes the previous post's media view, whether it was video or image, before inflating
        // the one for this post.
        rlMediaContent.removeAllViews();
        if (hasVideo) {
            View view = LayoutInflater.from(context).inflate(R.layout.feed_item_video, null);
            rlMediaContent.addView(view);

            videoLayout = view.findViewById(R.id.video_layout);
            videoThumbnail = view.findViewById(R.id.video_thumbnail);
            videoProgressBar = view.findViewById(R.id.video_progress_bar);
            String videoTopically = null;
            // A "preview" resolution is preferred for the thumbnail. If it is missing or its URL
            // is empty, the main media photo URL is used instead.
            if (model.getMultimedia().getResolutions() != null && model.getMultimedia().getResolutions().containsKey("preview")) {
                videoTopically = model.getMultimedia().getResolutions().get("preview").getMediaPhotoUrl();
            }
            if (TextUtils.isEmpty(videoTopically)) {
                videoTopically = model.getMultimedia().getMediaPhotoUrl();
            }
            Zoomy.Builder zoom = null;
            // The thumbnail gets a zoom controller only for posts that are not skipped, not in
            // play-on-start mode and not member- or paid-locked; otherwise null is passed to
            // showVideoThumbnail.
            if (!ActionTabNames.shouldSkipZoom(model.getVideoUrl())
                    && !SysApplication.switchVideoPlayOnStart
                    && !model.isMemberLocked()&&!model.isPaidLocked()) {
                zoom=buildZoomController(false, view.findViewById(R.id.video_notzz_like_shining_image), videoThumbnail, model);

            }
            FeedViewBinder.instance.showVideoThumbnail(model, context,
                    videoTopically, videoLayout, videoThumbnail, videoProgressBar
                    , view,zoom
            );

            // Both layers get the long-press delete because either one can be on top and receive
            // the touch.
            bindLongClickDelete(videoLayout, model);
            bindLongClickDelete(videoThumbnail, model);

            // setup video click event: a second tap within 250 ms is a like
            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String key=String.valueOf(model.getPostId());
                    if (pendingLikes.containsKey(key) && pendingLikes.get(key)) {
                        pendingLikes.put(key,false);
                        onLikeGated(view.findViewById(R.id.video_notzz_like_shining_image), model);
                        return;
                    }
                    pendingLikes.put(key,true);
                    new DelayTask(()->{
                        if (pendingLikes.containsKey(key) && pendingLikes.get(key)) {
                            pendingLikes.put(key,false);
                            handleTapWhenReady(model);
                        }
                    }).execute(250);

                }
            };
            videoLayout.setOnClickListener(onClickListener);
            videoThumbnail.setOnClickListener(onClickListener);

            // A second controller with xGoToDetail true is registered on the video layout itself;
            // the thumbnail controller built earlier is only handed to the binder.
            if (!model.isMemberLocked() && !model.isPaidLocked()) {
                buildZoomController(true, view.findViewById(R.id.video_notzz_like_shining_image), videoLayout, model).register();
            }
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.feed_item_image, null);
            rlMediaContent.addView(view);

            // set media image to image view
            String iconUrl = model.getMultimedia() == null ? null : model.getMultimedia().getMediaPhotoUrl();
            // Only URLs starting with "http" are bound.
            if (iconUrl != null && iconUrl.startsWith("http")) {
                ViewGroup.LayoutParams lp = view.getLayoutParams();
                lp.width = SysApplication.instance.getMinScreenDimension();
                // Width is the shorter screen side, and height scales it by the media aspect
                // ratio. For example, a ratio of 0.75 and a 1080 px side give 810 px.
                lp.height = (int) (FeedUtils.getMediaAspectRatio(model) * SysApplication.instance.getMinScreenDimension());
                view.setLayoutParams(lp);
                Zoomy.Builder zoom = buildZoomController(false, view.findViewById(R.id.notzz_like_shining_image), view, model);
                FeedViewBinder.instance.setMainImage(iconUrl, model, view, zoom);
                bindLongClickDelete(view, model);
                // Uses the same two-tap timing as the video listener, with the image row's own
                // shine view for the like flash.
                View.OnClickListener onClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String key=String.valueOf(model.getPostId());
                        if (pendingLikes.containsKey(key) && pendingLikes.get(key)) {
                            pendingLikes.put(key,false);
                            onLikeGated(view.findViewById(R.id.notzz_like_shining_image), model);
                            return;
                        }
                        pendingLikes.put(key,true);
                        new DelayTask(()->{
                            if (pendingLikes.containsKey(key) && pendingLikes.get(key)) {
                                pendingLikes.put(key,false);
                                handleTapWhenReady(model);
                            }
                        }).execute(250);

                    }
                };
                view.setOnClickListener(onClickListener);
            }
        }
    }

    /**
     * Builds a Zoomy controller for the target view. A tap opens the post through the gate, a
     * double tap likes with the shine flash, and starting a pinch logs FeedPostPinch. The caller
     * decides whether to register it or hand it on.
     */
    public final Zoomy.Builder buildZoomController(boolean xGoToDetail,View vShining, View target, FeedPostItem model) {
        // Uses the adapter's activity, so feedAdapter.activity must be set before any bind.
        Zoomy.Builder zoom = new Zoomy.Builder(feedAdapter.activity);
        zoom.target(target);
        zoom.animateZooming(false);
        // handle tap event
        TapListener onClickListener = view -> handleTapWhenReady(model);
        zoom.tapListener(onClickListener);
        // like gesture
        DoubleTapListener onLongClickListener = view1 -> onLikeGated(vShining, model);
        zoom.doubleTapListener(onLongClickListener);

        ZoomListener zoomListener = new ZoomListener() {
            @Override
            public void onViewEndedZooming(View view) {
                timber.log.Timber.d("View ended zooming", new Object[0]);
            }

            @Override
            public void onViewStartedZooming(View view) {
                timber.log.Timber.d("View started zooming", new Object[0]);
                AnalyticsManager analyticsClient = SysApplication.instance.getAnalyticsClient();
                EventParams params = new EventParams();
                params.setPostDetails(model);
                analyticsClient.logEvent("FeedPostPinch", params);
            }

            @Override
            public void onZoomStarted() {
            }

            @Override
            public void onZoomEnded() {
            }
        };
        zoom.zoomListener(zoomListener);

        // The post id is attached only when xGoToDetail is true, as bindPost does for the video
        // layout controller.
        if (xGoToDetail) {
            zoom.setFeedId(model.getPostId().longValue());
        }

        // artists can delete their post from the media
        if (SysApplication.instance.isArtistAndLoggedIn()) {
            LongPressListener onDeletePostConfirmed = view1 -> confirmDeletePost(model);
            zoom.longPressListener(onDeletePostConfirmed);
        }

        return zoom;
    }

    /**
     * Hands the post to the application's unlock confirmation, using the adapter fragment's
     * activity as host.
     */
    public final void openPost(FeedPostItem model) {
        SysApplication.instance.confirmUnlockPost(feedAdapter.fragment.getActivity(),model);
    }

    /**
     * Routes a media tap. Paid-locked posts go to unlock, member-locked posts go to the upgrade
     * screen, and all other posts open detail with no extras. Both locked paths first record the
     * locked click.
     */
    public final void openPostDetail(FeedPostItem model) {
        if (model.isPaidLocked()) {
            trackLockedPostClick(model);
            openPost(model);
        } else if (model.isMemberLocked()) {
            trackLockedPostClick(model);
            // Sets the static currentUserId to the Locked_post entry point name before opening
            // upgrade, the same way showLikeFlashAndBoost and openPostOrLocked do.
            AnalyticsManager.currentUserId= EntryPoint.Locked_post.name();
            ActionTabNames.openUpgrade(context, ServiceManager.SourceType.TYPE_NONE);
        } else {
            ActionTabNames.showPostDetail(context, model, null);
        }
    }

    /**
     * Marks the post as selected in the manager and logs ClickedLockedPost with the post's
     * constraint type.
     */
    public final void trackLockedPostClick(FeedPostItem model) {
        SysApplication.instance.getDalbeViaManager().selectPost(model);
        AnalyticsManager analyticsClient = SysApplication.instance.getAnalyticsClient();
        EventParams params = new EventParams();
        params.setConstraintType(model);
        analyticsClient.logEvent("ClickedLockedPost",params);
    }

    /**
     * Static so confirmDeletePost can post it as a method reference; it posts a forcePlayVideo
     * data-set event on the default EventBus.
     */
    public static void sendForcePlayVideoEvent() {
        org.greenrobot.eventbus.EventBus.getDefault().post(new DataSetChangedEvent(EventType.forcePlayVideo));
    }

    /**
     * Asks for confirmation, then deletes the post.
     */
    public final void confirmDeletePost(final FeedPostItem model) {
        // Shows an untitled two-button dialog; only the confirm button acts, and the failure
        // callback is empty.
        CommonHelper.showTitledTwoButtonDialog(context, null, context.getString(R.string.feed_delete_confirm), context.getString(R.string.cancel), context.getString(R.string.DeletePostDBDelete),
                new ConfirmDialogListener() {
                    @Override
                    public void onConfirm() {
                        // The server delete starts in the background, and the local removal below
                        // runs right away without waiting for its result.
                        NotzzListViewHolder.this.deletePost(model.getPostId());
                        // The index is taken before removal, so the manager receives the position
                        // the post held; indexOf returns -1 if the post is no longer in the list.
                        int index = feedAdapter.getItems().indexOf(model);
                        if (model instanceof FeedPostItem) {
                            SysApplication.instance.getDalbeViaManager().setPosition(index);
                            SysApplication.instance.getDalbeViaManager().removePost(model);
                        }
                        feedAdapter.getItems().remove(model);

                        // With no adapter handler, no force-play event is scheduled; otherwise it
                        // fires 1500 ms after the delete is confirmed.
                        if (feedAdapter.handler != null) {
                            // force-play the video after a short delay
                            feedAdapter.handler.postDelayed(NotzzListViewHolder::sendForcePlayVideoEvent, 1500);
                        }
                    }

                    @Override
                    public void onFailure() {

                    }
                }
        ).show();
    }

    /**
     * Deletes the post through the feed service in the background.
     */
    public final void deletePost(final long postId) {
        // Runs the service call on a background thread. The listener is null, so success or
        // failure is not reported back to this row.
        new AsyncTask<Object, Void, Object>() {
            @Override
            public Object doInBackground(Object... params) {
                FeedService.deletePost(postId, (StringResultListener) null);
                return null;
            }
        }.execute();
    }

    /**
     * Builds the row once per holder. It binds views, loads the avatar and records myUserId, shows
     * the super-fan badge and artist avatar, and shows the tap-here hint with a bounce only while
     * the application's isTapHere flag is set.
     */
    public NotzzListViewHolder(final FeedAdapter feedAdapter, View itemView) {
        super(itemView);

        // Must run before any view field is used, including the calls just below.
        ButterKnife.bind(this, itemView);

        this.feedAdapter = feedAdapter;
        this.context = itemView.getContext();

        loadMyAvatar();
        ivMyBadge.setVisibility(SysApplication.instance.isSuperFan() ? View.VISIBLE: View.GONE);
        OfficialImageHelper.Companion.showCircularImage(context, ivArtistAvatar);

        if (!SysApplication.instance.isTapHere()) {
            tvTapHere.setVisibility(View.GONE);
        } else {
            tvTapHere.setVisibility(View.VISIBLE);
            this.feedAdapter.bounceUp(tvTapHere);
        }
    }

    /**
     * Wires a long-press that asks to delete the post. It returns early, leaving the view
     * unchanged, unless a logged-in artist views a post whose id is positive.
     */
    public final void bindLongClickDelete(View view, FeedPostItem postItem) {
        if (!SysApplication.instance.isArtistAndLoggedIn() || postItem.getPostId() <= 0) return;
        // Returning true consumes the long press, so it does not also count as a click.
        view.setOnLongClickListener(view1 -> {
            confirmDeletePost(postItem);
            return true;
        });
    }

    @Override
    public SimpleDraweeView getImageView() {
        return videoThumbnail;
    }

    @Override
    public AspectRatioFrameLayout getVideoLayout(){
        return videoLayout;
    }

    @Override
    public ProgressBar getProgressBar() {
        return videoProgressBar;
    }

    /**
     * Handles clicks on the row's fixed views by id. It looks up the current item from the adapter
     * position and ignores any item that is not a FeedPostItem.
     */
    public void onClick(View v) {
        int position = getAdapterPosition();
        Object item = feedAdapter.getItemAt(position);
        if (!(item instanceof FeedPostItem)) return;

        final FeedPostItem model = (FeedPostItem) item;
        final long postId = model.getPostId();
        // Holds the lock flag used in the analytics events of the bubble and go-button cases.
        final boolean me = model.isLocked();

        switch (v.getId()) {
            // Both the comment area and the caption open post detail with zoomVideoToSmall, but
            // only after the login and lock gate.
            case R.id.notzz_comment_layout_linear:
            case R.id.caption: {
                // view all comments - open post detail
                openPostWithCallback(model, () -> {
                    MacroMap macroMap = new MacroMap();
                    macroMap.put("zoomVideoToSmall", true);
                    ActionTabNames.showPostDetail(context, model, macroMap);
                });
                break;
            }

            // Logs the star tap, recording boostcount as 0 when getMe is null. trackPostTap then
            // boosts, or sends locked posts to unlock or upgrade.
            case R.id.notzz_like_layout: {
                EventParams eventParams = new EventParams();
                eventParams.setPostIdLong(model.getPostId().longValue());
                eventParams.setLock(model.isLocked());
                eventParams.put("boostcount", model.getMe() != null ? PostStarCounts.getMyStarCount(model) : 0);
                eventParams.setConstraintType(model);
                trackPostTap(model, "FeedPostStarTap", eventParams);
                break;
            }

            // Tapping the user's own star slot logs the SELF fan slot and then boosts through the
            // same path as the star tap.
            case R.id.my_star_layout: {
                EventParams eventParams = new EventParams();
                // set post id, me flag and fan slot
                eventParams.setPosition(model.getPostId().longValue(), model.isLocked(), FanSlot.SELF);
                eventParams.setConstraintType(model);
                trackPostTap(model, "FeedPostBarTap", eventParams);
                break;
            }

            // Tapping the artist portrait also leads to openPostOrLocked, which boosts unlocked
            // posts rather than opening them.
            case R.id.notzz_artist_icon: {
                EventParams eventParams = new EventParams();
                eventParams.setPostIdLong(model.getPostId().longValue());
                eventParams.setLock(model.isLocked());
                eventParams.setConstraintType(model);
                trackPostTap(model, "FeedPostPortraitTap", eventParams);
                break;
            }

            // The bubble tap is logged before the gate, so it is recorded even if login or unlock
            // interrupts.
            case R.id.notzz_edit_comment_layout: {
                // go to post details
                AnalyticsManager analyticsClient = SysApplication.instance.getAnalyticsClient();
                EventParams eventParams = new EventParams();
                eventParams.setPostIdLong(postId);
                eventParams.setLock(me);
                eventParams.setConstraintType(model);
                analyticsClient.logEvent("FeedPostBubbleTap", eventParams);
                openPostWithCallback(model, () -> {
                    MacroMap macroMap = new MacroMap();
                    macroMap.put("zoomVideoToSmall", true);
                    ActionTabNames.showPostDetail(context, model, macroMap);
                });
                break;
            }

            // Builds the sheet through addActionItem so ids and labels stay aligned by index. For
            // example, a shared post viewed by an artist gives [copy, delete], and which=1 maps to
            // delete.
            case R.id.more_image: {
                // show more sheet with delete post options
                openPostWithCallback(model, () -> {
                    final List<Integer> actionIds = new ArrayList<>();
                    final List<String> actionLabels = new ArrayList<>();

                    if (!TextUtils.isEmpty(model.getSharedUrl())) {
                        addActionItem(actionIds, actionLabels, R.string.CopyPostLink);
                    }
                    if (SysApplication.instance.isArtistAndLoggedIn()) {
                        addActionItem(actionIds, actionLabels, R.string.PostActionMoreDeletePost);
                    } else {
                        addActionItem(actionIds, actionLabels, R.string.PostActionMoreReportPost);
                    }

                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle(null)
                            .setItems(actionLabels.toArray(new CharSequence[actionLabels.size()]), (dialog, which) -> {
                                timber.log.Timber.d("item: " + actionLabels.get(which), new Object[0]);

                                EventParams eventParams = new EventParams();
                                eventParams.setPostIdLong(model.getPostId().longValue());
                                eventParams.setPostDetails(model);


                                // Dispatches on the string resource id stored at the chosen index,
                                // not on the label text.
                                switch (actionIds.get(which)) {
                                    case R.string.CopyPostLink: {
                                        eventParams.setAction("copy");
                                        SysApplication.instance.getAnalyticsClient().logEvent("FeedPostMoreSheetTap", eventParams);

                                        ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                                        // Without a clipboard service, the copy and toast are
                                        // skipped, but the dialog is still dismissed below.
                                        if (clipboardManager == null) break;

                                        ClipData clip = ClipData.newPlainText("Copy link", model.getSharedUrl());
                                        clipboardManager.setPrimaryClip(clip);
                                        CommonHelper.makeToastFromResource(context, R.string.CopyPostLinkToast, Toast.LENGTH_SHORT).show();

                                        break;
                                    }

                                    case R.string.PostActionMoreDeletePost: {
                                        eventParams.setAction("delete");
                                        SysApplication.instance.getAnalyticsClient().logEvent("FeedPostMoreSheetTap", eventParams);
                                        confirmDeletePost(model);
                                        break;
                                    }

                                    // Report does not log here; the event name and params go to
                                    // the block-reason dialog instead.
                                    case R.string.PostActionMoreReportPost: {
                                        eventParams.setAction("report");
                                        CommonHelper.showBlockReasonDialog(context, "FeedPostMoreSheetTap",
                                                eventParams);
                                        break;
                                    }

                                    default:
                                        break;
                                }
                                dialog.dismiss();
                            });
                    AlertDialog dialog = builder.create();
                    // Tapping outside dismisses the sheet without choosing an action.
                    dialog.setCanceledOnTouchOutside(true);
                    CommonHelper.showDialogSafely(dialog);
                });

                break;
            }

            case R.id.tvGo: {
                // The go button logs FeedPostCTATap with the deep link only after the gate passes,
                // unlike the bubble and share taps, which log first.
                openPostWithCallback(model, () -> {
                    String deepLink = model.getDeepLink();
                    AnalyticsManager analyticsClient = SysApplication.instance.getAnalyticsClient();
                    EventParams eventParams = new EventParams();
                    eventParams.setPostIdLong(postId);
                    eventParams.setLock(me);
                    eventParams.put("url", deepLink);
                    eventParams.setConstraintType(model);
                    analyticsClient.logEvent("FeedPostCTATap", eventParams);

                    // A link starting with "Http" has that first occurrence changed to "http"
                    // before parsing, so a value beginning "Http:" opens as "http:".
                    if (FeedUtils.isHttpUrl(deepLink)) {
                        String webUrlString = model.getDeepLink();
                        if (!TextUtils.isEmpty(webUrlString) && webUrlString.startsWith("Http")) {
                            webUrlString = webUrlString.replaceFirst("Http", "http");
                        }
                        Uri webUrl = Uri.parse(webUrlString);
                        ActionTabNames.openWebUrl(context, webUrl);
                    } else if (FeedUtils.isQuaraDorDeeplink(deepLink)) {
                        app.deeplink.DeepLinkBean installSource = ActionTabNames.getDeepLinkTarget(deepLink);
                        ActionTabNames.openDeepLink(context, installSource, InstallSource.organic);
                    }

                });
                break;
            }

            // The share tap is logged before the gate. An empty shared URL ends the job without
            // sharing.
            case R.id.feed_share_social_image: {
                AnalyticsManager analyticsClient = SysApplication.instance.getAnalyticsClient();
                EventParams eventParams = new EventParams();
                eventParams.setPostDetails(model);
                analyticsClient.logEvent("FeedPostShareTap",eventParams);
                openPostWithCallback(model,()->{
                    String shareUrl=model.getSharedUrl();
                    if(TextUtils.isEmpty(shareUrl))return;
                    FeedUtils.shareText(context,shareUrl);
                });
                break;
            }

            default:
                break;
        }
    }

    /**
     * Opens post detail now when logged in. Otherwise it saves that action as the pending task and
     * opens the login screen, so the tap resumes after login.
     */
    public final void handleTapWhenReady(FeedPostItem model) {
        if (SysApplication.isLoggedIn) {// if user already logged in
            openPostDetail(model);
        } else {
            SysApplication.instance.setPendingTask(() -> openPostDetail(model));
            ActionTabNames.openLogin(context, ServiceManager.SourceType.TYPE_FEED_CONTENT, null);
        }
    }

    /**
     * Same login gate, but locked posts go to unlock or upgrade and the job runs only for unlocked
     * posts. A null job is allowed and does nothing.
     */
    public final void openPostWithCallback(FeedPostItem model, CompletionListener job) {
        if (SysApplication.isLoggedIn) {
            openPostWhenReady(model, job);
        } else {
            SysApplication.instance.setPendingTask(() -> openPostWhenReady(model, job));
            ActionTabNames.openLogin(context, ServiceManager.SourceType.TYPE_FEED_CONTENT, null);
        }
    }


    /**
     * Logs the event before the gate, so one tap logs once even when the boost waits for login.
     */
    public final void trackPostTap(FeedPostItem model, String eventName, EventParams eventParams) {
        SysApplication.instance.getAnalyticsClient().logEvent(eventName, eventParams);
        if (SysApplication.isLoggedIn) {
            openPostOrLocked(model);
        } else {
            SysApplication.instance.setPendingTask(() -> openPostOrLocked(model));
            ActionTabNames.openLogin(context, ServiceManager.SourceType.TYPE_FEED_CONTENT, null);
        }
    }

    /**
     * Gates the like on login; after login, the pending task flashes the shine view and boosts.
     */
    public final void onLikeGated(View vShine, FeedPostItem model) {
        if (SysApplication.isLoggedIn) {
            showLikeFlashAndBoost(vShine, model);
        } else {
            SysApplication.instance.setPendingTask(() -> showLikeFlashAndBoost(vShine, model));
            ActionTabNames.openLogin(context, ServiceManager.SourceType.TYPE_FEED_CONTENT, null);
        }
    }

    /**
     * Unlike openPostDetail, the locked paths here neither record the locked click nor set
     * currentUserId before opening unlock or upgrade.
     */
    public final void openPostWhenReady(FeedPostItem model, CompletionListener job) {
        if (model.isPaidLocked()) {
            openPost(model);
        } else if (model.isMemberLocked()) {
            ActionTabNames.openUpgrade(context, ServiceManager.SourceType.TYPE_NONE);
        } else if (job != null) {
            job.onComplete();
        }
    }

    /**
     * Stores the icon value and displays it in the avatar view with the application's avatar
     * options through Universal Image Loader.
     */
    public final void loadMyAvatar() {
        myUserId = SysApplication.instance.getMyIcon();
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(myUserId, ivMyAvatar, SysApplication.instance.getAvatarOptions());
    }

    /**
     * Shared target of the star, own-star and portrait taps. Locked posts go to unlock or upgrade,
     * and any other post is boosted.
     */
    public final void openPostOrLocked(FeedPostItem model) {
        if (model.isPaidLocked()) {
            trackLockedPostClick(model);
            openPost(model);
        } else if (model.isMemberLocked()) {
            trackLockedPostClick(model);
            AnalyticsManager.currentUserId= EntryPoint.Locked_post.name();
            ActionTabNames.openUpgrade(context, ServiceManager.SourceType.TYPE_NONE);
        } else {
            boostPost(model);
        }
    }

    /**
     * For an unlocked post, shows the shine view for 1000 ms and boosts; locked posts follow the
     * same routes as openPostOrLocked.
     */
    public final void showLikeFlashAndBoost(View vShine, FeedPostItem model) {
        if (model.isPaidLocked()) {
            trackLockedPostClick(model);
            openPost(model);
        } else if (model.isMemberLocked()) {
            trackLockedPostClick(model);
            AnalyticsManager.currentUserId= EntryPoint.Locked_post.name();
            ActionTabNames.openUpgrade(context, ServiceManager.SourceType.TYPE_NONE);
        } else {
            vShine.setVisibility(View.VISIBLE);
            new DelayTask(() -> vShine.setVisibility(View.GONE)).execute(1000);
            boostPost(model);
        }
    }


    /**
     * If the user already has stars on this post, the adapter's boost menu opens. Otherwise one
     * first boost is sent, using the adapter's state for this post id and a NotzzListCallback tied
     * to this holder and post.
     */
    public final void boostPost(FeedPostItem model) {
        if (model.getMe() != null && PostStarCounts.getMyStarCount(model) != 0) {
            feedAdapter.showBoostMenu(NotzzListViewHolder.this, model);
        } else {
            // first boost on this post
            timber.log.Timber.v("doFirstBoost()", new Object[0]);
            BoostManager2.getInstance().boostUser(
                    feedAdapter.getOrCreateState(model.getPostId().longValue(), 0), 1, new NotzzListCallback(NotzzListViewHolder.this, model)
            );
        }
    }
    /**
     * Adds a label and its resource id at the same index. Both lists must be non-null, or nothing
     * is added; the sheet's which index depends on this pairing.
     */
    public final void addActionItem(final List<Integer> actionIds, final List<String> actionLabels, int actionItemId){
        if(actionIds==null||actionLabels==null)return;
        actionLabels.add(context.getString(actionItemId));
        actionIds.add(actionItemId);
    }

}
