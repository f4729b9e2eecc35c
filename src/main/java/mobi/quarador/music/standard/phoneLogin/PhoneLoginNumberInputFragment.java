/*
 * Phone-number entry page of the phone login flow. When the view is created it guesses a country,
 * first from the newest last-known location through a geocoder, then from the network country,
 * then from the default locale, and preselects the matching spinner entry. Typed text is checked
 * with libphonenumber in isValidNumber, which also has side effects: short input is read as a
 * dialing code that sets utilCountryCode and the spinner, and longer input is parsed and stored as
 * e164Number. clickNext hands the result to the host, which must implement
 * OnNumberInputPageListener. onAttach must run before onCreate, because phoneNumberUtil is built
 * from phoneLoginActivity.
 */
package mobi.quarador.music.standard.phoneLogin;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import app.boost.LocationHelper;
import app.login.CountryCodeSelectionListener;
import app.login.PhoneNumberTextWatcher;
import app.login.ResendCodeTimer;
import app.login.SpinnerStateListener;
import app.dalbevia.adapter.CountryAdapter;

import quarador.android.a883.R;

import io.michaelrocks.libphonenumber.android.NumberParseException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import io.michaelrocks.libphonenumber.android.PhoneNumberUtil;
import io.michaelrocks.libphonenumber.android.Phonenumber;

import mobi.quarador.music.standard.util.extendobject.CustomSpinner;

public class PhoneLoginNumberInputFragment extends Fragment {

    /**
     * Set in onAttach only when the host is a PhoneLoginActivity; onCreate, onCreateView and
     * onResume all use it.
     */
    public PhoneLoginActivity phoneLoginActivity;

    /**
     * Each entry carries a region code after its first colon; both the detected country and
     * utilCountryCode are matched against that part.
     */
    public String[] countryCodes;
    /**
     * ResendCodeTimer started in onResume; it is cancelled before being replaced and in onDestroy,
     * so two timers never tick at once.
     */
    public CountDownTimer countDownTimer;

    /**
     * Read by clickNext as the prefix to cut from the typed digits.
     */
    public String countryCode;
    public boolean hasPendingRequest;

    /**
     * While true, clickNext does nothing even for a valid number.
     */
    public boolean isNextBlocked = false;

    /**
     * Region from the last short input; it becomes the default region when longer input is parsed,
     * and it stays null until a short input parses.
     */
    public String utilCountryCode;
    /**
     * Rewritten on every parse of five or more characters, including numbers that fail validation.
     */
    public String e164Number;
    public Phonenumber.PhoneNumber parsedNumber;
    public PhoneNumberUtil phoneNumberUtil;

    /**
     * Assigned in onAttach; a host that does not implement the interface makes attach fail.
     */
    public OnNumberInputPageListener listener;

    public CustomSpinner spFlag;

    public EditText etPhoneNumber;

    public TextView tvNext;

    /**
     * Enabled state and colors change together, so the button looks disabled whenever it cannot be
     * pressed.
     */
    public final void setNextButtonEnabled(boolean enabled) {
        if (enabled) {
            tvNext.setEnabled(true);
            tvNext.setBackgroundColor(getResources().getColor(R.color.phone_login_primary_color));
            tvNext.setTextColor(getResources().getColor(R.color.white));
        } else {
            tvNext.setEnabled(false);
            tvNext.setBackgroundColor(getResources().getColor(R.color.phone_login_transparent_primary_color));
            tvNext.setTextColor(getResources().getColor(R.color.black));
        }
    }

    /**
     * Runs only with a listener attached, a valid number and no block. Example: "+44 7700 900123"
     * with countryCode "44" becomes "447700900123" and then "7700900123". The country code is
     * removed only when the string starts with it.
     */
    public void clickNext() {
        if (listener != null && isValidNumber(etPhoneNumber.getText().toString())
                && !isNextBlocked) {
            String phoneNumber = etPhoneNumber.getText().toString();
            String formatNumber = phoneNumber.replaceAll("\\+", "").replaceAll(" ", "");
            // countryCode is removed only as a leading prefix.
            String nationalNumber = formatNumber.startsWith(countryCode)
                    ? formatNumber.substring(countryCode.length()) : formatNumber;
            // e164Number was just refreshed by the isValidNumber call in the condition above, so
            // it matches the current text.
            listener.onNumberSubmitted(countryCode, nationalNumber, e164Number);
        }
    }

    /**
     * Used by onResume once no resend wait remains; the button is enabled only for a number that
     * validates.
     */
    public final void refreshNextButton() {
        tvNext.setText(R.string.done);
        setNextButtonEnabled(isValidNumber(etPhoneNumber.getText().toString()));
    }

