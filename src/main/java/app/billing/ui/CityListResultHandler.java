/*
 * Kotlin five-argument function that handles the reply to the province-level address request for
 * RedeemAddressFragment. It hides the province progress bar on both outcomes. On success it copies
 * the returned map into the fragment's cities-by-province map and fills the province spinner with
 * the map's keys. On failure it shows a short error toast.
 */
package app.billing.ui;

import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ProgressBar;
import android.widget.Toast;

import app.analytics.CommonHelper;

import quarador.android.a883.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

import kotlin.Unit;
import kotlin.jvm.functions.Function5;
import kotlin.jvm.internal.Lambda;

import mobi.quarador.music.standard.util.extendobject.CustomSpinner;

public final class CityListResultHandler extends Lambda<Unit>
    implements Function5<Boolean, LinkedHashMap<String, List<String>>, Integer, Integer, String, Unit> {

  public final RedeemAddressFragment fragment;

  public CityListResultHandler(RedeemAddressFragment fragment) {
    // The arity is 5, matching the Function5 argument count.
    super(5);
    this.fragment = fragment;
  }

  @Override
  public Unit invoke(Boolean result,
    LinkedHashMap<String, List<String>> data, Integer httpStatusCode, Integer errorCode,
    String errorMessage) {

    timber.log.Timber.d("callApiGetCities - result: " + result + ", httpStatusCode: "
            + httpStatusCode + ", errorCode: " + errorCode + ", errorMessage: "
            + errorMessage + ", \n " + data, new Object[0]);

    ProgressBar provinceProgress = this.fragment.provinceProgress;
    // The progress bar is hidden before branching, so it disappears whether the request succeeded
    // or failed.
    provinceProgress.setVisibility(View.GONE);
    if (result) {
      RedeemAddressFragment addressFragment = this.fragment;
      addressFragment.copyMap(data, addressFragment.getCitiesByProvince());
      // A LinkedHashMap key set iterates in insertion order, so the spinner lists provinces in the
      // order the reply supplied them.
      Set<String> keys = data.keySet();
      ArrayList<String> provinces = addressFragment.getProvinces();
      ArrayAdapter<String> provinceAdapter = addressFragment.getProvinceAdapter();
      CustomSpinner provinceSpinner = addressFragment.provinceSpinner;
      addressFragment.populateSpinner(keys, provinces, provinceAdapter, provinceSpinner);
    } else {
      CommonHelper.makeToastFromResource(this.fragment.getContext(), R.string.Oops, Toast.LENGTH_SHORT).show();
    }
    return Unit.INSTANCE;
  }

}
