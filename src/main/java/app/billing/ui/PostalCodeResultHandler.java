/*
 * Kotlin five-argument function that handles the postal-code reply to the request made by
 * DistrictSelectedListener. On success it copies the returned map into the fragment's
 * postal-codes-by-sub-district map and shows the code for the sub-district currently selected in
 * the spinner. On failure it shows a short error toast. It touches no progress bar.
 */
package app.billing.ui;

import android.widget.Toast;

import app.analytics.CommonHelper;

import quarador.android.a883.R;

import java.util.LinkedHashMap;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function5;
import kotlin.jvm.internal.Lambda;

public final class PostalCodeResultHandler extends Lambda<Unit>
    implements Function5<Boolean, LinkedHashMap<String, List<String>>, Integer, Integer, String, Unit> {

  public final RedeemAddressFragment fragment;

  public PostalCodeResultHandler(RedeemAddressFragment fragment) {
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

    if (result) {
      RedeemAddressFragment addressFragment = this.fragment;
      addressFragment.copyMap(data, addressFragment.getPostalCodesBySubDistrict());

      addressFragment = this.fragment;
      // Index 0, or an index at or beyond the list size, passes null to showPostalCode. For
      // example, with four sub-districts and index 2 selected, it passes getSubDistricts().get(2).
      int subDistrictIndex = addressFragment.subDistrictSpinner.getSelectedItemPosition();
      addressFragment.showPostalCode(subDistrictIndex > 0 && subDistrictIndex < addressFragment.getSubDistricts().size()
              ? addressFragment.getSubDistricts().get(subDistrictIndex) : null);

    } else {
      CommonHelper.makeToastFromResource(this.fragment.getContext(), R.string.Oops, Toast.LENGTH_SHORT).show();
    }
    return Unit.INSTANCE;
  }
}