    public interface OnNumberInputPageListener {
        void onNumberSubmitted(String countryCode, String localPhoneNumber, String e164Number);
    }

    /**
     * Needs an attached activity; onResume posts this 200 ms after requesting focus, so it runs on
     * a later pass of the main thread.
     */
    public final void showKeyboard() {
        if (getActivity() != null) {
            InputMethodManager imm =
                    (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.showSoftInput(etPhoneNumber, 0);
            }
        }
    }

    /**
     * Static entry point that takes the fragment explicitly.
     */
    public static void showKeyboardFor(PhoneLoginNumberInputFragment fragment) {
        fragment.showKeyboard();
    }

    /**
     * Uses etPhoneNumber's window token, so the view must already be bound.
     */
    public static void hideKeyboardFor(PhoneLoginNumberInputFragment fragment) {
        if (fragment.getActivity() != null) {
            InputMethodManager imm = (InputMethodManager) fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(fragment.etPhoneNumber.getWindowToken(), 0);
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (context instanceof PhoneLoginActivity) {
            phoneLoginActivity = (PhoneLoginActivity) context;
        }
        try {
            // A failed cast is rethrown with a message naming the host context.
            listener = (OnNumberInputPageListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement OnNumberInputPageListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // phoneLoginActivity comes from onAttach and is set only when the host is a
        // PhoneLoginActivity.
        phoneNumberUtil = PhoneNumberUtil.createInstance(phoneLoginActivity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        timber.log.Timber.d("onCreateView", new Object[0]);
        View view = inflater.inflate(R.layout.phone_login_number_input_fragment, container, false);

        // Binding must come before any use of spFlag, etPhoneNumber or tvNext below.
        ButterKnife.bind(this, view);

        countryCodes = getResources().getStringArray(R.array.phone_country_codes);
        spFlag.setAdapter(new CountryAdapter(phoneLoginActivity, countryCodes));

        // Creates the shared helper the first time it is needed.
        if (LocationHelper.instance == null) {
            LocationHelper.instance = new LocationHelper();
        }
        LocationHelper locationHelper = LocationHelper.instance;
        Context activity = getActivity();

        // Country from the most recent last-known location, if location may be used
        String countryCode = null;
        if (locationHelper.isEnabled()) {
            Location location = null;
            if (locationHelper.isEnabled()) {
                LocationManager locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
                if (locationManager != null) {
                    List<String> providers = null;
                    try {
                        // Only enabled providers are asked; a SecurityException leaves providers
                        // null, so location is skipped and the fallbacks below apply.
                        providers = locationManager.getProviders(true);
                    } catch (SecurityException ignored) {
                    }
                    if (providers != null) {
                        List<Location> locations = new ArrayList<>();
                        for (String provider : providers) {
                            Location lastKnown = null;
                            try {
                                lastKnown = locationManager.getLastKnownLocation(provider);
                            } catch (IllegalArgumentException | SecurityException ignored) {
                            }
                            if (lastKnown != null) {
                                locations.add(lastKnown);
                            }
                        }
                        // Chooses the fix with the greatest getTime; starting at -1 lets any
                        // nonnegative time win. With fixes at 1000 and 5000, the 5000 one is
                        // chosen.
                        long latestTime = -1L;
                        for (Location candidate : locations) {
                            if (candidate.getTime() > latestTime) {
                                latestTime = candidate.getTime();
                                location = candidate;
                            }
                        }
                    }
                }
            }
            try {
                if (location != null && Geocoder.isPresent()) {
                    // At most one address is asked for; the first non-null address supplies the
                    // code, which may itself be null.
                    List<Address> addresses = locationHelper.createGeocoder(activity)
                            .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                    if (addresses != null) {
                        for (Address address : addresses) {
                            if (address != null) {
                                countryCode = address.getCountryCode();
                                break;
                            }
                        }
                    }
                }
            } catch (IOException | NullPointerException | NoSuchMethodError | IllegalArgumentException | IllegalStateException ignored) {
            }
        }

        // Fall back to the network country, then to the default locale
        if (TextUtils.isEmpty(countryCode)) {
            String networkCountry = null;
            try {
                TelephonyManager telephonyManager = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
                // On CDMA phones the network ISO is not read and the locale fallback is used.
                if (telephonyManager != null && telephonyManager.getPhoneType() != TelephonyManager.PHONE_TYPE_CDMA) {
                    String networkCountryIso = telephonyManager.getNetworkCountryIso();
                    if (networkCountryIso != null) {
                        // Upper-cased to match the form of geocoder and locale codes, for example
                        // "gb" becomes "GB".
                        networkCountry = networkCountryIso.toUpperCase(Locale.US);
                    }
                }
            } catch (Exception ignored) {
            }
            countryCode = networkCountry;
            if (TextUtils.isEmpty(countryCode)) {
                countryCode = Locale.getDefault().getCountry();
            }
        }
        timber.log.Timber.d("getCountry - country: " + countryCode, new Object[0]);
        // Keeps the equals call in the loop below from throwing.
        if (countryCode == null) {
            countryCode = "";
        }

        String debugLog = "autoDetectCountryCode(), locale = " + countryCode;
        timber.log.Timber.d(debugLog, new Object[0]);

        // The first matching entry is selected; with no match the spinner keeps its default item.
        for (int i = 0; i < countryCodes.length; i++) {
            if (countryCode.equals(countryCodes[i].split(":")[1])) {
                spFlag.setSelection(i);
                break;
            }
        }

        spFlag.setOnItemSelectedListener(new CountryCodeSelectionListener(this));
        spFlag.setSpinnerEventsListener(new SpinnerStateListener(this));

        etPhoneNumber.addTextChangedListener(new PhoneNumberTextWatcher(this));

        // IME Next is always consumed, but clickNext runs only while the button is enabled.
        etPhoneNumber.setOnEditorActionListener((v, actionId, event) -> {
            boolean intercept = false;
            if (actionId == EditorInfo.IME_ACTION_NEXT) {
                if (tvNext.isEnabled()) {
                    this.clickNext();
                }
                intercept = true;
            }
            return intercept;
        });
        return view;
    }

    @Override
    public void onDestroy() {
        // Stops the resend countdown from ticking after the fragment is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // etPhoneNumber is null until onCreateView has bound it.
        if (etPhoneNumber != null) {
            etPhoneNumber.requestFocus();
            etPhoneNumber.postDelayed(this::showKeyboard, 200);
            if (!TextUtils.isEmpty(etPhoneNumber.getText())) {
                // With 30000 ms left, the button is disabled and a timer ticks once per second for
                // 30 seconds. Empty text leaves the button as it is.
                long millisInFuture = phoneLoginActivity.getResendRemainingMillis();
                if (millisInFuture > 0) {
                    tvNext.setEnabled(false);
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                    }
                    countDownTimer = new ResendCodeTimer(this, millisInFuture, 1000).start();
                } else {
                    refreshNextButton();
                }
            }
        }
    }

    /**
     * Input shorter than five characters always returns false; it is parsed as a dialing code, for
     * example "1" gives region "US" and selects that entry. Longer input is parsed as a full
     * number. Empty or non-numeric short input throws NumberFormatException and returns false.
     */
    public final boolean isValidNumber(String number) {
        boolean result = false;
        try {
            timber.log.Timber.d("input: " + number, new Object[0]);
            if (number.length() < 5) {
                utilCountryCode = phoneNumberUtil.getRegionCodeForCountryCode(Integer.parseInt(number));
                String log = "utilCountryCode: " + utilCountryCode;
                timber.log.Timber.d(log, new Object[0]);

                int index = findCountryIndex(utilCountryCode);
                if (index != -1) {
                    spFlag.setSelection(index);
                }
            } else {
                // With utilCountryCode still null, only input that starts with "+" parses; other
                // input throws NumberParseException and returns false.
                parsedNumber = phoneNumberUtil.parse(number, utilCountryCode);

                result = phoneNumberUtil.isValidNumber(parsedNumber);

                // Formatted even when result is false, so e164Number can hold an invalid number.
                e164Number = phoneNumberUtil.format(parsedNumber, PhoneNumberUtil.PhoneNumberFormat.E164);
                String log = "country code: " + parsedNumber.getCountryCode()
                        + ", national code: " + parsedNumber.getNationalNumber()
                        + ", e164: " + e164Number
                        + ", isValid: " + result;
                timber.log.Timber.d(log, new Object[0]);
            }
        } catch (NumberFormatException ex) {
            timber.log.Timber.d(ex, "NumberFormatException - ex: ", new Object[0]);
            return false;
        } catch (NumberParseException ex) {
            timber.log.Timber.d(ex, "NumberParseException - ex: ", new Object[0]);
            return false;
        }
        return result;
    }

    /**
     * Strips plus signs and blanks from ccode, then finds its index in countryCodes.
     *
     * @param ccode the country code to look up
     * @return the matching index, or -1 if none matches
     */
    public final int findCountryIndex(String ccode) {
        ccode = ccode.replaceAll("\\+", "").replaceAll(" ", "");
        for (int i = 0; i < countryCodes.length; i++) {
            if (ccode.equals(countryCodes[i].split(":")[1])) {
                return i;
            }
        }
        return -1;
    }
}
