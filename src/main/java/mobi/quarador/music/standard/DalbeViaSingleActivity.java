/*
 * Shows one fan post on its own screen: its photo or video, caption with optional translation, up
 * to three latest comments, its top three star givers, and the viewer's own star count, plus
 * boosting, sharing, hiding, deleting and blocking. The post id arrives in the launching intent;
 * the post comes from the shared media cache or, when missing, from the server, and bindData()
 * then draws every part of it. The feedPost field is the shared state that nearly every method
 * reads, and it can be replaced by the cache observer, by refreshPost() or by updateCachedPost().
 * Actions that need a logged-in user either run at once or are parked in pendingCallback while the
 * login flow runs. The static call* methods forward to instance methods so the inner listener
 * classes can reach them.
 */
package mobi.quarador.music.standard;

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
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;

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
import app.base.ChoiceCallback;
import app.music.core.ui.AfterLoginCallback;
import app.listeners.BaseHeaderActivity;
import app.music.core.ui.BoostFirstCallback;
import app.listeners.DalbeViaActionHandler;
import app.listeners.DalbeViaDeleteCallback;
import app.music.core.ui.HidePostListener;
import app.music.core.ui.ImageControllerCallback;
import app.music.core.ui.ThumbnailLoadListener;
import app.music.core.ui.TranslateCallback;
import app.model.FanFeed;
import app.model.SuperStarBean;
import app.boost.ActionTabNames;
import app.boost.BoostManager;
import app.boost.FeedTranslator;
import app.boost.FeedUtils;
import app.boost.ConfirmDialogListener;
import app.boost.ScreenSizeCache;
import app.client.core.ui.boost.macro.MacroMap;
import app.listener.event.EventListener;
import app.listener.event.UiEvent;
import app.mention.MentionManager;
import app.task.DelayTask;
import app.logging.CompletionListener;
import app.events.LoginEvent;
import app.video.VideoPlayerManager;

import quarador.android.a883.R;

import io.swagger.client.dalbevia.model.DalbeViaComment;
import io.swagger.client.dalbevia.model.DalbeViaContent;
import io.swagger.client.dalbevia.model.DalbeViaPost;
import io.swagger.client.dalbevia.model.DalbeViaUser;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.analytics.CommonHelper;
import app.analytics.EventParams;
import app.analytics2.AnalyticsManager;
import com.ablanco.zoomy.DoubleTapListener;
import com.ablanco.zoomy.LongPressListener;
import com.ablanco.zoomy.TapListener;
import com.ablanco.zoomy.ZoomListener;
import com.ablanco.zoomy.Zoomy;

import network.remote.api.AdConfigHolder;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.video.EscapeVideoView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import static util.log.AppLogger.Logger;

/**
 * Shows a single fan feed post together with its star board and latest comments.
 */
public class DalbeViaSingleActivity extends BaseHeaderActivity implements ChoiceCallback, SwipeRefreshLayout.OnRefreshListener
{

	public ImageView ivShare;
	public ImageView ivMoreButton;
	public ImageView ivStar;
	public View vMyLayout;
	public ImageView ivMyAvatar;
	public ImageView ivMyBadge;
	public TextView tvMyStar;
	public ImageView ivRepostButton;
	public View vLikeLayout;
	public ImageView ivSeeStarBoard;
	public AVLoadingIndicatorView pbLoadStarBoard;
	public View vFan1;
	public ImageView ivFanAvatar1;
	public ImageView ivFanBadge1;
	public TextView tvFanStar1;
	public View vFan2;
	public ImageView ivFanAvatar2;
	public ImageView ivFanBadge2;
	public TextView tvFanStar2;
	public View vFan3;
	public ImageView ivFanAvatar3;
	public ImageView ivFanBadge3;
	public TextView tvFanStar3;
	public RelativeLayout vVideoGroup;
	public AspectRatioFrameLayout flVideo;
	public ProgressBar pbVideo;
	public SimpleDraweeView ivVideoThumbnail;
	public ImageView ivVideoPlay;
	public ImageView ivVideoShiningStar;
	public RelativeLayout vImageGroup;
	public ProgressBar pbImage;
	public ImageView ivImageShiningStar;
	public SimpleDraweeView ivMainImage;
	public ImageView ivAuthorAvatar;
	public ImageView ivSubscribeBadge;
	public TextView tvAuthorName;
	public TextView tvPostTime;
	public TextView tvPostType;
	public ProgressBar pbTranslate;
	public TextView tvTranslate;
	public TextView tvId;
	public TextView tvArticle;
	public TextView tvStarCount;
	public TextView tvCommentCount;
	public View vCommentLayout;
	public TextView tvComment1;
	public TextView tvComment2;
	public TextView tvComment3;
	public ImageView ivSticker1;
	public ImageView ivSticker2;
	public ImageView ivSticker3;
	public TextView tvViewComments;
	public SwipeRefreshLayout swipeRefreshLayout;

	public long dalbeViaId;
	public FanFeed feedPost;
	public ProgressDialog progressDialog;
	public PopupWindow boostPopup;
	public CompletionListener pendingCallback;
	public boolean tapPending;
	public int retryCount;
	public boolean loadingInProgress;
	public boolean showSuperstarExplain;

	public DisplayImageOptions avatarDisplayOptions;
	public DisplayImageOptions badgeDisplayOptions;
	public ImageLoader imageLoader;
	public Set<Long> blockedUserIds;

	public DalbeViaSingleActivity()
	{
		// Constructor-time setup reads from the application singleton, so that singleton must
		// already exist when the activity is created; blockedUserIds is later consulted by
		// bindComment() for every rendered comment.
		avatarDisplayOptions = SysApplication.instance.getDisplayOptions();
		badgeDisplayOptions = SysApplication.instance.getAvatarOptions();
		imageLoader = ImageLoader.getInstance();
		// The set is stored by reference, so bindComment() checks it against whatever the download
		// manager holds at render time.
		blockedUserIds = SysApplication.instance.getDownloadManager().getHiddenFanIds();
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		Logger.d("onCreate()");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dalbevia_single);
		setHeaderTitle(R.string.DalbeVia);

		Intent intent = getIntent();
		// A missing extra yields 0, which the check below treats as invalid.
		dalbeViaId = intent.getLongExtra("dalbeViaId", 0);
		// The activity finishes before ButterKnife.bind(), so on this path no view field is ever
		// bound; the early return keeps the rest of onCreate from touching those unbound views.
		if (dalbeViaId <= 0)
		{
			Logger.e("dalbeViaId: " + dalbeViaId);
			finish();
			return;
		}
		ButterKnife.bind(this);
		showSuperstarExplain = intent.getBooleanExtra("isPopupSuperstarExplain", false);

		// Whenever the shared selection changes, updateCachedPost() swaps in the new post, but
		// only when its id matches this screen's id.
		SysApplication.instance.getMediaManager().getSelected().observe(this, dalbeVia -> updateCachedPost(dalbeVia));
		// When the hidden-fan list changes, the comments are redrawn so blocked authors switch to
		// the blocked rendering in bindComment().
		SysApplication.instance.getDownloadManager().getHiddenFans().observe(this, ids ->
		{
			if (feedPost != null)
			{
				showComments(feedPost.getComments());
			}
		});
		// May be null if the post is not cached; onResume() then fetches it instead of binding.
		feedPost = SysApplication.instance.getMediaManager().findItemById(dalbeViaId);

		// In right-to-left layouts the "see more" arrow is turned half a turn so it points the
		// same way as the text direction.
		if (SysApplication.instance.isRtlLayout())
			ivSeeStarBoard.setRotation(180);

		swipeRefreshLayout.setColorSchemeResources(R.color.main_color);
		swipeRefreshLayout.setOnRefreshListener(this);

