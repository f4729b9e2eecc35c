/*
 * Wires a feed post row's views into a NotzzListViewHolder: each view is found by resource id
 * inside the item view and stored in the holder's matching field, cast to the type that field
 * needs. Eight of them also get a debouncing click listener, and every one of those listeners
 * forwards to the same holder.onClick(View), so the holder can tell the taps apart only by the
 * view it receives. Every lookup is required and fails when its id is absent, so the item view
 * must already hold the full row layout when this constructor runs.
 */
package mobi.quarador.music.standard.mainView.viewHolder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;

import quarador.android.a883.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class NotzzListViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder's fields are public, which lets this constructor assign them directly; creating
   * this object is the whole binding step.
   */
  public NotzzListViewHolder_ViewBinding(NotzzListViewHolder holder, View view) {
    // findRequiredViewAsType takes a view id plus the class to cast to; the quoted field text is what goes into the
    // error message if the lookup fails.
    holder.constraintLayout = Utils.findRequiredViewAsType(view, R.id.constraintLayout, "field 'constraintLayout'", ConstraintLayout.class);
    holder.rlMediaContent = Utils.findRequiredViewAsType(view, R.id.rlMediaContent, "field 'rlMediaContent'", RelativeLayout.class);
    holder.starboard = Utils.findRequiredViewAsType(view, R.id.starboard, "field 'starboard'", LinearLayout.class);

    // For views that are both stored and clickable, the view is fetched once with findRequiredView
    // and then cast with castView, so the field and the listener share one instance; the message
    // names both uses, so a missing id reports which field and which method depended on it.
    View linearCommentView = Utils.findRequiredView(view, R.id.notzz_comment_layout_linear, "field 'linearComment' and method 'onClick'");
    holder.linearComment = Utils.castView(linearCommentView, R.id.notzz_comment_layout_linear, "field 'linearComment'", LinearLayout.class);
    // Butter Knife's DebouncingOnClickListener ignores further clicks until it re-enables itself
    // on the main thread after the first one, so a fast double tap reaches holder.onClick once.
    linearCommentView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        holder.onClick(v);
      }
    });
    View tvGoView = Utils.findRequiredView(view, R.id.tvGo, "field 'tvGo' and method 'onClick'");
    holder.tvGo = Utils.castView(tvGoView, R.id.tvGo, "field 'tvGo'", TextView.class);
    tvGoView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        holder.onClick(v);
      }
    });
    // vMyLayout is cast to ConstraintLayout while linearComment and vLikeLayout use LinearLayout;
    // castView checks the class argument, so changing a view's type in the layout also means
    // changing it here.
    View myLayoutView = Utils.findRequiredView(view, R.id.my_star_layout, "field 'vMyLayout' and method 'onClick'");
    holder.vMyLayout = Utils.castView(myLayoutView, R.id.my_star_layout, "field 'vMyLayout'", ConstraintLayout.class);
    myLayoutView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        holder.onClick(v);
      }
    });
    holder.ivMyAvatar = Utils.findRequiredViewAsType(view, R.id.my_icon, "field 'ivMyAvatar'", ImageView.class);
    holder.ivMyBadge = Utils.findRequiredViewAsType(view, R.id.my_sub_icon, "field 'ivMyBadge'", ImageView.class);
    holder.tvMyStar = Utils.findRequiredViewAsType(view, R.id.my_star_count, "field 'tvMyStar'", TextView.class);

    View artistAvatarView = Utils.findRequiredView(view, R.id.notzz_artist_icon, "field 'ivArtistAvatar' and method 'onClick'");
    holder.ivArtistAvatar = Utils.castView(artistAvatarView, R.id.notzz_artist_icon, "field 'ivArtistAvatar'", ImageView.class);
    artistAvatarView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        holder.onClick(v);
      }
    });
    holder.ivArtistBadge = Utils.findRequiredViewAsType(view, R.id.artist_badge, "field 'ivArtistBadge'", ImageView.class);
    holder.ivDalbeViaBadge = Utils.findRequiredViewAsType(view, R.id.ivDalbeViaBadge, "field 'ivDalbeViaBadge'", ImageView.class);
    holder.tvPostTime = Utils.findRequiredViewAsType(view, R.id.notzz_share_time, "field 'tvPostTime'", TextView.class);
    holder.tvId = Utils.findRequiredViewAsType(view, R.id.notzz_id, "field 'tvId'", TextView.class);
    View articleView = Utils.findRequiredView(view, R.id.caption, "field 'tvArticle' and method 'onClick'");
    holder.tvArticle = Utils.castView(articleView, R.id.caption, "field 'tvArticle'", TextView.class);
    articleView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        holder.onClick(v);
      }
    });
    holder.tvAuthorName = Utils.findRequiredViewAsType(view, R.id.tvAuthorName, "field 'tvAuthorName'", TextView.class);
    holder.translateTextView = Utils.findRequiredViewAsType(view, R.id.feed_translate, "field 'translateTextView'", TextView.class);
    holder.pbTranslate = Utils.findRequiredViewAsType(view, R.id.pbTranslate, "field 'pbTranslate'", ProgressBar.class);
    View likeLayoutView = Utils.findRequiredView(view, R.id.notzz_like_layout, "field 'vLikeLayout' and method 'onClick'");
    holder.vLikeLayout = Utils.castView(likeLayoutView, R.id.notzz_like_layout, "field 'vLikeLayout'", LinearLayout.class);
    likeLayoutView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        holder.onClick(v);
      }
    });
    holder.ivStar = Utils.findRequiredViewAsType(view, R.id.notzz_like_image, "field 'ivStar'", ImageView.class);
    holder.tvStarCount = Utils.findRequiredViewAsType(view, R.id.notzz_like_count, "field 'tvStarCount'", TextView.class);
    holder.tvCommentCount = Utils.findRequiredViewAsType(view, R.id.notzz_comment_count, "field 'tvCommentCount'", TextView.class);
    View shareView = Utils.findRequiredView(view, R.id.feed_share_social_image, "field 'ivShare' and method 'onClick'");
    holder.ivShare = Utils.castView(shareView, R.id.feed_share_social_image, "field 'ivShare'", ImageView.class);
    shareView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        holder.onClick(v);
      }
    });
    holder.tvTapHere = Utils.findRequiredViewAsType(view, R.id.tvTapHere, "field 'tvTapHere'", TextView.class);

    // The edit-comment area and the more image are required and clickable but have no holder
    // field, so only their listeners are kept; they still report through holder.onClick.
    Utils.findRequiredView(view, R.id.notzz_edit_comment_layout, "method 'onClick'").setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        holder.onClick(v);
      }
    });
    Utils.findRequiredView(view, R.id.more_image, "method 'onClick'").setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        holder.onClick(v);
      }
    });
  }

  /**
   * Nothing is released here: the holder's fields stay assigned and every listener stays attached
   * to its view.
   */
  @Override
  public void unbind() {
  }
}
