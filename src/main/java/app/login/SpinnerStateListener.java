/*
 * Keeps the soft keyboard out of the way of the country spinner: it is hidden while the list is
 * open and shown again when the list closes.
 */
package app.login;

import android.widget.Spinner;

import mobi.quarador.music.standard.phoneLogin.PhoneLoginNumberInputFragment;
import mobi.quarador.music.standard.util.extendobject.CustomSpinner;

import timber.log.Timber;

public class SpinnerStateListener implements CustomSpinner.SpinnerEventsListener {
    public final PhoneLoginNumberInputFragment fragment;

    public SpinnerStateListener(PhoneLoginNumberInputFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSpinnerOpened(Spinner spinner) {
        Timber.d("onSpinnerOpened");
        // Hidden on open so the keyboard does not cover the dropdown list.
        PhoneLoginNumberInputFragment.hideKeyboardFor(fragment);
    }

    @Override
    public void onSpinnerClosed(Spinner spinner) {
        Timber.d("onSpinnerClosed");
        // Shown again on close so the user can go on typing the number.
        PhoneLoginNumberInputFragment.showKeyboardFor(fragment);
    }
}
