/*
 * Confirm-dialog listener that reposts the given post through the holder on either answer. It
 * passes confirmText when the user confirms and cancelText when the dialog reports failure, so
 * both choices lead to a repost with different text.
 */
package app.dalbevia.callback;

import app.boost.ConfirmDialogListener;
import app.model.FanFeed;

import mobi.quarador.music.standard.mainView.viewHolder.DalbeViaHolder;

public class ItemActionListener implements ConfirmDialogListener {
	public final DalbeViaHolder holder;
	public final FanFeed item;
	public final String cancelText;
	public final String confirmText;

	public ItemActionListener(DalbeViaHolder holder, FanFeed item, String cancelText, String confirmText) {
		this.holder = holder;
		this.item = item;
		this.cancelText = cancelText;
		this.confirmText = confirmText;
	}

	@Override
	public void onConfirm() {
		DalbeViaHolder.repostPost(holder, item, confirmText);
	}

	@Override
	public void onFailure() {
		DalbeViaHolder.repostPost(holder, item, cancelText);
	}
}