		int minSize = SysApplication.instance.getMinScreenDimension();
		ScreenSizeCache storageManager = SysApplication.instance.getStorageManager();
		// Both the image container and the image are sized to the shorter screen side, giving a
		// square frame before any image has loaded.
		storageManager.applyLayoutSize(vImageGroup, minSize, minSize);
		storageManager.applyLayoutSize(ivMainImage, minSize, minSize);

		imageLoader.displayImage(SysApplication.instance.getMyIcon(), ivMyAvatar, badgeDisplayOptions);
		// Guests get no star counts: the three star icons and the three fan star labels are
		// hidden.
		if (CommonHelper.session.getCurrentUser().isGuest())
		{
			findViewById(R.id.star_1).setVisibility(View.GONE);
			findViewById(R.id.star_2).setVisibility(View.GONE);
			findViewById(R.id.star_3).setVisibility(View.GONE);
			tvFanStar1.setVisibility(View.GONE);
			tvFanStar2.setVisibility(View.GONE);
			tvFanStar3.setVisibility(View.GONE);
		}

		// The isRegistered check keeps a second register() call from being made on the same
		// instance, which EventBus rejects.
		if (!EventBus.getDefault().isRegistered(this))
		{
			EventBus.getDefault().register(this);
			Logger.a("[EventBus] register - onViewCreated()");
		}
	}

	@Override
	public void onDestroy()
	{
		// The popup and progress dialog are dismissed before the activity goes away so neither
		// window outlives it.
		if (boostPopup != null)
		{
			boostPopup.dismiss();
			boostPopup = null;
		}
		if (progressDialog != null)
		{
			progressDialog.dismiss();
			progressDialog = null;
		}
		// Unregistering here matches the registration in onCreate(), so login events stop reaching
		// a destroyed activity.
		if (EventBus.getDefault().isRegistered(this))
		{
			EventBus.getDefault().unregister(this);
			Logger.a("[EventBus] unregister - onDestroyView()");
		}
		super.onDestroy();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessageEvent(LoginEvent loginEvent)
	{
		Logger.a("onAfterLoginEvent");
		// Only two login event kinds are handled, chosen by enum position: position 18 re-fetches
		// the viewer's stars for this post when a post is loaded, and position 19 drops any action
		// parked in pendingCallback.
		switch (loginEvent.type.ordinal())
		{
			case 18:
				if (feedPost != null)
				{
					// The wait cursor is turned on before the request; AfterLoginCallback receives
					// the result.
					SysApplication.instance.broadcastWaitCursor(true);
					ServiceManager.getInstance().getMyDalbeViaStars(dalbeViaId, SysApplication.userId, new AfterLoginCallback(this));
				}
				break;
			case 19:
				pendingCallback = null;
				break;
		}
	}

	@Override
	public void onPause()
	{
		// Leaving the screen unsubscribes the video player's live channel that the prepared
		// listener in bindData() subscribed.
		VideoPlayerManager videoPlayerManager = VideoPlayerManager.getInstance();
		if (videoPlayerManager != null)
		{
			videoPlayerManager.unsubscribePubNubChannel();
		}
		super.onPause();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
	{
		AdConfigHolder.handlePermissionResult(requestCode, permissions, grantResults, this);
	}

	@Override
	public void onResume()
	{
		Logger.d("onResume()");
		super.onResume();
		// With no post in memory the server is asked for it; otherwise the cached post is redrawn
		// on every resume, so edits made on other screens show up when returning.
		if (feedPost == null)
		{
			Logger.a("SysApplication cache dalbeViaBean == null");
			refreshPost();
		}
		else
		{
			bindData();
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus)
	{
		super.onWindowFocusChanged(hasFocus);
		// The explain popup is a one-shot: the flag is cleared before it opens, so later focus
		// changes do not show it again.
		if (hasFocus && showSuperstarExplain)
		{
			showSuperstarExplain = false;
			SysApplication.instance.setFirstLike(false);
			FeedUtils.createBoostExplainPopup(this, v -> showBoostMenu());
		}
	}

	@Override
	public void onSelect(int requestCode, List<String> perms)
	{

	}

	@Override
	public void onConfirm(int requestCode, List<String> perms)
	{
		// Only request code 201 leads to an action; other confirmations are ignored.
		if (requestCode == 201)
		{
			FeedUtils.launchPendingIntent(this);
		}
	}

	@Override
	public void onRefresh()
	{
		// Pull-to-refresh and the missing-cache case share refreshPost(), whose loadingInProgress
		// guard drops overlapping requests.
		refreshPost();
	}

	public void onClick(View v)
	{
		// Every click needs a loaded post, so taps arriving before the first load finishes do
		// nothing.
		if (feedPost == null)
		{
			return;
		}
		switch (v.getId())
		{
			case R.id.notzz_artist_icon:
			case R.id.my_star_layout:
			case R.id.notzz_like_layout:
				// Logged-in users boost at once; otherwise the boost is parked in pendingCallback
				// and the login flow starts.
				if (SysApplication.isLoggedIn)
				{
					boostPost();
				}
				else
				{
					setPendingCallback(this::boostPost);
					ActionTabNames.requireLogin(this, ServiceManager.SourceType.TYPE_DALBEVIA, null);
				}
				break;
			case R.id.notzz_edit_comment_layout:
			case R.id.notzz_comment_layout:
			case R.id.caption:
			// All comment and caption targets open the full post view with the video told to
			// shrink.
			case R.id.tvViewComments:
			{
				FanFeed dalbeVia = feedPost;
				MacroMap macroMap = new MacroMap();
				macroMap.put("zoomVideoToSmall", true);
				ActionTabNames.openPost(this, dalbeVia, macroMap);
				break;
			}
			case R.id.see_more_fans_button:
			{
				ActionTabNames.openFanList(this, feedPost);
				break;
			}
			case R.id.fan_layout_1:
			{
				// Index 0 is safe here only because bindFan() shows this layout only when the star
				// board has at least one entry; the same holds for indexes 1 and 2 below.
				SuperStarBean superStarBean = (SuperStarBean) feedPost.getSuperStars().get(0);
				MacroMap macroMap = new MacroMap();
				// The fan's id and name are passed so the post view can prefill a mention of that
				// fan.
				macroMap.put("mentionUserId", superStarBean.userId);
				macroMap.put("mentionName", superStarBean.getName());
				ActionTabNames.openPost(this, feedPost, macroMap);
				break;
			}
			case R.id.fan_layout_2:
			{
				SuperStarBean superStarBean = (SuperStarBean) feedPost.getSuperStars().get(1);
				MacroMap macroMap = new MacroMap();
				macroMap.put("mentionUserId", superStarBean.userId);
				macroMap.put("mentionName", superStarBean.getName());
				ActionTabNames.openPost(this, feedPost, macroMap);
				break;
			}
			case R.id.fan_layout_3:
			{
				SuperStarBean superStarBean = (SuperStarBean) feedPost.getSuperStars().get(2);
				MacroMap macroMap = new MacroMap();
				macroMap.put("mentionUserId", superStarBean.userId);
				macroMap.put("mentionName", superStarBean.getName());
				ActionTabNames.openPost(this, feedPost, macroMap);
				break;
			}
			case R.id.feed_share_social_image:
			{
				// Sharing is skipped when the post has no share link; updateRepostShare() also
				// hides this button in that case.
				String shareUrl = feedPost.getShareUrl();
				if (!TextUtils.isEmpty(shareUrl))
				{
					FeedUtils.shareText(this, shareUrl);
				}
				break;
			}
			case R.id.more_image:
			{
				if (SysApplication.isLoggedIn)
				{
					showMoreMenu(feedPost);
				}
				else
				{
					setPendingCallback(() -> showMoreMenu(feedPost));
					ActionTabNames.requireLogin(this, ServiceManager.SourceType.TYPE_DALBEVIA, null);
				}
				break;
			}
			case R.id.artist_repost_image:
			{
				AnalyticsManager client = SysApplication.instance.getAnalyticsClient();
				EventParams eventParams = new EventParams();
				eventParams.setPostIdLong(dalbeViaId);
				eventParams.setType(feedPost.getPostType());
				client.logEvent("FanPostRepostTap", eventParams);

				// Unlike the other login-gated actions, the upload screen is passed straight to
				// requireLogin as its callback rather than parked in pendingCallback.
				ActionTabNames.requireLogin(this, ServiceManager.SourceType.TYPE_DALBEVIA, () -> FeedUtils.launchDalbeViaUpload(this, dalbeViaId, feedPost.userId, feedPost.authorName));
				break;
			}
			case R.id.image_group_view:
			case R.id.video_thumbnail:
			case R.id.video_layout:
			{
				// Only video_layout counts as video; a tap on the video thumbnail is treated like
				// an image tap, so the image shining star is used.
				boolean isVideo = v.getId() == R.id.video_layout;
				// Taps are split into single and double with the tapPending flag: the first tap
				// sets it and schedules a check 250 ms later; a second tap before then clears it
				// and boosts with the shining star.
				if (tapPending)
				{
					tapPending = false;
					if (SysApplication.isLoggedIn)
					{
						showShiningStar(isVideo);
					}
					else
					{
						setPendingCallback(() -> showShiningStar(isVideo));
						ActionTabNames.requireLogin(this, ServiceManager.SourceType.TYPE_DALBEVIA, null);
					}
				}
				else
				{
					tapPending = true;
					// a second tap within 250 ms counts as a double tap
					new DelayTask(() ->
					{
						// If no second tap cleared the flag within the delay, the tap was single
						// and the full post opens.
						if (tapPending)
						{
							tapPending = false;
							FanFeed dalbeVia = feedPost;
							ActionTabNames.openPost(this, dalbeVia, null);
						}
					}).execute(250);
				}
				break;
			}
			default:
				break;
		}
	}

	public final void bindData()
	{
		// Redraws every part of the screen from feedPost; it runs on each resume and after each
		// successful refresh, so it must be safe to call again on the same views.
		Logger.a("initData(): " + feedPost);

		// A null post here means the post could not be found, so the screen reports it as deleted
		// and closes.
		if (feedPost == null)
		{
			setLoading(false);
			CommonHelper.makeCustomToast(this, getResources().getText(R.string.DisplayPostDeletedStatus), Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
		final FanFeed fanBean = feedPost;

		// While the application reports syncing, the raw post id and post type are shown; tapping
		// the type shows the video URL in a long toast.
		if (SysApplication.instance.isSyncing())
		{
			tvId.setText(String.valueOf(fanBean.id));
			tvId.setVisibility(View.VISIBLE);
			tvPostType.setText(fanBean.getPostType());
			tvPostType.setVisibility(View.VISIBLE);
			final String url = fanBean.videoUrl;
			if (!TextUtils.isEmpty(url))
			{

				tvPostType.setOnClickListener(view -> CommonHelper.makeCustomToast(SysApplication.instance, url, Toast.LENGTH_LONG).show());
			}
		}
		int mediaType = fanBean.type;
		// Media types 1 and 2 use the video layout; every other type goes to the image branch.
		if (mediaType == 1 || mediaType == 2)
		{
			vImageGroup.setVisibility(View.GONE);
			vVideoGroup.setVisibility(View.VISIBLE);
			// Both the video frame and its thumbnail open the delete dialog on long press.
			bindLongClickDelete(flVideo, fanBean);
			bindLongClickDelete(ivVideoThumbnail, fanBean);
			// With autoplay on, the shared player view for this post is moved into this screen's
			// frame; otherwise only the thumbnail, spinner and play icon are shown.
			if (SysApplication.switchVideoPlayOnStart)
			{
				VideoPlayerManager videoPlayerManager = VideoPlayerManager.getInstance();
				videoPlayerManager.liveChannelName = fanBean.liveChannel;
				EscapeVideoView videoView = videoPlayerManager.getVideoViewForFeed(fanBean.id);
				// An Android view can have only one parent, so the player view is detached from
				// any earlier container before being added here.
				ViewGroup parent = (ViewGroup) videoView.getParent();
				if (parent != null)
				{
					parent.removeView(videoView);
				}
				flVideo.addView(videoView);
				videoView.updateLoadingState(true, ivVideoThumbnail, pbVideo, flVideo);
				videoView.setVideoURI(Uri.parse(feedPost.videoUrl));
				// Once prepared, the loading overlay is removed and playback starts muted; the
				// channel subscription and zoom gestures are set up only at this point.
				videoView.setOnPreparedListener(() ->
				{
					videoView.updateLoadingState(false, ivVideoThumbnail, pbVideo, flVideo);
					videoView.startVideo();
					videoPlayerManager.setMuted(true);
					videoPlayerManager.subscribePubNubChannel();
					createPopupMenu(true, flVideo, feedPost).register();
				});
				// When playback ends the view is reset and the live channel subscription released.
				videoView.setOnCompletionListener(() ->
				{
					videoView.resetVideo();
					videoPlayerManager.unsubscribePubNubChannel();
				});
				// ignoreError always returns false, reporting the error as not handled.
				videoView.setOnErrorListener(DalbeViaSingleActivity::ignoreError);
			}
			else
			{
				ivVideoThumbnail.setVisibility(View.VISIBLE);
				pbVideo.setVisibility(View.VISIBLE);
				ivVideoPlay.setVisibility(View.VISIBLE);
				createPopupMenu(false, ivVideoThumbnail, feedPost).register();
			}
			final String thumbnailUrl = fanBean.photoThumbnail;
			Logger.a("showVideoThumbnail - thumbnailUrl: " + thumbnailUrl + ", id: " + fanBean.id);
			int width = fanBean.width;
			int height = fanBean.height;
			// The thumbnail is resized only when the post carries both dimensions; a 0 in either
			// keeps the current layout size.
			if (width != 0 && height != 0)
			{
				resizeImage(ivVideoThumbnail, width, height);
			}
			ImageLoader.getInstance().displayImage(thumbnailUrl, ivVideoThumbnail, new ThumbnailLoadListener(this));
		}
		else
		{
			vVideoGroup.setVisibility(View.GONE);
			final String imageUrl = fanBean.photo;
			// Only URLs starting with "http" are loaded, which admits both http and https;
			// anything else hides the image area.
			if (!TextUtils.isEmpty(imageUrl) && imageUrl.startsWith("http"))
			{
				ViewGroup.LayoutParams lp = vImageGroup.getLayoutParams();
				// The image area's height is set to the screen width, giving a square image frame.
				lp.height = SysApplication.instance.getScreenWidth();
				vImageGroup.setLayoutParams(lp);
				vImageGroup.setVisibility(View.VISIBLE);
				pbImage.setVisibility(View.VISIBLE);
				bindLongClickDelete(vImageGroup, fanBean);
				ImageControllerCallback controllerCallback = new ImageControllerCallback(this, fanBean);
				try
				{
					// Progressive rendering lets JPEGs that support it sharpen while they
					// download.
					ImageRequest imageRequest = ImageRequestBuilder
							.newBuilderWithSource(Uri.parse(imageUrl))
							.setProgressiveRenderingEnabled(true)
							.build();
					// Passing the old controller lets Fresco reuse it; tap-to-retry lets the user
					// reload a failed image and animations play on their own.
					AbstractDraweeController draweeController = Fresco.newDraweeControllerBuilder()
							.setImageRequest(imageRequest)
							.setOldController(ivMainImage.getController())
							.setControllerListener(controllerCallback)
							.setTapToRetryEnabled(true)
							.setAutoPlayAnimations(true)
							.build();
					ivMainImage.setController(draweeController);
				}
				catch (ClassCastException e)
				{
					Logger.d(e, "setMainImage ClassCastException e = ");
				}
			}
			else
			{
				vImageGroup.setVisibility(View.GONE);
			}
		}

		// Artists see the repost button instead of share; other users see share only when a share
		// link exists.
		updateRepostShare(SysApplication.instance.isArtistAndLoggedIn(), fanBean.getShareUrl());

		// A null list tells updateStarBoard() the board is not loaded yet, which shows its
		// spinner; the real list is loaded at the end of this method.
		List<SuperStarBean> starBoard = fanBean.superStarsLoaded ? fanBean.getSuperStars() : null;
		updateStarBoard(starBoard);
		updateHeader(fanBean.myStarCount);
		String avatarUrl = FeedUtils.resolveAvatarUrl(false, fanBean.userId, fanBean.avatarUrl);
		imageLoader.displayImage(avatarUrl, ivAuthorAvatar, badgeDisplayOptions);
		// The post time is formatted relative to now.
		tvPostTime.setText(ActionTabNames.formatTime(System.currentTimeMillis(), fanBean.postTime, false));
		ivSubscribeBadge.setVisibility(fanBean.isSuperfan ? View.VISIBLE : View.GONE);
		pbTranslate.setVisibility(View.GONE);
		DalbeViaContent content = fanBean.content;
		String authorDisplayName = fanBean.authorName;
		tvAuthorName.setText(authorDisplayName);
		Logger.d(fanBean.id + ", content: " + content);
		// The article string is a JSON-like payload; the empty string stands in when there is no
		// content so the checks below can run without null tests.
		String article = content == null ? "" : content.getArticle();
		// An absent, empty or placeholder article shows only the author's name and no translate
		// button.
		if (content == null || TextUtils.isEmpty(article) || article.equals("[]") || article.equals("[{\"t\":0,\"w\":\"\"}]"))
		{
			tvArticle.setText(FeedUtils.buildHtmlMessage(authorDisplayName, ""));
			tvTranslate.setVisibility(View.GONE);
			tvViewComments.setVisibility(fanBean.getComments().size() > 0 ? View.VISIBLE : View.GONE);
		}
		else
		{
			FeedTranslator feedTranslator = SysApplication.instance.getBillingHelper();
			String locale = content.getLocale();
			boolean isTranslationAllowed = feedTranslator.isTranslationAllowed(fanBean.userId, false, locale, FeedTranslator.FeedSource.DALBEVIA_POST);
			// When translation is not allowed, or the article is this one specific single-entry
			// payload, the text is shown as is with no translate button.
			if (!isTranslationAllowed || article.equals("[{\"t\":0,\"w\":\"\u2b50\"}]"))
			{
				tvArticle.setText(MentionManager.getInstance().buildMessage(authorDisplayName, article));
				tvTranslate.setVisibility(View.GONE);
				tvViewComments.setVisibility(fanBean.getComments().size() > 0 ? View.VISIBLE : View.GONE);
			}
			else
			{
				// Whenever a translate button is shown, the view-comments link is hidden.
				tvViewComments.setVisibility(View.GONE);
				// An article wrapped in braces is a macro message carrying its own translation
				// inside it, so switching language is done locally by switchTranslate() with no
				// server call.
				if (article.startsWith("{") && article.endsWith("}"))
				{
					showMacroMessage(content, authorDisplayName);
					tvTranslate.setVisibility(View.VISIBLE);
					tvTranslate.setOnClickListener(view -> switchTranslate(content, authorDisplayName));
				}
				else
				{
					tvArticle.setText(MentionManager.getInstance().buildMessage(authorDisplayName, article));
					tvTranslate.setText(R.string.TranslationTap);
					tvTranslate.setVisibility(View.VISIBLE);
					// For plain articles the translation is fetched from the server on tap; the
					// button becomes a spinner and TranslateCallback handles the reply.
					tvTranslate.setOnClickListener(view ->
					{
						tvTranslate.setVisibility(View.GONE);
						pbTranslate.setVisibility(View.VISIBLE);
						AdConfigHolder.requestTranslation(fanBean.id, new TranslateCallback(this, content, authorDisplayName));
					});
				}
			}
		}
		showComments(fanBean.getComments());
		tvStarCount.setText(String.valueOf(fanBean.starCount));
		tvCommentCount.setText(String.valueOf(fanBean.commentCount));

		// The star board is requested only while the post lacks it; loadStarBoard() sets
		// superStarsLoaded, so later binds skip the request.
		if (!fanBean.superStarsLoaded)
		{
			loadStarBoard(fanBean.id);
		}
	}

	public final void refreshPost()
	{
		// Drops a refresh while one is already running; the flag is cleared in both callbacks.
		if (loadingInProgress)
			return;

		loadingInProgress = true;
		// During a pull-to-refresh the swipe spinner is already showing, so the progress dialog is
		// only used for the other triggers.
		if (!swipeRefreshLayout.isRefreshing())
		{
			setLoading(true);
		}
		ServiceManager.getInstance().getDalbeViaById(dalbeViaId, new ApiCallback()
		{
			@Override
			public void onSuccess(Object obj)
			{
				if (obj instanceof DalbeViaPost)
				{
					// The API model is turned into the screen's FanFeed, then published as the
					// shared selection so other screens see the fresh copy.
					feedPost = FeedUtils.parseDalbeViaPost((DalbeViaPost) obj);
					SysApplication.instance.getMediaManager().selectItem(feedPost);
					setLoading(false);
					swipeRefreshLayout.setRefreshing(false);
					// The flag is cleared before bindData() so any refresh started from inside it
					// is not blocked.
					loadingInProgress = false;
					bindData();
				}
				else
				{
					// A response that is not a DalbeViaPost is handled like a failed request: the
					// screen shows the deleted toast and closes.
					onError(obj);
				}
			}

			@Override
			public void onError(Object obj)
			{
				setLoading(false);
				swipeRefreshLayout.setRefreshing(false);
				loadingInProgress = false;
				// Any failure, including a wrong response type, is shown as a deleted post and
				// closes the screen.
				CommonHelper.makeToastFromResource(DalbeViaSingleActivity.this, R.string.DisplayPostDeletedStatus, Toast.LENGTH_SHORT).show();
				finish();
			}
		});
	}

	public void updateHeader(int boostCount)
	{
		String myAvatarUrl = SysApplication.instance.getMyIcon();
		imageLoader.displayImage(myAvatarUrl, ivMyAvatar, badgeDisplayOptions);
		// The viewer's own badge follows the application's super-fan state, not the post.
		ivMyBadge.setVisibility(SysApplication.instance.isSuperFan() ? View.VISIBLE : View.GONE);
		updateMyStars(boostCount);
	}

	public void updateMyStars(int boostCount)
	{
		// Negative counts are shown as 0; for example -3 renders as "0" with the star icon
		// unselected, while 5 renders as "5" with it selected.
		if (boostCount < 0)
		{
			boostCount = 0;
		}
		tvMyStar.setText(ActionTabNames.formatNumber(boostCount));
		ivStar.setSelected(boostCount > 0);
	}

	public void updateStarBoard(final List<SuperStarBean> starBoard)
	{
		// A null list means not yet loaded and shows the spinner; an empty list hides the spinner,
		// the see-more arrow and all three fans.
		int starBoardCount = starBoard == null ? 0 : starBoard.size();
		pbLoadStarBoard.setVisibility(starBoard == null ? View.VISIBLE : View.GONE);
		ivSeeStarBoard.setVisibility(starBoardCount > 0 ? View.VISIBLE : View.GONE);
		// Each slot gets an entry only when the list is long enough; for a list of 2, fans 1 and 2
		// show and fan 3 is hidden by bindFan().
		bindFan(vFan1, ivFanAvatar1, ivFanBadge1, tvFanStar1, starBoardCount > 0 ? starBoard.get(0) : null);
		bindFan(vFan2, ivFanAvatar2, ivFanBadge2, tvFanStar2, starBoardCount > 1 ? starBoard.get(1) : null);
		bindFan(vFan3, ivFanAvatar3, ivFanBadge3, tvFanStar3, starBoardCount > 2 ? starBoard.get(2) : null);
	}

	public final void showComments(List<DalbeViaComment> comments)
	{
		// A first entry with comment id 0 is dropped; the list is changed in place, so the post's
		// own comment list loses that entry too.
		if (comments != null && comments.size() > 0)
		{
			Long commentId = comments.get(0).getCommentId();
			if (commentId.longValue() == 0L)
			{
				comments.remove(0);
			}
		}

		int commentsSize = comments == null ? 0 : comments.size();
		// Comments are laid out in reverse: the first comment goes to the bottom slot; with two
		// comments, slot 3 gets the first, slot 2 the second and slot 1 is hidden.
		bindComment(tvComment3, ivSticker3, commentsSize > 0 ? comments.get(0) : null);
		bindComment(tvComment2, ivSticker2, commentsSize > 1 ? comments.get(1) : null);
		bindComment(tvComment1, ivSticker1, commentsSize > 2 ? comments.get(2) : null);
	}

	public final void showShiningStar(boolean isVideo)
	{
		// The star overlay on the tapped media shows for one second while the boost runs.
		final View shineView = isVideo ? ivVideoShiningStar : ivImageShiningStar;
		shineView.setVisibility(View.VISIBLE);
		new DelayTask(() -> shineView.setVisibility(View.GONE)).execute(1000);
		boostPost();
	}

	public final void boostPost()
	{
		final FanFeed fanBean = feedPost;
		if (fanBean == null)
		{
			return;
		}
		// A viewer with no stars on this post gets a direct first boost of 1 through the API; a
		// viewer who already boosted gets the boost menu to choose more.
		if (fanBean.myStarCount == 0)
		{
			Logger.d("doFirstBoost()");
			BoostManager.getInstance().callBoostApi(getFanEntry(feedPost.id, 0), 1, new BoostFirstCallback(this));
		}
		else
		{
			showBoostMenu();
		}
	}

	public final void showBoostExplain()
	{
		SysApplication.instance.setFirstLike(false);
		FeedUtils.createBoostExplainPopup(this, v -> showBoostMenu());
	}

	public final SuperStarBean getFanEntry(long dalbeViaId, int starCount)
	{
		// The viewer's entry for this post is looked up in the application cache under kind 1 and
		// created and stored there when missing, so later calls share one object.
		SuperStarBean fanEntry = SysApplication.instance.getFeedItem(1, dalbeViaId, SysApplication.userId);
		if (fanEntry == null)
		{
			fanEntry = new SuperStarBean();
			fanEntry.postId = dalbeViaId;
			fanEntry.userId = SysApplication.userId;
			fanEntry.init();
			SysApplication.instance.putFeedItem(1, dalbeViaId, SysApplication.userId, fanEntry);
		}
		// The count is overwritten on every call, so the entry always carries the value the caller
		// passed, for example 0 for a first boost.
		fanEntry.superstarCount = starCount;
		return fanEntry;
	}

	public final void setLoading(boolean loading)
	{
		setProgressVisible(loading, getString(R.string.list_footer_loading));
	}

	public void setPendingCallback(CompletionListener callback)
	{
		pendingCallback = callback;
	}

	public void updateRepostShare(boolean isArtist, String shareUrl)
	{
		if (isArtist)
		{
			ivRepostButton.setVisibility(View.VISIBLE);
			ivShare.setVisibility(View.GONE);
		}
		else
		{
			ivRepostButton.setVisibility(View.GONE);
			ivShare.setVisibility(TextUtils.isEmpty(shareUrl) ? View.GONE : View.VISIBLE);
		}
	}

	public final void setProgressVisible(boolean visible, String message)
	{
		// Showing is idempotent: an existing dialog is kept and its message is not changed.
		if (visible)
		{
			if (progressDialog == null)
			{
				progressDialog = new ProgressDialog(this);
				progressDialog.setMessage(message);
				progressDialog.setCanceledOnTouchOutside(false);
				CommonHelper.showDialogSafely(progressDialog);
			}
		}
		else
		{
			// Hiding only releases the dialog if it is currently showing.
			if (progressDialog != null && progressDialog.isShowing())
			{
				progressDialog.dismiss();
				progressDialog = null;
			}
		}
	}

	public final void updateCachedPost(FanFeed dalbeVia)
	{
		// Posts with another id are ignored, so a selection made for a different post does not
		// replace this screen's post.
		if (dalbeVia != null && dalbeVia.id == dalbeViaId)
		{
			feedPost = dalbeVia;
		}
	}

	public final void deletePost(FanFeed feed)
	{
		Logger.d("doDeletePost()");
		setLoading(true);
		// Success runs onDeleteSuccess(), which closes the screen; failure only removes the
		// spinner and leaves the post shown.
		ServiceManager.getInstance().getDalbeViaService().deleteDalbeVia(feed.id, new ApiCallback()
		{
			@Override
			public void onSuccess(Object obj)
			{
				onDeleteSuccess();
			}

			@Override
			public void onError(Object obj)
			{
				setLoading(false);
			}
		});
	}

	public final void hidePost(FanFeed feed)
	{
		Logger.d("doHidePost()");
		setLoading(true);
		ServiceManager.getInstance().getDalbeViaService().hideDalbeVia(feed.id, new ApiCallback()
		{
			@Override
			public void onSuccess(Object obj)
			{
				// The hidden id is recorded in the application before the screen closes.
				SysApplication.instance.addDalbeViaHideId(feed.id);
				setLoading(false);
				finish();
			}

			@Override
			public void onError(Object obj)
			{
				setLoading(false);
			}
		});
	}

	public final void onDeleteSuccess()
	{
		// The post is removed from the shared cache so list screens stop showing it; the toast
		// uses the application context because the activity finishes right after.
		SysApplication.instance.getMediaManager().removeItem(feedPost);
		CommonHelper.makeToastFromResource(SysApplication.instance, R.string.DeletedSuccessFully, Toast.LENGTH_SHORT).show();
		setLoading(false);
		finish();
	}

	public final void showDeleteDialog(FanFeed feed)
	{
		// Only an artist or the post's own author gets the dialog; for anyone else the call does
		// nothing.
		if (SysApplication.instance.isArtistAndLoggedIn() || feed.userId == SysApplication.userId)
		{
			AlertDialog alertDialog = CommonHelper.showTitledTwoButtonDialog(this,
					getString(R.string.DeletePostDBTitle),
					getString(R.string.DeletePostDBBody),
					getString(R.string.cancel),
					getString(R.string.DeletePostDBDelete),
					new ConfirmDialogListener()
					{
						@Override
						public void onConfirm()
						{
							deletePost(feed);
						}

						@Override
						public void onFailure()
						{
						}
					});

			alertDialog.show();
		}
	}

	public final void showBoostMenu()
	{
		if (feedPost == null)
		{
			return;
		}
		// A popup that is already showing is reused and its buttons rebound; otherwise a new popup
		// is built.
		if (boostPopup == null || !boostPopup.isShowing())
		{
			boostPopup = FeedUtils.createBoostOptionPopup(this);
		}
		final FanFeed fanBean = feedPost;
		int boostCount = fanBean.myStarCount;
		// The number of stars needed to reach first place is computed from the current top fan and
		// the viewer's own count; 0 or less means no such button action.
		int topUpStars = FeedUtils.calcBoostTopStars(FeedUtils.getFirstSuperstar(fanBean), SysApplication.userId, boostCount);
		int boostTier = FeedUtils.getBoostTier();
		// Three button listeners are passed: reach-first (only when topUpStars is positive), the
		// tier boost (only when the tier is positive) and the plain add-stars button.
		BoostManager.getInstance().bindPopupBoostButtons(this,
				getFanEntry(feedPost.id, boostCount),
				boostPopup,
				topUpStars,
				topUpStars <= 0 ? null : new EventListener()
				{
					@Override
					public void onEvent(UiEvent event, HashMap<String, Object> params)
					{
						// Event positions 3, 6 and 8 drive the spinner on and off; when position 8
						// carries "isNoCredit" the boost menu is shown again before the spinner is
						// cleared.
						switch (event.ordinal())
						{
							case 3:
								SysApplication.instance.getAnalyticsClient().logEvent("FanPostBoostMenuItemTap", params);
								callSetLoading(DalbeViaSingleActivity.this, true);
								break;
							case 6:
								callSetLoading(DalbeViaSingleActivity.this, false);
								break;
							case 8:
								if (params != null && params.containsKey("isNoCredit"))
								{
									callShowBoostMenu(DalbeViaSingleActivity.this);
								}
								callSetLoading(DalbeViaSingleActivity.this, false);
								break;
						}
					}

					@Override
					public void onProgress(int progress)
					{
						// After a boost the header and star board are redrawn from feedPost and
						// the menu is rebound with the new counts.
						callUpdateHeader(DalbeViaSingleActivity.this);
						showBoostMenu();
						CommonHelper.makeToastFromResource(DalbeViaSingleActivity.this, R.string.boost_completed_to_first, Toast.LENGTH_SHORT).show();
						callSetLoading(DalbeViaSingleActivity.this, false);
					}
				},
				boostTier,
				boostTier <= 0 ? null : new EventListener()
				{
					@Override
					public void onEvent(UiEvent event, HashMap<String, Object> params)
					{
						switch (event.ordinal())
						{
							case 3:
								SysApplication.instance.getAnalyticsClient().logEvent("FanPostBoostMenuItemTap", params);
								callSetLoading(DalbeViaSingleActivity.this, true);
								break;
							case 6:
								callSetLoading(DalbeViaSingleActivity.this, false);
								break;
							case 8:
								if (params != null && params.containsKey("isNoCredit"))
								{
									callShowBoostMenu(DalbeViaSingleActivity.this);
								}
								callSetLoading(DalbeViaSingleActivity.this, false);
								break;
						}
					}

					@Override
					public void onProgress(int progress)
					{
						callUpdateHeader(DalbeViaSingleActivity.this);
						showBoostMenu();
						CommonHelper.makeToastFromResource(DalbeViaSingleActivity.this, R.string.boost_completed, Toast.LENGTH_SHORT).show();
						callSetLoading(DalbeViaSingleActivity.this, false);
					}
				},
				new EventListener()
				{
					@Override
					public void onEvent(UiEvent event, HashMap<String, Object> params)
					{
						switch (event.ordinal())
						{
							// This listener also handles positions 2, logged as a press, and 7,
							// which turns the spinner on without logging.
							case 2:
								SysApplication.instance.getAnalyticsClient().logEvent("FanPostBoostMenuItemPress", params);
								break;
							case 3:
								SysApplication.instance.getAnalyticsClient().logEvent("FanPostBoostMenuItemTap", params);
								callSetLoading(DalbeViaSingleActivity.this, true);
								break;
							case 7:
								callSetLoading(DalbeViaSingleActivity.this, true);
								break;
							case 6:
								callSetLoading(DalbeViaSingleActivity.this, false);
								break;
							case 8:
								if (params != null && params.containsKey("isNoCredit"))
								{
									callShowBoostMenu(DalbeViaSingleActivity.this);
								}
								callSetLoading(DalbeViaSingleActivity.this, false);
								break;
						}
					}

					@Override
					public void onProgress(int progress)
					{
						callUpdateHeader(DalbeViaSingleActivity.this);
						showBoostMenu();
						// The toast names the amount added: exactly one star uses its own message,
						// any other amount is inserted into the add-N message together with the
						// currency name.
						if (progress == 1)
						{
							CommonHelper.makeToastFromResource(DalbeViaSingleActivity.this, R.string.boost_completed_add_one, Toast.LENGTH_SHORT).show();
						}
						else
						{
							CommonHelper.makeCustomToast(DalbeViaSingleActivity.this, String.format(getString(R.string.boost_completed_add_N),
									String.valueOf(progress), getString(R.string.CurrencySuperstar)), Toast.LENGTH_SHORT).show();
						}
						callSetLoading(DalbeViaSingleActivity.this, false);
					}
				});

		// The popup is anchored to the bottom of the window's root view.
		boostPopup.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
	}

	public final void showMoreMenu(final FanFeed feed)
	{
		// The two lists grow in step, so a tapped row index maps back to the string resource id
		// that selects the action.
		final List<Integer> actionIds = new ArrayList<>();
		final List<String> menuItems = new ArrayList<>();
		// copy link
		if (!TextUtils.isEmpty(feed.getShareUrl()))
		{
			addMenuItem(actionIds, menuItems, R.string.CopyPostLink);
		}

		// Artists get share, delete and block; other users get delete for their own posts or hide
		// and report for other people's.
		if (SysApplication.instance.isArtistAndLoggedIn())
		{
			// share
			if (!TextUtils.isEmpty(feed.getShareUrl()))
			{
				addMenuItem(actionIds, menuItems, R.string.PostActionMoreSharePost);
			}
			// delete
			addMenuItem(actionIds, menuItems, R.string.PostActionMoreDeletePost);
			// block user
			addMenuItem(actionIds, menuItems, R.string.PostActionMoreBlockThisUser);
		}
		else
		{
			// delete if owner
			if (feed.userId == SysApplication.userId)
			{
				addMenuItem(actionIds, menuItems, R.string.PostActionMoreDeletePost);
			}
			else
			{
				// hide post
				addMenuItem(actionIds, menuItems, R.string.PostActionMoreHidePost);
				// report
				addMenuItem(actionIds, menuItems, R.string.PostActionMoreReportPost);
			}
		}

		Context context = this;
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		// For example a non-artist viewing another user's post that has a share link sees copy,
		// hide and report, so tapping row 1 runs the hide case.
		builder.setTitle(null)
				.setItems(menuItems.toArray(new CharSequence[menuItems.size()]), (dialog, item) ->
				{
					Logger.a("item: " + menuItems.get(item));
					EventParams params = new EventParams();
					params.setPostIdLong(feed.id);
					params.setType(feed.getPostType());
					params.setUserId(feed.userId);
					// The switch is keyed on the string resource id stored for the row, not on the
					// row position, so the order of rows can change freely.
					switch (actionIds.get(item))
					{
						case R.string.CopyPostLink:
						{
							AnalyticsManager client = SysApplication.instance.getAnalyticsClient();
							params.setOption("copy");
							client.logEvent("FanPostMoreSheetTap", params);
							// The clipboard is written only when the system service really is a
							// ClipboardManager.
							Object service = getSystemService(CLIPBOARD_SERVICE);
							if (service instanceof ClipboardManager)
							{
								ClipboardManager clipboard = (ClipboardManager) service;
								ClipData clip = ClipData.newPlainText("Copy link", feed.getShareUrl());
								clipboard.setPrimaryClip(clip);
								CommonHelper.makeCustomToast(this, getResources().getText(R.string.CopyPostLinkToast), Toast.LENGTH_SHORT).show();
							}
							break;
						}
						case R.string.PostActionMoreSharePost:
						{
							AnalyticsManager client = SysApplication.instance.getAnalyticsClient();
							params.setOption("share");
							client.logEvent("FanPostMoreSheetTap", params);
							FeedUtils.shareText(this, feed.getShareUrl());
							break;
						}
						case R.string.PostActionMoreDeletePost:
						{
							AnalyticsManager client = SysApplication.instance.getAnalyticsClient();
							params.setOption("delete");
							client.logEvent("FanPostMoreSheetTap", params);
							showDeleteDialog(feed);
							break;
						}
						case R.string.PostActionMoreBlockThisUser:
						{
							AnalyticsManager client = SysApplication.instance.getAnalyticsClient();
							params.setOption("block");
							client.logEvent("FanPostMoreSheetTap", params);
							String firstOption = this.getString(R.string.feed_block_spam);
							String secondOption = this.getString(R.string.feed_block_abusive);
							// The two dialog buttons are the two block reasons;
							// DalbeViaActionHandler receives both labels together with the post.
							AlertDialog alertDialog = CommonHelper.showTitledTwoButtonDialog(this, this.getString(R.string.feed_block_message),
									this.getString(R.string.feed_block_description),
									firstOption,
									secondOption,
									new DalbeViaActionHandler(this, feed, firstOption, secondOption));
							alertDialog.show();
							break;
						}
						case R.string.PostActionMoreHidePost:
						{
							AnalyticsManager client = SysApplication.instance.getAnalyticsClient();
							params.setOption("hide");
							client.logEvent("FanPostMoreSheetTap", params);
							AlertDialog alertDialog = CommonHelper.showTitledTwoButtonDialog(this,
									getString(R.string.HidePostDBTitle),
									getString(R.string.HidePostDBBody),
									getString(R.string.cancel),
									getString(R.string.HidePostDBHide),
									new HidePostListener(this, feed));
							alertDialog.show();
							break;
						}
						case R.string.PostActionMoreReportPost:
						{
							AnalyticsManager client = SysApplication.instance.getAnalyticsClient();
							params.setOption("report");
							client.logEvent("FanPostMoreSheetTap", params);
							// Reporting logs the tap and shows a toast; no request is sent from
							// this method.
							CommonHelper.makeCustomToast(this, getResources().getText(R.string.Comment_Report_Toast_Text), Toast.LENGTH_SHORT).show();
							break;
						}
					}
					// The list dialog is dismissed after any action, including ones that open a
					// second dialog.
					dialog.dismiss();
				});
		final AlertDialog dialog = builder.create();
		dialog.setCanceledOnTouchOutside(true);
		CommonHelper.showDialogSafely(dialog);
	}

	public final void addMenuItem(List<Integer> actionIds, List<String> menuItems, int resId)
	{
		// Both lists are appended together or not at all, keeping their indexes aligned.
		if (actionIds != null && menuItems != null)
		{
			menuItems.add(getString(resId));
			actionIds.add(resId);
		}
	}

	public final void resizeImage(SimpleDraweeView viewContainer, int width, int height)
	{
		ViewGroup.LayoutParams layoutParams = viewContainer.getLayoutParams();
		// Landscape media gets a fixed 200 dp height; square or portrait media gets a height equal
		// to the screen width; for example 1920x1080 gives 200 dp and 1080x1920 gives the screen
		// width.
		if (width > height)
		{
			layoutParams.height = SysApplication.instance.convertDpToPx(200);
		}
		else
		{
			layoutParams.height = SysApplication.instance.getScreenWidth();
			ViewParent parent = viewContainer.getParent();
			if (parent != null && parent instanceof View)
			{
				// In the portrait case a sibling blur view, when present, gets the same layout
				// params object so it matches the thumbnail's size.
				View blurVideo = ((View) parent).findViewById(R.id.blur_video);
				if (blurVideo != null)
				{
					blurVideo.setLayoutParams(layoutParams);
				}
			}
		}
		viewContainer.setLayoutParams(layoutParams);
	}

	public final void bindLongClickDelete(View view, final FanFeed fanBean)
	{
		view.setOnLongClickListener(v ->
		{
			// The long press opens the delete dialog, or parks that action until login finishes.
			if (SysApplication.isLoggedIn)
			{
				showDeleteDialog(fanBean);
			}
			else
			{
				setPendingCallback(() -> showDeleteDialog(fanBean));
				ActionTabNames.requireLogin(DalbeViaSingleActivity.this, ServiceManager.SourceType.TYPE_DALBEVIA, null);
			}

			// Returning true consumes the long press so no click follows it.
			return true;
		});
	}

	public final void showMacroMessage(DalbeViaContent content, String authorDisplayName)
	{
		try
		{
			// The article is a JSON object with "message", "translatedMessage", "macroArguments"
			// and a "translationToggle" flag that picks which text is shown.
			JSONObject jsonObject = new JSONObject(content.getArticle());
			String macroArgsJson = jsonObject.optString("macroArguments");
			Gson gson = new Gson();
			Type type = new TypeToken<HashMap<String, Object>>()
			{
			}.getType();
			// The macro arguments arrive as a JSON string and are parsed into a map that fills the
			// placeholders in the chosen message.
			Map<String, Object> macroArgs = gson.fromJson(macroArgsJson, type);
			boolean isTranslated = jsonObject.optBoolean("translationToggle");
			// The button label always names the other state: the translated text offers the
			// original and the original text offers the translation.
			if (isTranslated)
			{
				String translated = jsonObject.optString("translatedMessage");
				tvArticle.setText(MentionManager.getInstance().buildMacroMessage(authorDisplayName, translated, macroArgs));
				tvTranslate.setText(R.string.OriginalTap);
			}
			else
			{
				String message = jsonObject.optString("message");
				tvArticle.setText(MentionManager.getInstance().buildMacroMessage(authorDisplayName, message, macroArgs));
				tvTranslate.setText(R.string.TranslationTap);
			}
		}
		catch (Exception e)
		{
			// Any parse error leaves the current text as it is and is only logged.
			Logger.d(e, "showMacroMessage - JSONException: ");
		}
	}

	public final void switchTranslate(DalbeViaContent content, String authorDisplayName)
	{
		Logger.a("switchTranslate");
		try
		{
			JSONObject jsonObject = new JSONObject(content.getArticle());
			boolean isTranslated = jsonObject.optBoolean("translationToggle");
			AnalyticsManager client = SysApplication.instance.getAnalyticsClient();
			EventParams params = new EventParams();
			params.setPostIdLong(dalbeViaId);
			// The logged status is the state being left, read before the toggle is flipped.
			params.setStatus(isTranslated ? "Translation" : "Original");
			params.setLanguage(content.getLocale());
			client.logEvent("FanPostTranslateTap", params);
			// The flipped flag is written back into the content object, so the choice lasts while
			// that post object is in memory and bindData() shows the same language next time.
			jsonObject = jsonObject.put("translationToggle", !isTranslated);
			content.setArticle(jsonObject.toString());
			showMacroMessage(content, authorDisplayName);
		}
		catch (Exception e)
		{
			Logger.d(e, "switchTranslate - JSONException: ");
		}
	}

	public final void bindComment(TextView tv, ImageView iv, DalbeViaComment comment)
	{
		if (comment == null)
		{
			tv.setVisibility(View.GONE);
			iv.setVisibility(View.GONE);
		}
		else
		{
			final DalbeViaUser user = comment.getUser();
			if (user == null)
			{
				tv.setVisibility(View.GONE);
				iv.setVisibility(View.GONE);
			}
			else
			{
				// A comment from a blocked author shows only the author name with a marker and no
				// sticker.
				if (blockedUserIds.contains(user.getMemberAppProfileId()))
				{
					iv.setVisibility(View.GONE);
					CharSequence message = FeedUtils.buildHtmlMessage(user.getDisplayName(), "\uD83D\uDEAB");
					tv.setText(message);
					tv.setVisibility(View.VISIBLE);
				}
				else
				{
					String authorName = FeedUtils.resolveDisplayName(user.getIsArtist(), user.getMemberAppProfileId(), user.getDisplayName());
					final DalbeViaContent content = comment.getContent();
					// Only content types 4, a sticker, and 0, a text message, set the comment
					// text.
					int contentType = content.getType();
					switch (contentType)
					{
						// sticker
						case 4:
						{
							tv.setText(FeedUtils.buildHtmlMessage(authorName, null));
							try
							{
								// The sticker's photo path sits in the content metadata JSON and
								// is resolved to a full URL before loading; a parse error is only
								// logged.
								JSONObject metadata = new JSONObject(content.getMetadata());
								String photoUrl = metadata.optString("photo");
								String imageUrl = AdConfigHolder.resolveUrl(photoUrl);
								imageLoader.displayImage(imageUrl, iv, avatarDisplayOptions);
								iv.setVisibility(View.VISIBLE);
							}
							catch (Exception e)
							{
								Logger.a("setComment - JSONException: " + e);
							}
							break;
						}
						// text message
						case 0:
						{
							iv.setVisibility(View.GONE);
							tv.setText(MentionManager.getInstance().buildMessage(authorName, content.getArticle(), (EditText) null));
							break;
						}
					}
					tv.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	public final void bindFan(View vFan, ImageView ivFanAvatar, ImageView ivFanBadge, TextView tvFanStar, final SuperStarBean superStarBean)
	{
		if (superStarBean == null)
		{
			vFan.setVisibility(View.GONE);
			return;
		}
		String url = superStarBean.getAvatarUrl();
		long fUserId = superStarBean.userId;
		// The viewer's own entry uses the viewer's current icon instead of the stored avatar URL;
		// ids of 0 or less never match.
		if (fUserId > 0 && fUserId == SysApplication.userId)
		{
			url = SysApplication.instance.getMyIcon();
		}
		imageLoader.displayImage(url, ivFanAvatar, badgeDisplayOptions);
		tvFanStar.setText(ActionTabNames.formatNumber(superStarBean.superstarCount));
		// The badge shows when FeedUtils.shouldHideUser returns true for this fan.
		ivFanBadge.setVisibility(FeedUtils.shouldHideUser(superStarBean.superFan, superStarBean.userId) ? View.VISIBLE : View.GONE);
		vFan.setVisibility(View.VISIBLE);
	}

	public final Zoomy.Builder createPopupMenu(boolean handleFeedId, View anchorView, final FanFeed fb)
	{
		Context ctx = this;
		// The builder is returned without register(), so callers must call register() to turn the
		// gestures on.
		Zoomy.Builder builder = new Zoomy.Builder(ctx);
		builder.target(anchorView);
		builder.animateZooming(false);
		// A tap opens the full post, a double tap shows the image shining star and boosts, and a
		// long press opens the delete dialog.
		TapListener actionListener = view -> ActionTabNames.openPost(DalbeViaSingleActivity.this, fb, null);
		builder.tapListener(actionListener);
		DoubleTapListener closeListener = view -> showShiningStar(false);
		builder.doubleTapListener(closeListener);
		LongPressListener deleteListener = view -> showDeleteDialog(fb);
		builder.longPressListener(deleteListener);
		ZoomListener zoomListener = new ZoomListener()
		{
			@Override
			public void onViewStartedZooming(View v)
			{
				Logger.a("View started zooming");
				AnalyticsManager client = SysApplication.instance.getAnalyticsClient();
				EventParams params = new EventParams();
				// The start of a pinch zoom is logged with the post as media; the other zoom
				// callbacks do nothing or only log.
				params.setMedia(fb);
				client.logEvent("FanPostPinch", params);
			}

			@Override
			public void onViewEndedZooming(View v)
			{
				Logger.a("View ended zooming");
			}

			@Override
			public void onZoomStarted()
			{

			}

			@Override
			public void onZoomEnded()
			{

			}
		};
		builder.zoomListener(zoomListener);
		// The feed id is set only on the autoplay video path, where the caller passes true.
		if (handleFeedId)
		{
			builder.setFeedId(fb.id);
		}
		return builder;
	}

	public final void loadStarBoard(final long dalbeViaId)
	{
		try
		{
			ApiCallback callback = new ApiCallback()
			{
				@Override
				public void onSuccess(Object obj)
				{
					// Success resets the retry budget, so each later failure sequence again gets
					// three retries.
					retryCount = 0;
					// The response is grouped by post id and this post's entry taken; a missing
					// entry leaves the board in its loading state.
					List<SuperStarBean> starBoard = (List<SuperStarBean>) FeedUtils.buildSuperstarMap((List) obj).get(dalbeViaId);
					if (starBoard != null)
					{
						// Storing the board and setting the loaded flag stops bindData() from
						// requesting it again.
						feedPost.superStars = starBoard;
						feedPost.superStarsLoaded = true;
						pbLoadStarBoard.setVisibility(View.GONE);
						updateStarBoard(feedPost.getSuperStars());
					}
				}

				@Override
				public void onError(Object obj)
				{
					// Failures retry up to three times, so one load makes at most four requests;
					// for example three errors and a success draw the board, four errors leave the
					// spinner showing.
					if (retryCount < 3)
					{
						retryCount++;
						loadStarBoard(dalbeViaId);
					}
				}
			};
			// A single-id list is sent; the maximum count comes from application config.
			ServiceManager.getInstance().getSuperstarLists(Collections.singletonList(dalbeViaId), SysApplication.instance.getMaxCountConfig(), callback);
		}
		catch (Exception e)
		{
			Logger.d(e, "getData - Exception: ");
		}
	}

	/**
	 * Used as the video error listener; returning false reports the error as not handled by this
	 * screen.
	 */
	public static boolean ignoreError(Exception e)
	{
		return false;
	}

	/**
	 * Static forwarders to instance methods, taking the activity as their first argument.
	 */
	public static void callSetLoading(DalbeViaSingleActivity obj, boolean loading)
	{
		obj.setLoading(loading);
	}

	public static void callUpdateHeader(DalbeViaSingleActivity obj)
	{
		// Reads feedPost after a boost, so the post's counts and star board must already be
		// updated before this runs.
		obj.tvStarCount.setText(String.valueOf(obj.feedPost.starCount));
		obj.updateStarBoard(obj.feedPost.getSuperStars());
		obj.updateMyStars(obj.feedPost.myStarCount);
	}

	public static void callBlockUser(DalbeViaSingleActivity obj, FanFeed feed, String menuItem)
	{
		// A progress dialog with the longer wait message stays up while the user is blocked;
		// DalbeViaDeleteCallback receives the result.
		obj.setProgressVisible(true, obj.getString(R.string.OAInitWaitLongerMsg));
		FeedUtils.blockUserAndDeleteComments(feed.userId, menuItem, new DalbeViaDeleteCallback(obj));
	}

	public static void callShowBoostMenu(DalbeViaSingleActivity obj)
	{
		obj.showBoostMenu();
	}

	public static void callSwitchTranslate(DalbeViaSingleActivity obj, DalbeViaContent content, String authorDisplayName)
	{
		obj.switchTranslate(content, authorDisplayName);
	}

	public static void callHidePost(DalbeViaSingleActivity obj, FanFeed feed)
	{
		obj.hidePost(feed);
	}

	public static void callDeletePost(DalbeViaSingleActivity obj, FanFeed feed)
	{
		obj.deletePost(feed);
	}

	public static void callDeleteSuccess(DalbeViaSingleActivity obj)
	{
		obj.onDeleteSuccess();
	}
}
