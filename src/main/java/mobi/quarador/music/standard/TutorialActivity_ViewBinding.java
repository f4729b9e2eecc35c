/*
 * Binds the tutorial screen's views to fields of a TutorialActivity and wires its click handlers,
 * all inside the constructor. Each view is looked up in the source view by resource id, cast to
 * the declared type and stored directly in a non-private field of the target, so the target's
 * field names and types must match these. Five views send their clicks to the single
 * target.onClick(View): the video area, the main image area, the caption and two comment areas.
 * That method has to tell them apart by the view it receives.
 */
package mobi.quarador.music.standard;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;

import quarador.android.a883.R;

/**
 * Built once per bind from the activity and the root view that holds its layout. The target is
 * final because the click listeners created below capture it.
 */
public class TutorialActivity_ViewBinding implements Unbinder {
  public TutorialActivity_ViewBinding(final TutorialActivity target, View source) {
    View view;
    // findRequiredView throws if the id is missing from source, and the quoted text names the
    // field and method in that error. Lookups run in order, so a failure here or later leaves the
    // target holding only the fields assigned before it.
    view = Utils.findRequiredView(source, R.id.video_layout, "field 'videoLayout' and method 'onClick'");
    // castView checks the found view against AspectRatioFrameLayout and fails with a similar
    // descriptive message if the layout uses another class. The same view object then gets the
    // listener below.
    target.videoLayout = Utils.castView(view, R.id.video_layout, "field 'videoLayout'", AspectRatioFrameLayout.class);
    // ButterKnife's debouncing listener drops any further click that arrives before its shared
    // flag is turned back on by the next main-thread post, so a quick double tap reaches onClick
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    // findRequiredViewAsType does the lookup and the cast in one call, for views that need only a
    // field and no listener.
    target.videoThumbnail = Utils.findRequiredViewAsType(source, R.id.video_thumbnail, "field 'videoThumbnail'", SimpleDraweeView.class);
    target.videoProgressBar = Utils.findRequiredViewAsType(source, R.id.video_progress_bar, "field 'videoProgressBar'", ProgressBar.class);
    target.videoShiningImage = Utils.findRequiredViewAsType(source, R.id.video_notzz_like_shining_image, "field 'videoShiningImage'", ImageView.class);
    // The local view is reused: each view that is both a field and a click source is found, cast,
    // stored and given its listener before the variable moves on to the next one.
    view = Utils.findRequiredView(source, R.id.notzz_image_layout, "field 'mainImageLayout' and method 'onClick'");
    target.mainImageLayout = Utils.castView(view, R.id.notzz_image_layout, "field 'mainImageLayout'", RelativeLayout.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    target.mainImage = Utils.findRequiredViewAsType(source, R.id.notzz_image, "field 'mainImage'", SimpleDraweeView.class);
    // Plain findRequiredView without a type stores lockLayout, and later the fan and my-star
    // layouts, as generic View, so the layout may use any view class for them.
    target.lockLayout = Utils.findRequiredView(source, R.id.feed_lock_layout, "field 'lockLayout'");
    target.imageProgressBar = Utils.findRequiredViewAsType(source, R.id.notzz_image_progress_bar, "field 'imageProgressBar'", ProgressBar.class);
    target.ivImageShiningStar = Utils.findRequiredViewAsType(source, R.id.notzz_like_shining_image, "field 'ivImageShiningStar'", ImageView.class);
    // The three fan slots are bound as parallel sets. Layout, avatar, badge and star count each
    // carry suffix 1 to 3 with matching ids, so changing one slot means editing all four of its
    // lines.
    target.vFan1 = Utils.findRequiredView(source, R.id.fan_layout_1, "field 'vFan1'");
    target.vFan2 = Utils.findRequiredView(source, R.id.fan_layout_2, "field 'vFan2'");
    target.vFan3 = Utils.findRequiredView(source, R.id.fan_layout_3, "field 'vFan3'");
    target.ivFanAvatar1 = Utils.findRequiredViewAsType(source, R.id.fan_icon_1, "field 'ivFanAvatar1'", ImageView.class);
    target.ivFanAvatar2 = Utils.findRequiredViewAsType(source, R.id.fan_icon_2, "field 'ivFanAvatar2'", ImageView.class);
    target.ivFanAvatar3 = Utils.findRequiredViewAsType(source, R.id.fan_icon_3, "field 'ivFanAvatar3'", ImageView.class);
    target.ivFanBadge1 = Utils.findRequiredViewAsType(source, R.id.sub_icon_1, "field 'ivFanBadge1'", ImageView.class);
    target.ivFanBadge2 = Utils.findRequiredViewAsType(source, R.id.sub_icon_2, "field 'ivFanBadge2'", ImageView.class);
    target.ivFanBadge3 = Utils.findRequiredViewAsType(source, R.id.sub_icon_3, "field 'ivFanBadge3'", ImageView.class);
    target.tvFanStar1 = Utils.findRequiredViewAsType(source, R.id.fan_star_count_1, "field 'tvFanStar1'", TextView.class);
    target.tvFanStar2 = Utils.findRequiredViewAsType(source, R.id.fan_star_count_2, "field 'tvFanStar2'", TextView.class);
    target.tvFanStar3 = Utils.findRequiredViewAsType(source, R.id.fan_star_count_3, "field 'tvFanStar3'", TextView.class);
    target.ivSeeStarBoard = Utils.findRequiredViewAsType(source, R.id.see_more_fans_button, "field 'ivSeeStarBoard'", ImageView.class);
    target.vMyLayout = Utils.findRequiredView(source, R.id.my_star_layout, "field 'vMyLayout'");
    target.ivMyAvatar = Utils.findRequiredViewAsType(source, R.id.my_icon, "field 'ivMyAvatar'", ImageView.class);
    target.ivMyBadge = Utils.findRequiredViewAsType(source, R.id.my_sub_icon, "field 'ivMyBadge'", ImageView.class);
    target.tvMyStar = Utils.findRequiredViewAsType(source, R.id.my_star_count, "field 'tvMyStar'", TextView.class);
    target.ivArtistAvatar = Utils.findRequiredViewAsType(source, R.id.notzz_artist_icon, "field 'ivArtistAvatar'", ImageView.class);
    target.ivArtistBadge = Utils.findRequiredViewAsType(source, R.id.artist_badge, "field 'ivArtistBadge'", ImageView.class);
    target.ivDalbeViaBadge = Utils.findRequiredViewAsType(source, R.id.ivDalbeViaBadge, "field 'ivDalbeViaBadge'", ImageView.class);
    target.tvPostTime = Utils.findRequiredViewAsType(source, R.id.notzz_share_time, "field 'tvPostTime'", TextView.class);
    // The caption text view is both a field and a click source, and its clicks reach the same
    // onClick as the media areas.
    view = Utils.findRequiredView(source, R.id.caption, "field 'tvArticle' and method 'onClick'");
    target.tvArticle = Utils.castView(view, R.id.caption, "field 'tvArticle'", TextView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    target.tvAuthorName = Utils.findRequiredViewAsType(source, R.id.tvAuthorName, "field 'tvAuthorName'", TextView.class);
    // Comment and sticker rows are bound from the highest index down. The order only decides which
    // missing id gets reported first.
    target.tvComment3 = Utils.findRequiredViewAsType(source, R.id.notzz_comment_3, "field 'tvComment3'", TextView.class);
    target.tvComment2 = Utils.findRequiredViewAsType(source, R.id.notzz_comment_2, "field 'tvComment2'", TextView.class);
    target.tvComment1 = Utils.findRequiredViewAsType(source, R.id.notzz_comment_1, "field 'tvComment1'", TextView.class);
    target.ivSticker3 = Utils.findRequiredViewAsType(source, R.id.notzz_comment_torbetro_3, "field 'ivSticker3'", ImageView.class);
    target.ivSticker2 = Utils.findRequiredViewAsType(source, R.id.notzz_comment_torbetro_2, "field 'ivSticker2'", ImageView.class);
    target.ivSticker1 = Utils.findRequiredViewAsType(source, R.id.notzz_comment_torbetro_1, "field 'ivSticker1'", ImageView.class);
    target.ivStar = Utils.findRequiredViewAsType(source, R.id.notzz_like_image, "field 'ivStar'", ImageView.class);
    target.tvStarCount = Utils.findRequiredViewAsType(source, R.id.notzz_like_count, "field 'tvStarCount'", TextView.class);
    target.tvCommentCount = Utils.findRequiredViewAsType(source, R.id.notzz_comment_count, "field 'tvCommentCount'", TextView.class);
    target.ivShare = Utils.findRequiredViewAsType(source, R.id.feed_share_social_image, "field 'ivShare'", ImageView.class);
    target.tvWelcomeTitle = Utils.findRequiredViewAsType(source, R.id.tvWelcomeTitle, "field 'tvWelcomeTitle'", TextView.class);
    target.tvWelcome = Utils.findRequiredViewAsType(source, R.id.tvWelcome, "field 'tvWelcome'", TextView.class);
    target.tvTapHere = Utils.findRequiredViewAsType(source, R.id.tvTapHere, "field 'tvTapHere'", TextView.class);
    target.commentLayout = Utils.findRequiredViewAsType(source, R.id.comment_layout, "field 'commentLayout'", ConstraintLayout.class);
    target.editText = Utils.findRequiredViewAsType(source, R.id.comment_editText, "field 'editText'", EditText.class);
    target.torbetroButton = Utils.findRequiredViewAsType(source, R.id.torbetro_button, "field 'torbetroButton'", ImageView.class);
    target.sendButton = Utils.findRequiredViewAsType(source, R.id.send_button, "field 'sendButton'", ImageView.class);
    // These two comment layouts get a listener but no field, so the activity can reach them only
    // through the View passed to onClick.
    view = Utils.findRequiredView(source, R.id.notzz_comment_layout, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.notzz_edit_comment_layout, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
  }

  /**
   * Has no statements, so after it runs the target still holds every field and listener the
   * constructor set.
   */
  @Override
  public void unbind() {
  }
}
