/*
 * Fills in the postal code on the host fragment when a sub-district is picked from its spinner,
 * and clears the code when the first position is chosen.
 */
package app.billing.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import timber.log.Timber;

public final class SubDistrictSelectedListener  implements AdapterView.OnItemSelectedListener {
    public final RedeemAddressFragment host;

    public SubDistrictSelectedListener(RedeemAddressFragment host) {
        this.host = host;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long j) {
        Timber.d("setSubDistrictSelectedListener - position: " + i, new Object[0]);
        // Acts only once the province, city and district lists each hold more than one entry.
        if (i >= 0 && this.host.getProvinces().size() > 1 && this.host.getCities().size() > 1 && this.host.getDistricts().size() > 1) {
            if (i == 0) {
                this.host.postalView.setText("");
                return;
            }
            String sub = this.host.getSubDistricts().get(i);
            // An empty name leaves both the field error and the postal code unchanged.
            if (!TextUtils.isEmpty(sub)) {
                this.host.setFieldError(false, this.host.subDistrictErrorView, this.host.subDistrictLayout);
                this.host.showPostalCode(sub);
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }

}
