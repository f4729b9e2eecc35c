package app.login;

import android.view.View;
import android.widget.AdapterView;

import mobi.quarador.music.standard.phoneLogin.PhoneLoginNumberInputFragment;

import timber.log.Timber;

/**
 * Applies a picked country code to the phone field unless the field already holds the number from
 * registration.
 */
public class CountryCodeSelectionListener implements AdapterView.OnItemSelectedListener {
    public final PhoneLoginNumberInputFragment p;

    public CountryCodeSelectionListener(PhoneLoginNumberInputFragment p) {
        this.p = p;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        Timber.d("onItemSelected = " + p.countryCodes[position]);
        if (p.phoneLoginActivity != null) {
            var phoneInReg = "+" + p.phoneLoginActivity.getCountryCode() + p.phoneLoginActivity.getPhoneNumber();
            // Returning here keeps the registration number from being overwritten when the spinner
            // fires its first selection.
            if (p.etPhoneNumber.getText().toString().equals(phoneInReg))
                return;
        }
        // Entries look like "code:rest"; only the text before the first colon is kept.
        p.countryCode = p.countryCodes[position].split(":")[0];
        // Setting the flag before setText makes the watcher skip the change this setText causes.
        p.hasPendingRequest = true;
        p.etPhoneNumber.setText(String.format("+%s", p.countryCode));
        p.etPhoneNumber.setSelection(p.etPhoneNumber.getText().length());
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        Timber.d("onNothingSelected");
    }
}
