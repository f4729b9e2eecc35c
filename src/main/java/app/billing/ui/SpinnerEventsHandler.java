/*
 * Hides the soft keyboard through its RedeemAddressFragment whenever a spinner that reports to
 * this listener opens.
 */
package app.billing.ui;

import android.widget.Spinner;

import mobi.quarador.music.standard.util.extendobject.CustomSpinner;

/**
 * Keeps the soft keyboard out of the way while one of the address spinners is open.
 */
public final class SpinnerEventsHandler implements CustomSpinner.SpinnerEventsListener {
    public final RedeemAddressFragment host;

    public SpinnerEventsHandler(RedeemAddressFragment host) {
        this.host = host;
    }

    @Override
    public void onSpinnerOpened(Spinner spinner) {
        host.hideSoftKeyboard();
    }

    /**
     * Closing needs no action here; the keyboard is not brought back.
     */
    @Override
    public void onSpinnerClosed(Spinner spinner) {
    }
}
