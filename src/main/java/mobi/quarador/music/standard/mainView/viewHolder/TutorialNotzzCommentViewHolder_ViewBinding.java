/*
 * Connects the views of a comment row layout to the fields of a TutorialNotzzCommentViewHolder and
 * sends long presses on several of those views to the holder. The constructor looks up each view
 * by id under the given root view and casts it where the field needs a concrete widget type. If a
 * view is missing or has the wrong type, the Butter Knife utility throws, naming the field in its
 * message. Seven views each get their own listener that calls target.onLongClick, so a long press
 * on any of them has the same effect: the comment layout, icon, message, torbetro image, reply
 * button, time and reply-more text.
 */
package mobi.quarador.music.standard.mainView.viewHolder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import quarador.android.a883.R;

/**
 * All binding happens in the constructor, so the holder's fields are usable as soon as this object
 * exists. The target's fields must be reachable from this package for the assignments to compile.
 */
public class TutorialNotzzCommentViewHolder_ViewBinding implements Unbinder {
    public TutorialNotzzCommentViewHolder_ViewBinding(TutorialNotzzCommentViewHolder target, View view) {
        target.commentLayout = Utils.findRequiredView(view, R.id.comment_layout, "field 'commentLayout' and method 'onLongClick'");
        target.commentLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning the holder's result tells Android whether the long press was consumed;
                // when it returns true, no ordinary click follows the long press.
                return target.onLongClick();
            }
        });
        // When a view needs both a typed field and a listener, it is first found as a plain View,
        // then cast for the field, and the listener is attached to the uncast reference. The
        // description names both the field and the method so that a lookup failure points at both.
        View view2 = Utils.findRequiredView(view, R.id.comment_icon, "field 'iconImageView' and method 'onLongClick'");
        target.iconImageView = Utils.castView(view2, R.id.comment_icon, "field 'iconImageView'", ImageView.class);
        view2.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return target.onLongClick();
            }
        });
        // subIconView, superstarLayout and replyLayout are stored as plain View, so no cast is
        // done and no type check can fail for them.
        target.subIconView = Utils.findRequiredView(view, R.id.sub_icon, "field 'subIconView'");
        View view3 = Utils.findRequiredView(view, R.id.comment_message, "field 'messageTextView' and method 'onLongClick'");
        target.messageTextView = Utils.castView(view3, R.id.comment_message, "field 'messageTextView'", TextView.class);
        view3.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return target.onLongClick();
            }
        });
        View view4 = Utils.findRequiredView(view, R.id.comment_torbetro, "field 'torbetroImageView' and method 'onLongClick'");
        target.torbetroImageView = Utils.castView(view4, R.id.comment_torbetro, "field 'torbetroImageView'", ImageView.class);
        view4.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return target.onLongClick();
            }
        });
        View view5 = Utils.findRequiredView(view, R.id.comment_reply, "field 'replyButton' and method 'onLongClick'");
        target.replyButton = Utils.castView(view5, R.id.comment_reply, "field 'replyButton'", TextView.class);
        view5.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return target.onLongClick();
            }
        });
        View view6 = Utils.findRequiredView(view, R.id.comment_time, "field 'timeTextView' and method 'onLongClick'");
        target.timeTextView = Utils.castView(view6, R.id.comment_time, "field 'timeTextView'", TextView.class);
        view6.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return target.onLongClick();
            }
        });
        View view7 = Utils.findRequiredView(view, R.id.comment_reply_more, "field 'replyMoreTextView' and method 'onLongClick'");
        target.replyMoreTextView = Utils.castView(view7, R.id.comment_reply_more, "field 'replyMoreTextView'", TextView.class);
        view7.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return target.onLongClick();
            }
        });
        // From here on, views are bound without listeners. findRequiredViewAsType does the lookup
        // and the type check in one call, and none of these views gets a long-press listener in
        // this class.
        target.translateTextView = Utils.findRequiredViewAsType(view, R.id.comment_translate, "field 'translateTextView'", TextView.class);
        target.pbTranslate = Utils.findRequiredViewAsType(view, R.id.pbTranslate, "field 'pbTranslate'", ProgressBar.class);
        target.debugId = Utils.findRequiredViewAsType(view, R.id.debug_id, "field 'debugId'", TextView.class);
        target.deleteLayout = Utils.findRequiredViewAsType(view, R.id.comment_delete_layout, "field 'deleteLayout'", LinearLayout.class);
        target.blockLayout = Utils.findRequiredViewAsType(view, R.id.comment_block_layout, "field 'blockLayout'", LinearLayout.class);
        target.rankTextView = Utils.findRequiredViewAsType(view, R.id.superstar_rank, "field 'rankTextView'", TextView.class);
        target.superstarLayout = Utils.findRequiredView(view, R.id.superstar_layout, "field 'superstarLayout'");
        target.superstarCount = Utils.findRequiredViewAsType(view, R.id.superstar_count, "field 'superstarCount'", TextView.class);
        target.superStarOptionLayout = Utils.findRequiredViewAsType(view, R.id.vBoostOptionLayout, "field 'superStarOptionLayout'", LinearLayout.class);
        target.replyLayout = Utils.findRequiredView(view, R.id.comment_reply_layout, "field 'replyLayout'");
        target.replyMessageTextView = Utils.findRequiredViewAsType(view, R.id.comment_reply_message, "field 'replyMessageTextView'", TextView.class);
        target.replyTorbetroImageView = Utils.findRequiredViewAsType(view, R.id.comment_reply_torbetro, "field 'replyTorbetroImageView'", ImageView.class);
    }

    /**
     * unbind does nothing, so after unbinding the holder keeps its view references and every
     * listener set above stays attached.
     */
    @Override
    public void unbind() {
    }
}
