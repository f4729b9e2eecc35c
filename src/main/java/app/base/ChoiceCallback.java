package app.base;

import java.util.List;

/**
 * Receives a dialog's id and items on selection or confirmation.
 */
public interface ChoiceCallback extends h.i.a.a.b {
	void onSelect(int dialogId, List<String> items);

	void onConfirm(int dialogId, List<String> items);
}
