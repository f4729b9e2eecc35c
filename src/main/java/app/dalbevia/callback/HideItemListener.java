/*
 * Confirm-dialog listener that blocks the given post's author through the holder on confirmation;
 * declining does nothing.
 */
package app.dalbevia.callback;

import app.boost.ConfirmDialogListener;
import app.model.FanFeed;

import mobi.quarador.music.standard.mainView.viewHolder.DalbeViaHolder;

public class HideItemListener implements ConfirmDialogListener {
	public final DalbeViaHolder holder;
	public final FanFeed item;

	public HideItemListener(DalbeViaHolder holder, FanFeed item) {
		this.holder = holder;
		this.item = item;
	}

	@Override
	public void onConfirm() {
		DalbeViaHolder.blockPostAuthor(holder, item);
	}

	@Override
	public void onFailure() {}
}
