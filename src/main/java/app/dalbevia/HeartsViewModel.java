/*
 * Stores a hearts balance as a decimal string under the "Hearts" key of the default
 * SharedPreferences and exposes it truncated to a whole number. The constructor loads the stored
 * value into the hearts LiveData. setHearts writes a new value and posts its truncated form, while
 * getHeartsAsBigDecimal and getHeartsValue read the preferences directly rather than the LiveData.
 */
package app.dalbevia;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import androidx.lifecycle.LiveData;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import java.math.BigDecimal;

public class HeartsViewModel extends AndroidViewModel {
    public MutableLiveData<String> hearts;
    public Context context;

    public HeartsViewModel(Application application) {
        super(application);

        context = application.getApplicationContext();

        // Fields start null, so this branch always runs and the LiveData is created and loaded
        // once per instance.
        if(hearts == null) {
            hearts = new MutableLiveData<>();

            // load from SharedPreferences

            loadHearts();
        }
    }

    /**
     * Negative values are ignored. The full value is stored and the truncated one published: 12.9
     * is saved as "12.9" and posted as "12". Double.toString may give exponent form such as
     * "1.0E7", which BigDecimal parses, posting "10000000".
     */
    public void setHearts(double heartsValue) {
        if(heartsValue >= 0) {
            SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor prefsEditor = sharedPrefs.edit();

            prefsEditor.putString("Hearts", Double.toString(heartsValue)).commit(); // commit() writes synchronously

            hearts.postValue(new BigDecimal(Double.toString(heartsValue)).setScale(0, BigDecimal.ROUND_DOWN).toString());
        }
    }

    public LiveData<String> getHearts() {
        return hearts;
    }

    /**
     * Keeps the fraction, e.g. "12.9" gives 12.9; a missing key reads as 0.
     */
    public BigDecimal getHeartsAsBigDecimal() {
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);

        String sPref = sharedPrefs.getString("Hearts","0");

        return new BigDecimal(sPref);
    }

    public String getHeartsValue() {
        String sPref = null;
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);

        sPref = sharedPrefs.getString("Hearts","0");

        // ROUND_DOWN truncates toward zero, so "12.9" becomes "12".
        return new BigDecimal(sPref).setScale(0, BigDecimal.ROUND_DOWN).toString();
    }

    private void loadHearts() {
        String sPref = null;
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);

        sPref = sharedPrefs.getString("Hearts","0");

        // Uses setValue rather than postValue, the call that setHearts uses to publish.
        hearts.setValue(new BigDecimal(sPref).setScale(0, BigDecimal.ROUND_DOWN).toString());
    }

}
