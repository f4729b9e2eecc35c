/*
 * Reacts to a choice in the country-code spinner by putting "+" and the chosen code into the phone
 * field, unless that field already shows the number held by the login activity.
 */
package app.login;

import android.view.View;
import android.widget.AdapterView;

import mobi.quarador.music.standard.phoneLogin.PhoneLoginNumberInputFragment;

import timber.log.Timber;

public class CountryCodeSelectionListener implements AdapterView.OnItemSelectedListener {
    public final PhoneLoginNumberInputFragment fragment;

    public CountryCodeSelectionListener(PhoneLoginNumberInputFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        Timber.d("onItemSelected = " + fragment.countryCodes[position]);
        // With no activity attached the guard is skipped and the field is always overwritten.
        if (fragment.phoneLoginActivity != null) {
            var phoneInReg = "+" + fragment.phoneLoginActivity.getCountryCode() + fragment.phoneLoginActivity.getPhoneNumber();
            // The field already holds "+", the country code and the number from the activity, so
            // the selection must not replace it.
            if (fragment.etPhoneNumber.getText().toString().equals(phoneInReg))
                return;
        }
        // Keeps the text before the first colon; for example "44:United Kingdom" gives "44".
        fragment.countryCode = fragment.countryCodes[position].split(":")[0];
        // Set before setText so that PhoneNumberTextWatcher skips validation for this programmatic
        // change and clears the flag itself.
        fragment.hasPendingRequest = true;
        fragment.etPhoneNumber.setText(String.format("+%s", fragment.countryCode));
        // Puts the cursor after the prefix so the user types the number after it.
        fragment.etPhoneNumber.setSelection(fragment.etPhoneNumber.getText().length());
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        Timber.d("onNothingSelected");
    }
}
