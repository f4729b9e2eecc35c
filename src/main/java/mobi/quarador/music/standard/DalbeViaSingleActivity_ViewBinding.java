/*
 * Wires the views of DalbeViaSingleActivity's layout into the activity's fields and sends their
 * clicks to the activity's single onClick(View) handler. The constructor looks up each id under
 * the given root view. Where the field has a declared type it casts the view to it, then stores it
 * in the activity, and for clickable ids it installs a debounced listener. Every lookup is
 * required: a missing id or a wrong view type throws during binding, before any later lookup runs.
 * unbind() leaves all of this in place.
 */
package mobi.quarador.music.standard;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.wang.avi.AVLoadingIndicatorView;

import quarador.android.a883.R;

public class DalbeViaSingleActivity_ViewBinding implements Unbinder
{
	/**
	 * Must run after the activity's content view holds every id below, because each lookup
	 * searches under view. The first failing lookup aborts the rest and leaves later fields null.
	 * Every listener captures the activity, so the views keep it reachable for as long as they
	 * live.
	 */
	public DalbeViaSingleActivity_ViewBinding(final DalbeViaSingleActivity activity, View view)
	{
		activity.vVideoGroup = Utils.findRequiredViewAsType(view, R.id.video_group_view,
				"field 'vVideoGroup'", RelativeLayout.class);
		// Fields that also take clicks are fetched untyped first, because the listener only needs
		// a View. The description names both the field and onClick, so a missing id is reported
		// for both uses.
		View view_flVideo = Utils.findRequiredView(view, R.id.video_layout,
				"field 'flVideo' and method 'onClick'");
		// castView checks the found view against AspectRatioFrameLayout and throws with the 'field
		// flVideo' text if the layout declares another type.
		activity.flVideo = Utils.castView(view_flVideo, R.id.video_layout,
				"field 'flVideo'", AspectRatioFrameLayout.class);
		// DebouncingOnClickListener drops a click that lands before the main thread re-enables
		// listeners after the previous one. Its flag is shared by all such listeners, so two taps
		// on different bound views in the same pass trigger only the first.
		view_flVideo.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View v)
			{
				// onClick gets the tapped view itself, so the shared handler can only tell the
				// many sources apart through v, for example by its id.
				activity.onClick(v);
			}
		});

		View view_ivVideoThumbnail = Utils.findRequiredView(view, R.id.video_thumbnail,
				"field 'ivVideoThumbnail' and method 'onClick'");
		activity.ivVideoThumbnail = Utils.castView(view_ivVideoThumbnail, R.id.video_thumbnail, "field " +
				"'ivVideoThumbnail'",
				SimpleDraweeView.class);
		view_ivVideoThumbnail.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View v)
			{
				activity.onClick(v);
			}
		});

		// Plain fields use findRequiredViewAsType, which does the lookup and the cast in one step
		// and adds no listener.
		activity.pbVideo = Utils.findRequiredViewAsType(view, R.id.video_progress_bar, "field 'pbVideo'", ProgressBar.class);
		activity.ivVideoShiningStar = Utils.findRequiredViewAsType(view, R.id.video_shining_star_image, "field " +
							   "'ivVideoShiningStar'", ImageView.class);
		// vImageGroup is a RelativeLayout like vVideoGroup, but only vImageGroup gets a click
		// listener.
		View view_vImageGroup = Utils.findRequiredView(view, R.id.image_group_view,
				"field 'vImageGroup' and method 'onClick'");
		activity.vImageGroup = Utils.castView(view_vImageGroup, R.id.image_group_view, "field 'vImageGroup'",
				RelativeLayout.class);
		view_vImageGroup.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View v)
			{
				activity.onClick(v);
			}
		});

		activity.ivMainImage = Utils.findRequiredViewAsType(view, R.id.image_main_view, "field 'ivMainImage'",
				SimpleDraweeView.class);
		activity.pbImage = Utils.findRequiredViewAsType(view, R.id.image_progress_bar, "field 'pbImage'",
				ProgressBar.class);
		activity.ivImageShiningStar = Utils.findRequiredViewAsType(view, R.id.image_shining_star_image, "field " +
				"'ivImageShiningStar'", ImageView.class);
		// The fan rows are stored as plain View fields, so no cast is done and any view type with
		// this id is accepted.
		View view_vFan1 = Utils.findRequiredView(view, R.id.fan_layout_1,
				"field 'vFan1' and method 'onClick'");
		activity.vFan1 = view_vFan1;
		view_vFan1.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View v)
			{
				activity.onClick(v);
			}
		});

		View view_vFan2 = Utils.findRequiredView(view, R.id.fan_layout_2,
				"field 'vFan2' and method 'onClick'");
		activity.vFan2 = view_vFan2;
		view_vFan2.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View v)
			{
				activity.onClick(v);
			}
		});

		View view_vFan3 = Utils.findRequiredView(view, R.id.fan_layout_3,
				"field 'vFan3' and method 'onClick'");
		activity.vFan3 = view_vFan3;
		view_vFan3.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View v)
			{
				activity.onClick(v);
			}
		});

		// Avatars, badges and star counts for the three rows come in parallel ids suffixed 1 to 3.
		// Changing the row count means keeping the fields, the ids and these lines in step.
		activity.ivFanAvatar1 = Utils.findRequiredViewAsType(view, R.id.fan_icon_1, "field 'ivFanAvatar1'", ImageView.class);
		activity.ivFanAvatar2 = Utils.findRequiredViewAsType(view, R.id.fan_icon_2, "field 'ivFanAvatar2'", ImageView.class);
		activity.ivFanAvatar3 = Utils.findRequiredViewAsType(view, R.id.fan_icon_3, "field 'ivFanAvatar3'", ImageView.class);
		activity.ivFanBadge1 = Utils.findRequiredViewAsType(view, R.id.sub_icon_1, "field 'ivFanBadge1'", ImageView.class);
		activity.ivFanBadge2 = Utils.findRequiredViewAsType(view, R.id.sub_icon_2, "field 'ivFanBadge2'", ImageView.class);
		activity.ivFanBadge3 = Utils.findRequiredViewAsType(view, R.id.sub_icon_3, "field 'ivFanBadge3'", ImageView.class);
		activity.tvFanStar1 = Utils.findRequiredViewAsType(view, R.id.fan_star_count_1, "field " +
				"'tvFanStar1'", TextView.class);
		activity.tvFanStar2 = Utils.findRequiredViewAsType(view, R.id.fan_star_count_2, "field " +
				"'tvFanStar2'", TextView.class);
		activity.tvFanStar3 = Utils.findRequiredViewAsType(view, R.id.fan_star_count_3, "field " +
				"'tvFanStar3'", TextView.class);
		View view_ivSeeStarBoard = Utils.findRequiredView(view, R.id.see_more_fans_button,
				"field 'ivSeeStarBoard' and method 'onClick'");
		activity.ivSeeStarBoard = Utils.castView(view_ivSeeStarBoard, R.id.see_more_fans_button, "field " +
				"'ivSeeStarBoard'", ImageView.class);
		view_ivSeeStarBoard.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View v)
			{
				activity.onClick(v);
			}
		});

		// pbLoadStarBoard is typed as the AVLoadingIndicatorView library widget, so the layout
		// must use that class at load_fans_progress, not a ProgressBar.
		activity.pbLoadStarBoard = Utils.findRequiredViewAsType(view, R.id.load_fans_progress, "field 'pbLoadStarBoard'",
				AVLoadingIndicatorView.class);
		View view_vMyLayout = Utils.findRequiredView(view, R.id.my_star_layout,
				"field 'vMyLayout' and method 'onClick'");
		activity.vMyLayout = view_vMyLayout;
		view_vMyLayout.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View v)
			{
				activity.onClick(v);
			}
		});

		activity.ivMyAvatar = Utils.findRequiredViewAsType(view, R.id.my_icon, "field 'ivMyAvatar'", ImageView.class);
		activity.ivMyBadge = Utils.findRequiredViewAsType(view, R.id.my_sub_icon, "field 'ivMyBadge'", ImageView.class);
		activity.tvMyStar = Utils.findRequiredViewAsType(view, R.id.my_star_count, "field 'tvMyStar'", TextView.class);
		// Field name and id differ here (ivAuthorAvatar at notzz_artist_icon); the exception for a
		// missing or mistyped view names both, which helps find the layout entry.
		View view_ivAuthorAvatar = Utils.findRequiredView(view, R.id.notzz_artist_icon,
				"field 'ivAuthorAvatar' and method 'onClick'");
		activity.ivAuthorAvatar = Utils.castView(view_ivAuthorAvatar, R.id.notzz_artist_icon, "field " +
				"'ivAuthorAvatar'", ImageView.class);
		view_ivAuthorAvatar.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View v)
			{
				activity.onClick(v);
			}
		});

		activity.tvAuthorName = Utils.findRequiredViewAsType(view, R.id.tvAuthorName, "field 'tvAuthorName'",
				TextView.class);
		activity.ivSubscribeBadge = Utils.findRequiredViewAsType(view, R.id.ivSubscribeBadge, "field 'ivSubscribeBadge'",
				ImageView.class);
		activity.tvPostTime = Utils.findRequiredViewAsType(view, R.id.notzz_share_time, "field 'tvPostTime'",
				TextView.class);
		activity.tvId = Utils.findRequiredViewAsType(view, R.id.notzz_id, "field 'tvId'", TextView.class);
		activity.tvPostType = Utils.findRequiredViewAsType(view, R.id.tvPostType, "field 'tvPostType'", TextView.class);
		// tvArticle is bound as a TextView and is also clickable, so taps on the text reach
		// onClick just like taps on the buttons.
		View view_tvArticle = Utils.findRequiredView(view, R.id.caption,
				"field 'tvArticle' and method 'onClick'");
		activity.tvArticle = Utils.castView(view_tvArticle, R.id.caption, "field 'tvArticle'",
				TextView.class);
		view_tvArticle.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View v)
			{
				activity.onClick(v);
			}
		});

		View view_tvViewComments = Utils.findRequiredView(view, R.id.tvViewComments,
				"field 'tvViewComments' and method 'onClick'");
		activity.tvViewComments = Utils.castView(view_tvViewComments, R.id.tvViewComments, "field " +
				"'tvViewComments'", TextView.class);
		view_tvViewComments.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View v)
			{
				activity.onClick(v);
			}
		});

		// The translate text and its progress bar are bound side by side, and neither gets a
		// listener here.
		activity.tvTranslate = Utils.findRequiredViewAsType(view, R.id.tvTranslate, "field 'tvTranslate'", TextView.class);
		activity.pbTranslate = Utils.findRequiredViewAsType(view, R.id.pbTranslate, "field 'pbTranslate'",
				ProgressBar.class);
		// Comment rows are bound 3, 2, 1. The order has no effect, since each lookup is
		// independent, apart from which missing id is reported first.
		activity.tvComment3 = Utils.findRequiredViewAsType(view, R.id.notzz_comment_3, "field 'tvComment3'",
				TextView.class);
		activity.tvComment2 = Utils.findRequiredViewAsType(view, R.id.notzz_comment_2, "field 'tvComment2'",
				TextView.class);
		activity.tvComment1 = Utils.findRequiredViewAsType(view, R.id.notzz_comment_1, "field 'tvComment1'",
				TextView.class);
		activity.ivSticker3 = Utils.findRequiredViewAsType(view, R.id.notzz_comment_torbetro_3, "field 'ivSticker3'",
				ImageView.class);
		activity.ivSticker2 = Utils.findRequiredViewAsType(view, R.id.notzz_comment_torbetro_2, "field 'ivSticker2'",
				ImageView.class);
		activity.ivSticker1 = Utils.findRequiredViewAsType(view, R.id.notzz_comment_torbetro_1, "field 'ivSticker1'",
				ImageView.class);
		View view_vLikeLayout = Utils.findRequiredView(view, R.id.notzz_like_layout,
				"field 'vLikeLayout' and method 'onClick'");
		activity.vLikeLayout = view_vLikeLayout;
		view_vLikeLayout.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View v)
			{
				activity.onClick(v);
			}
		});

		activity.ivStar = Utils.findRequiredViewAsType(view, R.id.notzz_like_image, "field 'ivStar'", ImageView.class);
		activity.tvStarCount = Utils.findRequiredViewAsType(view, R.id.notzz_like_count, "field 'tvStarCount'",
				TextView.class);

		// vCommentLayout and the notzz_comment_layout view bound at the end are separate ids, and
		// both forward to onClick.
		View view_vCommentLayout = Utils.findRequiredView(view, R.id.notzz_edit_comment_layout,
				"field 'vCommentLayout' and method 'onClick'");
		activity.vCommentLayout = view_vCommentLayout;
		view_vCommentLayout.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View v)
			{
				activity.onClick(v);
			}
		});
		activity.tvCommentCount = Utils.findRequiredViewAsType(view, R.id.notzz_comment_count, "field 'tvCommentCount'",
				TextView.class);
		View view_ivShare = Utils.findRequiredView(view, R.id.feed_share_social_image,
				"field 'ivShare' and method 'onClick'");
		activity.ivShare = Utils.castView(view_ivShare, R.id.feed_share_social_image, "field 'ivShare'",
				ImageView.class);
		view_ivShare.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View v)
			{
				activity.onClick(v);
			}
		});

		View view_ivRepostButton = Utils.findRequiredView(view, R.id.artist_repost_image,
				"field 'ivRepostButton' and method 'onClick'");
		activity.ivRepostButton = Utils.castView(view_ivRepostButton, R.id.artist_repost_image, "field " +
				"'ivRepostButton'", ImageView.class);
		view_ivRepostButton.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View v)
			{
				activity.onClick(v);
			}
		});

		View view_ivMoreButton = Utils.findRequiredView(view, R.id.more_image,
				"field 'ivMoreButton' and method 'onClick'");
		activity.ivMoreButton = Utils.castView(view_ivMoreButton, R.id.more_image, "field 'ivMoreButton'",
				ImageView.class);
		view_ivMoreButton.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View v)
			{
				activity.onClick(v);
			}
		});

		// Only the SwipeRefreshLayout reference is stored; this binding sets no refresh listener
		// on it.
		activity.swipeRefreshLayout = Utils.findRequiredViewAsType(view, R.id.swipeRefreshLayout, "field " +
				"'swipeRefreshLayout'", SwipeRefreshLayout.class);
		activity.ivVideoPlay = Utils.findRequiredViewAsType(view, R.id.ivVideoPlay, "field 'ivVideoPlay'", ImageView.class);

		// This view is wanted only for its click, so its description names just the method and no
		// activity field keeps it.
		View view_notzzCommentLayout = Utils.findRequiredView(view, R.id.notzz_comment_layout, "method 'onClick'");
		view_notzzCommentLayout.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View v)
			{
				activity.onClick(v);
			}
		});
	}

	/**
	 * Clears nothing: the activity's fields and click listeners stay set after this returns, so
	 * calling it changes no state.
	 */
	@Override
	public void unbind()
	{
	}
}
