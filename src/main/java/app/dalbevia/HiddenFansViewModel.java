/*
 * Keeps the hidden fan ids as a LiveData set and mirrors them into default shared preferences
 * under "hideFans" as JSON. The constructor reads that JSON through HiddenFansTypeToken and falls
 * back to an empty set, so the value is non-null from then on. addFan and removeFan change that
 * same set in place, then hand it to saveHiddenFans, which posts it and writes it back.
 */
package app.dalbevia;

import android.app.Application;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.google.gson.Gson;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

public final class HiddenFansViewModel extends AndroidViewModel {

    public final MutableLiveData<Set<Long>> hiddenFans = new MutableLiveData<>();

    public HiddenFansViewModel(Application application) {
        super(application);
        String json = PreferenceManager.getDefaultSharedPreferences(application).getString("hideFans", null);
        if (!TextUtils.isEmpty(json)) {
            hiddenFans.setValue(new Gson().fromJson(json, new HiddenFansTypeToken().getType()));
        }

        // Covers both a missing key and JSON that Gson parses to null, such as the text null.
        if (hiddenFans.getValue() == null) {
            hiddenFans.setValue(new HashSet<Long>());
        }
    }

    public final MutableLiveData<Set<Long>> getHiddenFans() {
        return hiddenFans;
    }

    public final Set<Long> getHiddenFanIds() {
        return Objects.requireNonNull(hiddenFans.getValue());
    }

    public final void addFan(long fanId) {
        // Ids of zero or below are ignored, so addFan(0) neither changes nor writes anything.
        if (fanId <= 0L) {
            return;
        }

        Set<Long> currentHiddenFans = getHiddenFanIds();
        if (currentHiddenFans == null) {
            currentHiddenFans = new HashSet<>();
        }

        // Adding an id that is already present leaves the set unchanged, but the set is still
        // posted and saved.
        currentHiddenFans.add(fanId);
        saveHiddenFans(currentHiddenFans);
    }

    public final void removeFan(long fanId) {

        if (fanId <= 0L) {
            return;
        }

        Set<Long> currentHiddenFans = getHiddenFanIds();
        if (currentHiddenFans != null) {
            currentHiddenFans.remove(fanId);
            saveHiddenFans(currentHiddenFans);
        }

    }

    public final void saveHiddenFans(Set<Long> fans) {
        if (fans == null) {
            return;
        }
        // postValue lets this run off the main thread, and apply() queues the preference write
        // without waiting for it.
        hiddenFans.postValue(fans);
        PreferenceManager.getDefaultSharedPreferences(getApplication()).edit().putString("hideFans", new Gson().toJson(fans)).apply();
    }

}
