/*
 * Binds a feed-item view holder to its inflated layout: the constructor looks up each child view
 * by resource id, casts it to the type the holder's field expects, and stores it in that field.
 * Seventeen of the views also get a debouncing click listener, and every listener forwards the
 * tapped view to the holder's single onClick method. The holder therefore has to tell sources
 * apart by the view it receives, usually by its id. All binding happens once, during construction,
 * and must finish before the holder reads any of these fields.
 */
package mobi.quarador.music.standard.mainView.viewHolder;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.wang.avi.AVLoadingIndicatorView;

import quarador.android.a883.R;

/**
 * Holds no fields of its own; every lookup result is written straight into the holder passed to
 * the constructor.
 */
public class DalbeViaHolder_ViewBinding implements Unbinder {
    /**
     * Lookups run top to bottom and each one throws if its id is absent from view's hierarchy or
     * has the wrong class, so a bad layout stops binding at the first failure, leaving fields
     * bound earlier set and later ones null.
     */
    public DalbeViaHolder_ViewBinding(final DalbeViaHolder dalbeViaHolder, View view) {
        // The quoted string is used only to build the exception message when the view is missing
        // or cannot be cast; it has no effect on a successful lookup.
        dalbeViaHolder.vVideoGroup = Utils.findRequiredViewAsType(view, R.id.video_group_view, "field 'vVideoGroup'", RelativeLayout.class);
        // Views that also take a click are fetched untyped first, because the listener can be set
        // on a plain View while the holder field needs the cast that follows.
        View videoLayoutView = Utils.findRequiredView(view, R.id.video_layout, "field 'videoLayout' and method 'onClick'");
        // castView checks the same view against the field's type; the id is passed again only so a
        // failed cast can name it in its error.
        dalbeViaHolder.videoLayout = Utils.castView(videoLayoutView, R.id.video_layout, "field 'videoLayout'", AspectRatioFrameLayout.class);
        // A DebouncingOnClickListener drops a click that arrives before its shared enabled flag is
        // reset on the next main-thread pass, so rapid double taps reach onClick once; because the
        // flag is shared by all such listeners, a near-simultaneous tap on another bound view is
        // dropped too.
        videoLayoutView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                dalbeViaHolder.onClick(v);
            }
        });
        // The thumbnail forwards to the same onClick as videoLayout, so tapping either one reaches
        // the holder with a different view argument.
        View ivVideoThumbnail = Utils.findRequiredView(view, R.id.video_thumbnail, "field 'ivVideoThumbnail' and method 'onClick'");
        dalbeViaHolder.ivVideoThumbnail = Utils.castView(ivVideoThumbnail, R.id.video_thumbnail, "field 'ivVideoThumbnail'", SimpleDraweeView.class);
        ivVideoThumbnail.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                dalbeViaHolder.onClick(v);
            }
        });
        // The video and image sections each get their own progress bar and star image, bound
        // separately even though they look alike.
        dalbeViaHolder.pbVideo = Utils.findRequiredViewAsType(view, R.id.video_progress_bar, "field 'pbVideo'", ProgressBar.class);
        dalbeViaHolder.ivVideoShiningStar = Utils.findRequiredViewAsType(view, R.id.video_shining_star_image, "field 'ivVideoShiningStar'", ImageView.class);
        // Here the RelativeLayout group itself takes the click, unlike the video section, where
        // the inner frame and thumbnail are the click targets and the group is bound without a
        // listener.
        View imageGroup = Utils.findRequiredView(view, R.id.image_group_view, "field 'vImageGroup' and method 'onClick'");
        dalbeViaHolder.vImageGroup = Utils.castView(imageGroup, R.id.image_group_view, "field 'vImageGroup'", RelativeLayout.class);
        imageGroup.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                dalbeViaHolder.onClick(v);
            }
        });
        dalbeViaHolder.ivMainImage = Utils.findRequiredViewAsType(view, R.id.image_main_view, "field 'ivMainImage'", SimpleDraweeView.class);
        dalbeViaHolder.pbImage = Utils.findRequiredViewAsType(view, R.id.image_progress_bar, "field 'pbImage'", ProgressBar.class);
        dalbeViaHolder.ivImageShiningStar = Utils.findRequiredViewAsType(view, R.id.image_shining_star_image, "field 'ivImageShiningStar'", ImageView.class);
        // The three fan rows are stored as plain View fields with no cast, so any layout element
        // type is accepted for these ids.
        View fanLayout1 = Utils.findRequiredView(view, R.id.fan_layout_1, "field 'vFan1' and method 'onClick'");
        dalbeViaHolder.vFan1 = fanLayout1;
        fanLayout1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                dalbeViaHolder.onClick(v);
            }
        });
        View fanLayout2 = Utils.findRequiredView(view, R.id.fan_layout_2, "field 'vFan2' and method 'onClick'");
        dalbeViaHolder.vFan2 = fanLayout2;
        fanLayout2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                dalbeViaHolder.onClick(v);
            }
        });
        View fanLayout3 = Utils.findRequiredView(view, R.id.fan_layout_3, "field 'vFan3' and method 'onClick'");
        dalbeViaHolder.vFan3 = fanLayout3;
        fanLayout3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                dalbeViaHolder.onClick(v);
            }
        });
        // Avatars, badges and star counts for the fan rows are bound by index, so row 1 pairs
        // fan_icon_1, sub_icon_1 and fan_star_count_1, and so on for rows 2 and 3.
        dalbeViaHolder.ivFanAvatar1 = Utils.findRequiredViewAsType(view, R.id.fan_icon_1, "field 'ivFanAvatar1'", ImageView.class);
        dalbeViaHolder.ivFanAvatar2 = Utils.findRequiredViewAsType(view, R.id.fan_icon_2, "field 'ivFanAvatar2'", ImageView.class);
        dalbeViaHolder.ivFanAvatar3 = Utils.findRequiredViewAsType(view, R.id.fan_icon_3, "field 'ivFanAvatar3'", ImageView.class);
        dalbeViaHolder.ivFanBadge1 = Utils.findRequiredViewAsType(view, R.id.sub_icon_1, "field 'ivFanBadge1'", ImageView.class);
        dalbeViaHolder.ivFanBadge2 = Utils.findRequiredViewAsType(view, R.id.sub_icon_2, "field 'ivFanBadge2'", ImageView.class);
        dalbeViaHolder.ivFanBadge3 = Utils.findRequiredViewAsType(view, R.id.sub_icon_3, "field 'ivFanBadge3'", ImageView.class);
        dalbeViaHolder.tvFanStar1 = Utils.findRequiredViewAsType(view, R.id.fan_star_count_1, "field 'tvFanStar1'", TextView.class);
        dalbeViaHolder.tvFanStar2 = Utils.findRequiredViewAsType(view, R.id.fan_star_count_2, "field 'tvFanStar2'", TextView.class);
        dalbeViaHolder.tvFanStar3 = Utils.findRequiredViewAsType(view, R.id.fan_star_count_3, "field 'tvFanStar3'", TextView.class);
        // The see-more button is bound to a field named ivSeeStarBoard; the id and the field name
        // differ, and only the id decides which view is found.
        View seeMoreFans = Utils.findRequiredView(view, R.id.see_more_fans_button, "field 'ivSeeStarBoard' and method 'onClick'");
        dalbeViaHolder.ivSeeStarBoard = Utils.castView(seeMoreFans, R.id.see_more_fans_button, "field 'ivSeeStarBoard'", ImageView.class);
        seeMoreFans.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                dalbeViaHolder.onClick(v);
            }
        });
        // The loading indicator comes from a third-party library, so the layout must declare that
        // class at this id or the cast fails.
        dalbeViaHolder.pbLoadStarBoard = Utils.findRequiredViewAsType(view, R.id.load_fans_progress, "field 'pbLoadStarBoard'", AVLoadingIndicatorView.class);
        // The current user's row is clickable as a whole, while its avatar, badge and count below
        // it are bound for display only.
        View myStarLayout = Utils.findRequiredView(view, R.id.my_star_layout, "field 'vMyLayout' and method 'onClick'");
        dalbeViaHolder.vMyLayout = myStarLayout;
        myStarLayout.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                dalbeViaHolder.onClick(v);
            }
        });
        dalbeViaHolder.ivMyAvatar = Utils.findRequiredViewAsType(view, R.id.my_icon, "field 'ivMyAvatar'", ImageView.class);
        dalbeViaHolder.ivMyBadge = Utils.findRequiredViewAsType(view, R.id.my_sub_icon, "field 'ivMyBadge'", ImageView.class);
        dalbeViaHolder.tvMyStar = Utils.findRequiredViewAsType(view, R.id.my_star_count, "field 'tvMyStar'", TextView.class);
        // The author avatar is clickable, but the author name bound further down has no listener.
        View notzzArtistIcon = Utils.findRequiredView(view, R.id.notzz_artist_icon, "field 'ivAuthorAvatar' and method 'onClick'");
        dalbeViaHolder.ivAuthorAvatar = Utils.castView(notzzArtistIcon, R.id.notzz_artist_icon, "field 'ivAuthorAvatar'", ImageView.class);
        notzzArtistIcon.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                dalbeViaHolder.onClick(v);
            }
        });
        dalbeViaHolder.ivSubscribeBadge = Utils.findRequiredViewAsType(view, R.id.ivSubscribeBadge, "field 'ivSubscribeBadge'", ImageView.class);
        dalbeViaHolder.tvPostTime = Utils.findRequiredViewAsType(view, R.id.notzz_share_time, "field 'tvPostTime'", TextView.class);
        dalbeViaHolder.tvId = Utils.findRequiredViewAsType(view, R.id.notzz_id, "field 'tvId'", TextView.class);
        dalbeViaHolder.tvPostType = Utils.findRequiredViewAsType(view, R.id.tvPostType, "field 'tvPostType'", TextView.class);
        // The caption text view doubles as a click target, so a tap anywhere on the post text also
        // reaches the holder's onClick.
        View caption = Utils.findRequiredView(view, R.id.caption, "field 'tvArticle' and method 'onClick'");
        dalbeViaHolder.tvArticle = Utils.castView(caption, R.id.caption, "field 'tvArticle'", TextView.class);
        caption.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                dalbeViaHolder.onClick(v);
            }
        });
        dalbeViaHolder.tvAuthorName = Utils.findRequiredViewAsType(view, R.id.tvAuthorName, "field 'tvAuthorName'", TextView.class);
        // Only the view-comments label is clickable here; tvTranslate and pbTranslate below are
        // bound without listeners.
        View viewComments = Utils.findRequiredView(view, R.id.tvViewComments, "field 'tvViewComments' and method 'onClick'");
        dalbeViaHolder.tvViewComments = Utils.castView(viewComments, R.id.tvViewComments, "field 'tvViewComments'", TextView.class);
        viewComments.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                dalbeViaHolder.onClick(v);
            }
        });
        dalbeViaHolder.tvTranslate = Utils.findRequiredViewAsType(view, R.id.tvTranslate, "field 'tvTranslate'", TextView.class);
        dalbeViaHolder.pbTranslate = Utils.findRequiredViewAsType(view, R.id.pbTranslate, "field 'pbTranslate'", ProgressBar.class);
        // Comment and sticker fields are bound in descending order, 3 then 2 then 1; the order
        // only changes which field is reported first when a layout lacks several of them.
        dalbeViaHolder.tvComment3 = Utils.findRequiredViewAsType(view, R.id.notzz_comment_3, "field 'tvComment3'", TextView.class);
        dalbeViaHolder.tvComment2 = Utils.findRequiredViewAsType(view, R.id.notzz_comment_2, "field 'tvComment2'", TextView.class);
        dalbeViaHolder.tvComment1 = Utils.findRequiredViewAsType(view, R.id.notzz_comment_1, "field 'tvComment1'", TextView.class);
        dalbeViaHolder.ivSticker3 = Utils.findRequiredViewAsType(view, R.id.notzz_comment_torbetro_3, "field 'ivSticker3'", ImageView.class);
        dalbeViaHolder.ivSticker2 = Utils.findRequiredViewAsType(view, R.id.notzz_comment_torbetro_2, "field 'ivSticker2'", ImageView.class);
        dalbeViaHolder.ivSticker1 = Utils.findRequiredViewAsType(view, R.id.notzz_comment_torbetro_1, "field 'ivSticker1'", ImageView.class);
        // Display of the like state is split from its click target: the layout takes the tap,
        // while ivStar and tvStarCount below only show the state.
        View notzzLikeLayout = Utils.findRequiredView(view, R.id.notzz_like_layout, "field 'vLikeLayout' and method 'onClick'");
        dalbeViaHolder.vLikeLayout = notzzLikeLayout;
        notzzLikeLayout.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                dalbeViaHolder.onClick(v);
            }
        });
        dalbeViaHolder.ivStar = Utils.findRequiredViewAsType(view, R.id.notzz_like_image, "field 'ivStar'", ImageView.class);
        dalbeViaHolder.tvStarCount = Utils.findRequiredViewAsType(view, R.id.notzz_like_count, "field 'tvStarCount'", TextView.class);
        dalbeViaHolder.tvCommentCount = Utils.findRequiredViewAsType(view, R.id.notzz_comment_count, "field 'tvCommentCount'", TextView.class);
        // Share, repost and more are three separate click targets, each stored in an ImageView
        // field and each routed to the same onClick.
        View feedShareSocialImage = Utils.findRequiredView(view, R.id.feed_share_social_image, "field 'ivShare' and method 'onClick'");
        dalbeViaHolder.ivShare = Utils.castView(feedShareSocialImage, R.id.feed_share_social_image, "field 'ivShare'", ImageView.class);
        feedShareSocialImage.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                dalbeViaHolder.onClick(v);
            }
        });
        View artistRepostImage = Utils.findRequiredView(view, R.id.artist_repost_image, "field 'ivRepostButton' and method 'onClick'");
        dalbeViaHolder.ivRepostButton = Utils.castView(artistRepostImage, R.id.artist_repost_image, "field 'ivRepostButton'", ImageView.class);
        artistRepostImage.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                dalbeViaHolder.onClick(v);
            }
        });
        View moreImage = Utils.findRequiredView(view, R.id.more_image, "field 'ivMoreButton' and method 'onClick'");
        dalbeViaHolder.ivMoreButton = Utils.castView(moreImage, R.id.more_image, "field 'ivMoreButton'", ImageView.class);
        moreImage.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                dalbeViaHolder.onClick(v);
            }
        });
        // The play icon is bound for display only; taps on the video go through videoLayout or the
        // thumbnail instead.
        dalbeViaHolder.ivVideoPlay = Utils.findRequiredViewAsType(view, R.id.ivVideoPlay, "field 'ivVideoPlay'", ImageView.class);
        // The edit-comment layout is looked up only to attach a listener, so no holder field
        // refers to it and the holder can recognise it in onClick only by its id.
        View notzzEditCommentLayout = Utils.findRequiredView(view, R.id.notzz_edit_comment_layout, "method 'onClick'");
        notzzEditCommentLayout.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                dalbeViaHolder.onClick(v);
            }
        });
        // Like the edit-comment layout, the comment layout gets a listener but no field, so clicks
        // on it arrive at onClick with no field to compare against.
        View notzzCommentLayout = Utils.findRequiredView(view, R.id.notzz_comment_layout, "method 'onClick'");
        notzzCommentLayout.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                dalbeViaHolder.onClick(v);
            }
        });
    }

    /**
     * Calling unbind leaves every field and listener set by the constructor in place on the holder
     * and its views.
     */
    @Override
    public void unbind() {
        // No references are held by this binding, so there is nothing to release.
    }
}
