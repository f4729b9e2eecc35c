package app.login;

import android.widget.Spinner;

import mobi.quarador.music.standard.phoneLogin.PhoneLoginNumberInputFragment;
import mobi.quarador.music.standard.util.extendobject.CustomSpinner;

import timber.log.Timber;

/**
 * Keeps the soft keyboard out of the way while the country list is open.
 */
public class SpinnerStateListener implements CustomSpinner.SpinnerEventsListener {
    public final PhoneLoginNumberInputFragment p;

    public SpinnerStateListener(PhoneLoginNumberInputFragment p) {
        this.p = p;
    }

    @Override
    public void onSpinnerOpened(Spinner spinner) {
        Timber.d("onSpinnerOpened");
        PhoneLoginNumberInputFragment.hideKeyboardFor(p);
    }

    @Override
    public void onSpinnerClosed(Spinner spinner) {
        Timber.d("onSpinnerClosed");
        PhoneLoginNumberInputFragment.showKeyboardFor(p);
    }
}
