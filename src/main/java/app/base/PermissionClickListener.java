/*
 * Dialog click listener that requests the stored permissions with request code which. An Activity
 * target goes through ActivityCompat and an androidx Fragment uses its own request method. Other
 * targets do nothing, and the clicked index is not used.
 */
package app.base;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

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
		if (target instanceof Activity) {
			ActivityCompat.requestPermissions((Activity) target, items, which);
		} else if (target instanceof Fragment) {
			((Fragment) target).requestPermissions(items, which);
		}
	}
}
