/*
 * Connects NotzzSinglePageActivity's fields to views in the given layout root, in one pass inside
 * the constructor. Each id is looked up as a required view, cast to the field's type where one is
 * given, and stored on the target. Nine views also get a debouncing listener, and two of them have
 * no field. Every listener routes to the single target.onClick, so the activity must tell its
 * click sources apart by the clicked view. Binding must finish before the activity reads any of
 * these fields.
 */
package mobi.quarador.music.standard;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import quarador.android.a883.R;

public class NotzzSinglePageActivity_ViewBinding implements Unbinder {
    public NotzzSinglePageActivity_ViewBinding(final NotzzSinglePageActivity target, View source) {
        View view;
        // A required lookup throws when the id is missing from source, naming the field from the
        // description string, so a layout change surfaces here during binding.
        target.constraintLayout = Utils.findRequiredViewAsType(source, R.id.constraintLayout, "field 'constraintLayout'", ConstraintLayout.class);
        target.rlMediaContent = Utils.findRequiredViewAsType(source, R.id.rlMediaContent, "field 'rlMediaContent'", RelativeLayout.class);
        target.starboard = Utils.findRequiredViewAsType(source, R.id.starboard, "field 'starboard'", LinearLayout.class);
        // The comment layout is both a field and a click source, so the view is found once as a
        // View and cast afterwards. The listener is attached to that same instance.
        view = Utils.findRequiredView(source, 
                R.id.notzz_comment_layout_linear, "field 'linearComment' and method 'onClick'");
        target.linearComment = Utils.castView(view, R.id.notzz_comment_layout_linear, "field 'linearComment'", LinearLayout.class); 
        // The debouncing base ignores clicks that arrive before the previous one has been
        // dispatched, so a fast double tap yields one onClick call.
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View v) {
            target.onClick(v);
          }
        });
        view = Utils.findRequiredView(source, 
                R.id.tvGo, "field 'tvGo' and method 'onClick'");
        target.tvGo = Utils.castView(view, R.id.tvGo, "field 'tvGo'", TextView.class); 
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View v) {
            target.onClick(v);
          }
        });
        // vMyLayout is cast to ConstraintLayout here, so the my_star_layout element must be that
        // class or a subclass, otherwise binding fails.
        view = Utils.findRequiredView(source, 
                R.id.my_star_layout, "field 'vMyLayout' and method 'onClick'");
        target.vMyLayout = Utils.castView(view, R.id.my_star_layout, "field 'vMyLayout'", ConstraintLayout.class); 
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View v) {
            target.onClick(v);
          }
        });
        // The avatar, badge and star count are bound for display only, and no listener is set on
        // them here.
        target.ivMyAvatar = Utils.findRequiredViewAsType(source, R.id.my_icon, "field 'ivMyAvatar'", ImageView.class);
        target.ivMyBadge = Utils.findRequiredViewAsType(source, R.id.my_sub_icon, "field 'ivMyBadge'", ImageView.class);
        target.tvMyStar = Utils.findRequiredViewAsType(source, R.id.my_star_count, "field 'tvMyStar'", TextView.class);
        view = Utils.findRequiredView(source, 
                R.id.notzz_artist_icon, "field 'ivArtistAvatar' and method 'onClick'");
        target.ivArtistAvatar = Utils.castView(view, R.id.notzz_artist_icon, "field 'ivArtistAvatar'", ImageView.class); 
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View v) {
            target.onClick(v);
          }
        });
        target.ivArtistBadge = Utils.findRequiredViewAsType(source, R.id.artist_badge, "field 'ivArtistBadge'", ImageView.class);
        target.ivDalbeViaBadge = Utils.findRequiredViewAsType(source, R.id.ivDalbeViaBadge, "field 'ivDalbeViaBadge'", ImageView.class);
        target.tvPostTime = Utils.findRequiredViewAsType(source, R.id.notzz_share_time, "field 'tvPostTime'", TextView.class);
        target.tvId = Utils.findRequiredViewAsType(source, R.id.notzz_id, "field 'tvId'", TextView.class);
        // The caption text view is itself a click source, so a tap on the text reaches onClick
        // with the caption view as its argument.
        view = Utils.findRequiredView(source, 
                R.id.caption, "field 'tvArticle' and method 'onClick'");
        target.tvArticle = Utils.castView(view, R.id.caption, "field 'tvArticle'", TextView.class); 
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View v) {
            target.onClick(v);
          }
        });
        target.tvAuthorName = Utils.findRequiredViewAsType(source, R.id.tvAuthorName, "field 'tvAuthorName'", TextView.class);
        target.translateTextView = Utils.findRequiredViewAsType(source, R.id.feed_translate, "field 'translateTextView'", TextView.class);
        target.pbTranslate = Utils.findRequiredViewAsType(source, R.id.pbTranslate, "field 'pbTranslate'", ProgressBar.class);
        // Taps on the like layout reach onClick, while ivStar and tvStarCount below carry no
        // listener of their own.
        view = Utils.findRequiredView(source, 
                R.id.notzz_like_layout, "field 'vLikeLayout' and method 'onClick'");
        target.vLikeLayout = Utils.castView(view, R.id.notzz_like_layout, "field 'vLikeLayout'", LinearLayout.class); 
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View v) {
            target.onClick(v);
          }
        });
        target.ivStar = Utils.findRequiredViewAsType(source, R.id.notzz_like_image, "field 'ivStar'", ImageView.class);
        target.tvStarCount = Utils.findRequiredViewAsType(source, R.id.notzz_like_count, "field 'tvStarCount'", TextView.class);
        target.tvCommentCount = Utils.findRequiredViewAsType(source, R.id.notzz_comment_count, "field 'tvCommentCount'", TextView.class);
        view = Utils.findRequiredView(source, 
                R.id.feed_share_social_image, "field 'ivShare' and method 'onClick'");
        target.ivShare = Utils.castView(view, R.id.feed_share_social_image, "field 'ivShare'", ImageView.class); 
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View v) {
            target.onClick(v);
          }
        });
        target.tvTapHere = Utils.findRequiredViewAsType(source, R.id.tvTapHere, "field 'tvTapHere'", TextView.class);
        // The refresh layout is only stored, and this binding attaches no refresh listener to it.
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
        // The edit-comment area and the more button are bound for clicks alone, so no field holds
        // them and onClick sees them only through the clicked view's id.
        view = Utils.findRequiredView(source, 
                R.id.notzz_edit_comment_layout, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View v) {
            target.onClick(v);
          }
        });
        view = Utils.findRequiredView(source, 
                R.id.more_image, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View v) {
            target.onClick(v);
          }
        });
    }

    @Override
    public void unbind() {
    }
  }
