/*
 * Looks up each view of a comment row by id and assigns it to the matching DalbeViaCommentHolder
 * field. The comment layout, icon, message, image, reply button, time and reply-more views also
 * get long-press listeners that all call the holder's no-argument onLongClick. Because of this, a
 * long press does the same thing whichever of these views receives it. The translate, superstar,
 * delete, block, debug and reply-preview views are bound as fields only, with no listeners. A
 * missing required view makes the lookup fail instead of leaving a field null.
 */
package mobi.quarador.music.standard.mainView.viewHolder;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;

import quarador.android.a883.R;

import butterknife.internal.Utils;

public class DalbeViaCommentHolder_ViewBinding implements Unbinder {
  public DalbeViaCommentHolder_ViewBinding(final DalbeViaCommentHolder target, View source) {
    View view;
    view = Utils.findRequiredView(source, R.id.comment_layout, "field 'commentLayout' and method 'onLongClick'");
    target.commentLayout = view;
    // The holder's return value goes back to Android, so returning true marks the long press as
    // handled and false lets the normal handling go on.
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View v) {
        return target.onLongClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.comment_icon, "field 'iconImageView' and method 'onLongClick'");
    target.iconImageView = Utils.castView(view, R.id.comment_icon, "field 'iconImageView'", ImageView.class);
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View v) {
        return target.onLongClick();
      }
    });
    // Fields bound with findRequiredView and no class argument are held as plain Views. Those
    // bound with findRequiredViewAsType are cast to the given widget type.
    target.subIconView = Utils.findRequiredView(source, R.id.sub_icon, "field 'subIconView'");
    view = Utils.findRequiredView(source, R.id.comment_message, "field 'messageTextView' and method 'onLongClick'");
    target.messageTextView = Utils.castView(view, R.id.comment_message, "field 'messageTextView'", TextView.class);
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View v) {
        return target.onLongClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.comment_torbetro, "field 'torbetroImageView' and method 'onLongClick'");
    target.torbetroImageView = Utils.castView(view, R.id.comment_torbetro, "field 'torbetroImageView'", ImageView.class);
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View v) {
        return target.onLongClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.comment_reply, "field 'replyButton' and method 'onLongClick'");
    target.replyButton = Utils.castView(view, R.id.comment_reply, "field 'replyButton'", TextView.class);
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View v) {
        return target.onLongClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.comment_time, "field 'timeTextView' and method 'onLongClick'");
    target.timeTextView = Utils.castView(view, R.id.comment_time, "field 'timeTextView'", TextView.class);
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View v) {
        return target.onLongClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.comment_reply_more, "field 'replyMoreTextView' and method 'onLongClick'");
    target.replyMoreTextView = Utils.castView(view, R.id.comment_reply_more, "field 'replyMoreTextView'", TextView.class);
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View v) {
        return target.onLongClick();
      }
    });
    // From here on, the views are bound without listeners, so a long press on them does not reach
    // the holder.
    target.translateTextView = Utils.findRequiredViewAsType(source, R.id.comment_translate, "field 'translateTextView'", TextView.class);
    target.pbTranslate = Utils.findRequiredViewAsType(source, R.id.pbTranslate, "field 'pbTranslate'", ProgressBar.class);
    target.deleteLayout = Utils.findRequiredView(source, R.id.comment_delete_layout, "field 'deleteLayout'");
    target.blockLayout = Utils.findRequiredView(source, R.id.comment_block_layout, "field 'blockLayout'");
    target.rankTextView = Utils.findRequiredViewAsType(source, R.id.superstar_rank, "field 'rankTextView'", TextView.class);
    target.superstarLayout = Utils.findRequiredView(source, R.id.superstar_layout, "field 'superstarLayout'");
    target.superstarCount = Utils.findRequiredViewAsType(source, R.id.superstar_count, "field 'superstarCount'", TextView.class);
    target.debugId = Utils.findRequiredViewAsType(source, R.id.debug_id, "field 'debugId'", TextView.class);
    target.superStarOptionLayout = Utils.findRequiredView(source, R.id.vBoostOptionLayout, "field 'superStarOptionLayout'");
    target.replyLayout = Utils.findRequiredView(source, R.id.comment_reply_layout, "field 'replyLayout'");
    target.replyMessageTextView = Utils.findRequiredViewAsType(source, R.id.comment_reply_message, "field 'replyMessageTextView'", TextView.class);
    target.replyTorbetroImageView = Utils.findRequiredViewAsType(source, R.id.comment_reply_torbetro, "field 'replyTorbetroImageView'", ImageView.class);
  }

  @Override
  public void unbind() {
  }
}
