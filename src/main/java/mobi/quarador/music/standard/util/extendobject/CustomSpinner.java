/*
 * A Spinner that tracks whether its dropdown is open and reports openings and closings to an
 * optional listener. An opening is recorded when a click is performed. A closing is inferred when
 * the spinner's window regains focus, which happens once the dropdown popup goes away.
 */
package mobi.quarador.music.standard.util.extendobject;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Spinner;

public class CustomSpinner extends Spinner {
    public boolean opened = false;
    public SpinnerEventsListener eventsListener;

    public CustomSpinner(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public CustomSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CustomSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomSpinner(Context context, int mode) {
        super(context, mode);
    }

    public CustomSpinner(Context context) {
        super(context);
    }

    public boolean isOpen() {
        return opened;
    }

    /**
     * Can also be called directly to reset the flag; a listener, if set, is notified on every
     * call.
     */
    public void close() {
        opened = false;
        if (eventsListener != null) eventsListener.onSpinnerClosed(this);
    }

    @Override
    public void onWindowFocusChanged(boolean isFocused) {
        super.onWindowFocusChanged(isFocused);
        // The isOpen() check stops ordinary focus gains from producing close events.
        if (isOpen() && isFocused) {
            close();
        }
    }

    @Override
    public boolean performClick() {
        opened = true;
        // The flag and the listener are updated before super.performClick shows the dropdown.
        if (eventsListener != null) eventsListener.onSpinnerOpened(this);
        return super.performClick();
    }

    public void setSpinnerEventsListener(SpinnerEventsListener spinnerEventsListener) {
        eventsListener = spinnerEventsListener;
    }

    public interface SpinnerEventsListener {
        void onSpinnerOpened(Spinner spinner);

        void onSpinnerClosed(Spinner spinner);
    }
}
