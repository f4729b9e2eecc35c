/*
 * Forwards a checkbox's checked-state change to CommonHelper.onOptionZeroChecked. It passes along
 * the item list, label, index bounds and text field captured at construction, so each listener
 * instance is bound to one set of widgets. The CompoundButton and the new checked state are passed
 * through unchanged.
 */
package app.analytics;

import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;

public final class FilterCheckListener implements CompoundButton.OnCheckedChangeListener {
    private final ArrayList items;
    private final TextView label;
    private final int minIndex;
    private final int maxIndex;
    private final EditText input;

    public FilterCheckListener(ArrayList items, TextView label, int minIndex, int maxIndex, EditText input) {
        this.items = items;
        this.label = label;
        this.minIndex = minIndex;
        this.maxIndex = maxIndex;
        this.input = input;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        CommonHelper.onOptionZeroChecked(items, label, minIndex, maxIndex, input, compoundButton, z);
    }
}
