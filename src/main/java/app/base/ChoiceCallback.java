/*
 * Dialog choice callback that also receives permission request results, keyed by dialog id.
 */
package app.base;

import androidx.core.app.ActivityCompat;

import java.util.List;

public interface ChoiceCallback extends ActivityCompat.OnRequestPermissionsResultCallback {
	void onSelect(int dialogId, List<String> items);

	void onConfirm(int dialogId, List<String> items);
}
