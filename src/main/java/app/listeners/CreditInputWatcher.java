/*
 * Keeps the upload screen's credit field a plain number and recomputes the estimated income after
 * every edit. The parsed value, with 0 raised to 1, is stored in the activity's creditMultiplier.
 */
package app.listeners;

import android.text.Editable;
import android.text.TextWatcher;

import quarador.android.a883.R;

import mobi.quarador.music.standard.NotzzUploadActivity;

public class CreditInputWatcher implements TextWatcher {

    public final NotzzUploadActivity activity;

    public CreditInputWatcher(NotzzUploadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // reset an empty or single non-digit input to 0 and strip a leading zero
        if (activity.etInputCredit.getText().toString().matches("[^0-9]") ||
                activity.etInputCredit.getText().toString().length() == 0) {
            // Setting the text fires this watcher again. The second pass sees "0", which matches
            // neither branch, so it goes on to the income update.
            activity.etInputCredit.setText("0");
            activity.etInputCredit.setSelection(activity.etInputCredit.getText().length());
        } else if (activity.etInputCredit.getText().toString().startsWith("0") &&
                activity.etInputCredit.getText().toString().length() > 1) {
            // Only one leading zero is removed per pass, but setText re-enters the watcher, so
            // "007" becomes "07" and then "7".
            activity.etInputCredit.setText(activity.etInputCredit.getText().toString().substring(1));
            activity.etInputCredit.setSelection(activity.etInputCredit.getText().length());
        }

        // change the estimated income
        activity.creditMultiplier = Integer.parseInt(activity.etInputCredit.getText().toString());
        if (activity.creditMultiplier == 0) {
            // An entry of 0 still counts as 1, so input 0 shows 148 and input 3 shows 3 × 148 =
            // 444 in the starMake format.
            activity.creditMultiplier = 1;
        }
        activity.tvShowStar.setText(String.format(activity.getString(R.string.starMake), activity.creditMultiplier * 148));
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
