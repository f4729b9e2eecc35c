/*
 * Spinner listener that reacts when the user picks a city in the address form. Index 0 is treated
 * as "no city": it clears the city and every level below it. Picking a different non-empty city
 * clears the city error and the lower levels, then records the city. If a province is also
 * selected, it requests district data, and DistrictListResultHandler fills the district spinner
 * when the reply arrives.
 */
package app.billing.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import app.api.ServiceManager;

import kotlin.jvm.internal.Intrinsics;

public final class CitySelectedListener implements AdapterView.OnItemSelectedListener {

  public final RedeemAddressFragment fragment;

  public CitySelectedListener(RedeemAddressFragment fragment) {
    this.fragment = fragment;
  }

  // Clears the chosen district, the postal code and the sub-district choices.
  public final void resetSubDistrict() {
    // Clearing the district and the postal code together keeps the postal field from showing a
    // value for a district that is no longer chosen.
    this.fragment.setSelectedDistrict("");
    this.fragment.postalView.setText("");
    RedeemAddressFragment addressFragment = this.fragment;
    addressFragment.resetSpinner(addressFragment.getSubDistricts(), addressFragment.getSubDistrictAdapter(),
            addressFragment.subDistrictSpinner);
  }

  @Override
  public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {

    timber.log.Timber.d("setCitySelectedListener - position: " + position
       + ", before selected: " + this.fragment.getSelectedCity(), new Object[0]);

    // Selections are ignored unless both the province and city lists have more than one entry, so
    // a list holding only its first item triggers no reset or request.
    if (position >= 0
         && this.fragment.getProvinces().size() > 1
         && this.fragment.getCities().size() > 1) {

      RedeemAddressFragment addressFragment;
      // Index 0 resets in the order sub-district, then city, then district, leaving everything
      // below the province empty.
      if (position == 0) {
        this.resetSubDistrict();
        addressFragment = this.fragment;
        addressFragment.setSelectedCity("");
        addressFragment.resetSpinner(addressFragment.getDistricts(), addressFragment.getDistrictAdapter(),
                addressFragment.districtSpinner);
      } else if (position < this.fragment.getCities().size()) {
        String cityName = (String) this.fragment.getCities().get(position);
        // Re-selecting the current city does nothing, so its districts are not reset and no
        // duplicate request is sent. Intrinsics.areEqual compares the two values without failing
        // on null.
        if (!TextUtils.isEmpty(cityName)
            && !Intrinsics.areEqual(this.fragment.getSelectedCity(), cityName)) {

          addressFragment = this.fragment;
          addressFragment.setFieldError(false, addressFragment.cityErrorView, addressFragment.cityLayout);
          // Lower levels are cleared before the new city is stored, so no district or sub-district
          // from the previous city survives.
          this.resetSubDistrict();
          addressFragment = this.fragment;
          addressFragment.setSelectedCity(cityName);
          addressFragment.resetSpinner(addressFragment.getDistricts(), addressFragment.getDistrictAdapter(),
                  addressFragment.districtSpinner);

          addressFragment = this.fragment;
          String provinceName = addressFragment.getSelectedProvince1();
          timber.log.Timber.d("callApiGetDistricts - provinceName: "
             + provinceName + ", cityName: " + cityName, new Object[0]);

          // The city is already known to be non-empty, so in practice this check only blocks the
          // request when no province is selected.
          if (!TextUtils.isEmpty(provinceName)
            && !TextUtils.isEmpty(cityName)) {

            // The district progress bar shown here is hidden by DistrictListResultHandler on
            // either outcome.
            addressFragment.districtProgress.setVisibility(View.VISIBLE);
            DistrictListResultHandler handler = new DistrictListResultHandler(addressFragment);

            // The district argument is null here. DistrictSelectedListener makes the same call
            // with a district name to fetch postal data.
            ServiceManager.getInstance().getMembershipService()
                .requestAddressData(provinceName, cityName, null, new LogisticsAreasCallback(handler));
          }
        }
      }
    }
  }

  /**
   * A "nothing selected" event leaves the city and all lower levels as they are.
   */
  @Override
  public void onNothingSelected(AdapterView<?> adapterView) {
  }

}
