/*
 * Connects NotzzCommentViewHolder's view fields to views of the inflated row by resource id and
 * attaches long-press listeners. Seven views forward long presses to the holder's onLongClick: the
 * row layout, avatar, message, sticker image, reply label, time and more-replies label. A long
 * press on any of them runs the same logic, and its boolean result decides whether the press is
 * consumed. Every lookup is required, so a layout missing any of these ids fails while the holder
 * is being constructed.
 */
package mobi.quarador.music.standard.mainView.viewHolder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;

import quarador.android.a883.R;

import butterknife.internal.Utils;

/**
 * ButterKnife.bind in the holder's constructor creates this, passing the holder as target and the
 * row view as source.
 */
public class NotzzCommentViewHolder_ViewBinding implements Unbinder {
		public NotzzCommentViewHolder_ViewBinding(final NotzzCommentViewHolder target, View source) {
				// The string argument only names the field and method in the error raised when the
				// id is missing.
				target.commentLayout = Utils.findRequiredView(source, R.id.comment_layout, "field 'commentLayout' and method 'onLongClick'");
				// The holder constructor adds its tap listener to commentLayout after this binding
				// runs. That tap listener is separate from the long-press listener set here.
				target.commentLayout.setOnLongClickListener(new View.OnLongClickListener() {
						@Override
						public boolean onLongClick(View p0) {
								return target.onLongClick();
						}
				});
				View iconView = Utils.findRequiredView(source, R.id.comment_icon, "field 'iconImageView' and method 'onLongClick'");
				// castView checks that the found view is an ImageView and raises an error naming
				// the field if it is not.
				target.iconImageView = Utils.castView(iconView, R.id.comment_icon, "field 'iconImageView'", ImageView.class);
				iconView.setOnLongClickListener(new View.OnLongClickListener() {
						@Override
						public boolean onLongClick(View p0) {
								return target.onLongClick();
						}
				});
				// subIconView and the views from the translate label on are only assigned and get
				// no listeners.
				target.subIconView = Utils.findRequiredView(source, R.id.sub_icon, "field 'subIconView'");
				View messageView = Utils.findRequiredView(source, R.id.comment_message, "field 'messageTextView' and method 'onLongClick'");
				target.messageTextView = Utils.castView(messageView, R.id.comment_message, "field 'messageTextView'", TextView.class);
				messageView.setOnLongClickListener(new View.OnLongClickListener() {
						@Override
						public boolean onLongClick(View p0) {
								return target.onLongClick();
						}
				});
				View torbetroView = Utils.findRequiredView(source, R.id.comment_torbetro, "field 'torbetroImageView' and method 'onLongClick'");
				target.torbetroImageView = Utils.castView(torbetroView, R.id.comment_torbetro, "field 'torbetroImageView'", ImageView.class);
				torbetroView.setOnLongClickListener(new View.OnLongClickListener() {
						@Override
						public boolean onLongClick(View p0) {
								return target.onLongClick();
						}
				});
				// Long-pressing the reply label opens the same options as long-pressing the
				// message.
				View replyView = Utils.findRequiredView(source, R.id.comment_reply, "field 'replyButton' and method 'onLongClick'");
				target.replyButton = Utils.castView(replyView, R.id.comment_reply, "field 'replyButton'", TextView.class);
				replyView.setOnLongClickListener(new View.OnLongClickListener() {
						@Override
						public boolean onLongClick(View p0) {
								return target.onLongClick();
						}
				});
				View timeView = Utils.findRequiredView(source, R.id.comment_time, "field 'timeTextView' and method 'onLongClick'");
				target.timeTextView = Utils.castView(timeView, R.id.comment_time, "field 'timeTextView'", TextView.class);
				timeView.setOnLongClickListener(new View.OnLongClickListener() {
						@Override
						public boolean onLongClick(View p0) {
								return target.onLongClick();
						}
				});
				View replyMoreView = Utils.findRequiredView(source, R.id.comment_reply_more, "field 'replyMoreTextView' and method 'onLongClick'");
				target.replyMoreTextView = Utils.castView(replyMoreView, R.id.comment_reply_more, "field 'replyMoreTextView'", TextView.class);
				replyMoreView.setOnLongClickListener(new View.OnLongClickListener() {
						@Override
						public boolean onLongClick(View p0) {
								return target.onLongClick();
						}
				});
				// findRequiredViewAsType does the lookup and the type check in one call.
				target.translateTextView = Utils.findRequiredViewAsType(source, R.id.comment_translate, "field 'translateTextView'", TextView.class);
				target.pbTranslate = Utils.findRequiredViewAsType(source, R.id.pbTranslate, "field 'pbTranslate'", ProgressBar.class);
				target.debugId = Utils.findRequiredViewAsType(source, R.id.debug_id, "field 'debugId'", TextView.class);
				target.deleteLayout = Utils.findRequiredViewAsType(source, R.id.comment_delete_layout, "field 'deleteLayout'", LinearLayout.class);
				target.blockLayout = Utils.findRequiredViewAsType(source, R.id.comment_block_layout, "field 'blockLayout'", LinearLayout.class);
				target.rankTextView = Utils.findRequiredViewAsType(source, R.id.superstar_rank, "field 'rankTextView'", TextView.class);
				target.superstarLayout = Utils.findRequiredView(source, R.id.superstar_layout, "field 'superstarLayout'");
				target.superstarCount = Utils.findRequiredViewAsType(source, R.id.superstar_count, "field 'superstarCount'", TextView.class);
				// Bound as superStarOptionLayout, which the holder hides in its constructor and
				// again on every bindComment.
				target.superStarOptionLayout = Utils.findRequiredViewAsType(source, R.id.vBoostOptionLayout, "field 'superStarOptionLayout'", LinearLayout.class);
				target.replyLayout = Utils.findRequiredView(source, R.id.comment_reply_layout, "field 'replyLayout'");
				target.replyMessageTextView = Utils.findRequiredViewAsType(source, R.id.comment_reply_message, "field 'replyMessageTextView'", TextView.class);
				// Must exist even in rows that never show replies, because every lookup here is
				// required.
				target.replyTorbetroImageView = Utils.findRequiredViewAsType(source, R.id.comment_reply_torbetro, "field 'replyTorbetroImageView'", ImageView.class);
		}

		@Override
		public void unbind() {
		}
}
