/*
 * Dialog click listener that forwards a selection to a ChoiceCallback target as onSelect, with the
 * stored dialog id and the full item list. The clicked index i is not used, and any other target
 * gets no call.
 */
package app.base;

import android.content.DialogInterface;

import java.util.Arrays;

public final class ItemSelectListener implements DialogInterface.OnClickListener {
	public final Object target;
	public final int which;
	public final String[] items;

	public ItemSelectListener(Object target, int which, String[] items) {
		this.target = target;
		this.which = which;
		this.items = items;
	}

	@Override
	public void onClick(DialogInterface dialog, int i) {
		if(target instanceof ChoiceCallback) {
			((ChoiceCallback) target).onSelect(which, Arrays.asList(items));
		}
	}
}
