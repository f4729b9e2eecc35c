/*
 * Spinner listener for the district choice in the address form. Index 0 clears the postal code,
 * the selected district and the sub-district spinner. A different non-empty district clears the
 * district error and the postal code, fills the sub-district spinner from the list cached by
 * DistrictListResultHandler, and then requests postal data for the province, city and district.
 * PostalCodeResultHandler handles that reply.
 */
package app.billing.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import app.api.ServiceManager;

import java.util.Collection;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class DistrictSelectedListener
   implements AdapterView.OnItemSelectedListener {

   public final RedeemAddressFragment fragment;

   public DistrictSelectedListener(RedeemAddressFragment fragment) {
     this.fragment = fragment;
   }

   @Override
   public void onItemSelected(AdapterView<?> adapterView,
       View view, int position, long id) {

     String logMessage = "setDistrictSelectedListener - position: " + position
         + ", before selected: " + this.fragment.getSelectedDistrict();
     timber.log.Timber.d(logMessage, new Object[0]);

     // Events are ignored unless the province, city and district lists each have more than one
     // entry.
     if (position >= 0
          && this.fragment.getProvinces().size() > 1
          && this.fragment.getCities().size() > 1
          && this.fragment.getDistricts().size() > 1) {
       if (position == 0) {
         // Index 0 clears only the district level and below. The city choice is left untouched.
         this.fragment.postalView.setText("");
         RedeemAddressFragment addressFragment = this.fragment;
         addressFragment.setSelectedDistrict("");
         addressFragment.resetSpinner(addressFragment.getSubDistricts(), addressFragment.getSubDistrictAdapter(),
                 addressFragment.subDistrictSpinner);

       } else if (position < this.fragment.getDistricts().size()) {
         String districtName = (String) this.fragment.getDistricts().get(position);
         // Picking the district that is already selected does nothing and sends no postal request.
         if (!TextUtils.isEmpty(districtName) && !Intrinsics.areEqual(this.fragment.getSelectedDistrict(), districtName)) {
           RedeemAddressFragment addressFragment = this.fragment;
           addressFragment.setFieldError(false, addressFragment.districtErrorView,
                   addressFragment.districtLayout);

           // The postal field is cleared before new data arrives, so the code for the previous
           // district is never shown for the new one.
           this.fragment.postalView.setText("");

           // The lookup uses the district name in the map DistrictListResultHandler filled. If the
           // entry is missing or empty, the selected district is not updated and the sub-district
           // spinner keeps its old contents, but the postal request below still runs.
           Collection<String> subDistrictNames = (List<String>) this.fragment.getDistrictsByCity().get(districtName);
           if (subDistrictNames != null && !subDistrictNames.isEmpty()) {
             addressFragment = this.fragment;
             addressFragment.setSelectedDistrict(districtName);
             addressFragment.populateSpinner(subDistrictNames, addressFragment.getSubDistricts(),
                     addressFragment.getSubDistrictAdapter(), addressFragment.subDistrictSpinner);
           }

           addressFragment = this.fragment;
           String provinceName = addressFragment.getSelectedProvince1();
           String cityName = addressFragment.getSelectedCity1();

           String message = "callApiGetPostal - provinceName: "
           + provinceName + ", cityName: " + cityName
           + ", district: " + districtName;

           timber.log.Timber.d(message, new Object[0]);
           // If the fragment returns an empty province or city, no postal request is made.
           if (!TextUtils.isEmpty(provinceName)
                && !TextUtils.isEmpty(cityName)
                && !TextUtils.isEmpty(districtName)) {
             // No progress bar is shown for this request, and PostalCodeResultHandler hides none.
             PostalCodeResultHandler handler = new PostalCodeResultHandler(addressFragment);

             ServiceManager.getInstance().getMembershipService().requestAddressData(provinceName, cityName,
                     districtName, new LogisticsAreasCallback(handler)
             );
           }
         }
       }
     }

   }

   /**
    * A "nothing selected" event changes no state.
    */
   @Override
   public void onNothingSelected(AdapterView<?> adapterView) {
   }
}
