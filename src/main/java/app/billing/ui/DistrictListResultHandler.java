/*
 * Kotlin five-argument function that handles the district-level reply to the request made by
 * CitySelectedListener. It hides the district progress bar on both outcomes. On success it copies
 * the returned map into the fragment's districts-by-city map and fills the district spinner with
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

public final class DistrictListResultHandler extends Lambda<Unit>
    implements Function5<Boolean, LinkedHashMap<String, List<String>>, Integer, Integer, String, Unit> {

  public final RedeemAddressFragment fragment;

  public DistrictListResultHandler(RedeemAddressFragment fragment) {
    // The arity is 5, matching the Function5 argument count.
    super(5);
    this.fragment = fragment;
  }

  @Override
  public Unit invoke(Boolean result,
                     LinkedHashMap<String, List<String>> data, Integer httpStatusCode, Integer errorCode,
                     String errorMessage) {

    timber.log.Timber.d("callApiGetDistricts - result: " + result + ", httpStatusCode: "
            + httpStatusCode + ", errorCode: " + errorCode + ", errorMessage: "
            + errorMessage + ", \n " + data, new Object[0]);

    ProgressBar districtProgress = this.fragment.districtProgress;
    districtProgress.setVisibility(View.GONE);
    if (result) {
      RedeemAddressFragment addressFragment = this.fragment;
      // The keys in this map are district names, and each value is a list that
      // DistrictSelectedListener looks up by district name to fill the sub-district spinner.
      addressFragment.copyMap(data,
              addressFragment.getDistrictsByCity());

      // Insertion order of the LinkedHashMap keys sets the order of districts in the spinner.
      Set<String> keySet = data.keySet();
      ArrayList<String> districts = addressFragment.getDistricts();
      ArrayAdapter<String> districtAdapter = addressFragment.getDistrictAdapter();
      CustomSpinner districtSpinner = addressFragment.districtSpinner;
      addressFragment.populateSpinner(keySet, districts, districtAdapter, districtSpinner);
    } else {
      CommonHelper.makeToastFromResource(this.fragment.getContext(), R.string.Oops, Toast.LENGTH_SHORT).show();
    }
    return Unit.INSTANCE;
  }
}
