package app.base;

import android.content.DialogInterface;

import network.remote.api.AdConfigHolder;

public final class PermissionClickListener implements DialogInterface.OnClickListener {
	public final Object target;
	public final String[] items;
	public final int which;

	public PermissionClickListener(Object target, String[] items, int which) {
		this.target = target;
		this.items = items;
		this.which = which;
	}

	@Override
	public void onClick(DialogInterface dialog, int i) {
		// The tapped index is ignored; the stored target, items and which are forwarded.
		AdConfigHolder.executePermissionsRequest(target, items, which);
	}
}
