package app.billing.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import java.util.Collection;

import kotlin.jvm.internal.Intrinsics;
import timber.log.Timber;

/**
 * Reacts to a province pick by clearing district, city, sub-district and postal data, then filling
 * the city spinner from the province's city list.
 */
public final class ProvinceSelectedListener implements AdapterView.OnItemSelectedListener {
    public final RedeemAddressFragment host;

    public ProvinceSelectedListener(RedeemAddressFragment host) {
        this.host = host;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        Timber.d("setProvinceSelectedListener - position: " + i + ", before selected: " + this.host.selectedProvince, new Object[0]);
        // A province list of one or fewer entries holds at most the placeholder row, so there is
        // nothing to react to.
        if (i >= 0 && this.host.provinces.size() > 1) {
            // Position 0 is the placeholder row; choosing it clears the province and every level
            // below it.
            if (i == 0) {
                this.clearSelections();
                this.host.selectedProvince = "";
                host.resetSpinner(host.cities, host.cityAdapter, host.citySpinner);
            } else if (i < this.host.provinces.size()) {
                String pro = this.host.provinces.get(i);
                // Reselecting the current province does nothing, so dependent choices already made
                // are kept.
                if (!(TextUtils.isEmpty(pro) || Intrinsics.areEqual(this.host.selectedProvince, pro))) {
                    this.host.setFieldError(false, this.host.provinceErrorView, this.host.provinceLayout);
                    this.clearSelections();
                    Collection<String> citiesToPopulate = this.host.citiesByProvince.get(pro);
                    // The province is recorded only when it has cities; otherwise selectedProvince
                    // keeps its old value while the lower levels stay cleared.
                    if (citiesToPopulate != null && !citiesToPopulate.isEmpty()) {
                        this.host.selectedProvince = pro;
                        host.populateSpinner(citiesToPopulate, host.cities, host.cityAdapter, host.citySpinner);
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
        RedeemAddressFragment fragment = this.host;
        fragment.selectedDistrict = "";
        fragment.selectedCity = "";
        RedeemAddressFragment.getPostalView(this.host).setText("");
        host.resetSpinner(host.subDistricts, host.subDistrictAdapter, RedeemAddressFragment.getSubDistrictSpinner(this.host));
        host.resetSpinner(host.districts, host.districtAdapter, RedeemAddressFragment.getDistrictSpinner(this.host));
    }
}
