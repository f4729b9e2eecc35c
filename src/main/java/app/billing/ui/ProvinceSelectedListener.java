/*
 * Keeps the host fragment's city, district, sub-district and postal-code fields consistent with
 * the province spinner. Position 0 clears the province and everything below it. Any other position
 * loads that province's cities and resets the lower levels.
 */
package app.billing.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import java.util.Collection;

import kotlin.jvm.internal.Intrinsics;
import timber.log.Timber;

public final class ProvinceSelectedListener implements AdapterView.OnItemSelectedListener {
    public final RedeemAddressFragment host;

    public ProvinceSelectedListener(RedeemAddressFragment host) {
        this.host = host;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        Timber.d("setProvinceSelectedListener - position: " + i + ", before selected: " + this.host.getSelectedProvince(), new Object[0]);
        // Selections are ignored until the province list holds more than one entry.
        if (i >= 0 && this.host.getProvinces().size() > 1) {
            if (i == 0) {
                this.clearSelections();
                this.host.setSelectedProvince("");
                host.resetSpinner(host.getCities(), host.getCityAdapter(), host.citySpinner);
            } else if (i < this.host.getProvinces().size()) {
                String pro = this.host.getProvinces().get(i);
                // Picking the province that is already selected is ignored, so choosing it again
                // keeps the chosen city and district.
                if (!(TextUtils.isEmpty(pro) || Intrinsics.areEqual(this.host.getSelectedProvince(), pro))) {
                    this.host.setFieldError(false, this.host.provinceErrorView, this.host.provinceLayout);
                    this.clearSelections();
                    Collection<String> citiesToPopulate = this.host.getCitiesByProvince().get(pro);
                    // The province is recorded only when the map gives it at least one city.
                    // Otherwise the lower levels stay cleared.
                    if (citiesToPopulate != null && !citiesToPopulate.isEmpty()) {
                        this.host.setSelectedProvince(pro);
                        host.populateSpinner(citiesToPopulate, host.getCities(), host.getCityAdapter(), host.citySpinner);
                    }
                }

            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }

    // Clears everything that depends on the selected province.
    public final void clearSelections() {
        // The city spinner is not reset here, because each caller either resets or refills it
        // itself.
        RedeemAddressFragment fragment = this.host;
        fragment.setSelectedDistrict("");
        fragment.setSelectedCity("");
        this.host.postalView.setText("");
        host.resetSpinner(host.getSubDistricts(), host.getSubDistrictAdapter(), this.host.subDistrictSpinner);
        host.resetSpinner(host.getDistricts(), host.getDistrictAdapter(), this.host.districtSpinner);
    }
}
