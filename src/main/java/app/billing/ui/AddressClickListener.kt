/*
 * Handles taps on the two buttons of the delivery address form, chosen by the mode passed in: mode
 * 0 forwards a retry to the fragment's callback, and mode 1 validates the form and submits it.
 * Submission reads every field and spinner straight from RedeemAddressFragment. It relies on that
 * fragment's validate helpers both to show or hide error views and to report an error by returning
 * true. A RedemptionDelivery is built and handed to onPurchaseResult only when every check passes
 * and a callback is set.
 */
package app.billing.ui

import android.view.View

import app.analytics.CommonHelper

import quarador.android.a883.R

import mobi.quarador.music.standard.redemption.RedemptionActivity

/**
 * Any mode other than 0 or 1 makes a tap do nothing.
 */
class AddressClickListener(private val mode: Int, private val fragment: RedeemAddressFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        when (this.mode) {
            0 -> fragment.callback?.onRetry()

            1 -> {
                // A form with every text field blank and every spinner on position 0 is treated as
                // skipping delivery. Instead of validating, it shows a two-button dialog, and
                // ConfirmTapListener handles what the user picks.
                if (fragment.validateAllEmpty()) {
                    CommonHelper.showTitledTwoButtonDialog(fragment.activity,
                            null,
                            fragment.getString(R.string.RedeemSkipDelivery),
                            fragment.getString(R.string.RedeemSkipDeliveryBack),
                            fragment.getString(R.string.ok),
                            ConfirmTapListener(fragment)).show()
                } else {
                    // Every check below still runs, because the validate call sits to the left of
                    // &&, so each faulty field gets its error shown. isValid only stops later
                    // fields from scrolling, so the view moves to the first error. For example,
                    // with name and phone both blank, both errors appear but only the name scroll
                    // happens.
                    var isValid = true
                    if (fragment.validateRequired(fragment.nameErrorView, fragment.nameEdit)) {
                        // The scroll target is the view just above the failing field, so
                        // scrollToError brings that field to the top of the scroll view.
                        fragment.scrollToError(fragment.deliveryNoteView, fragment.nameEdit)
                        isValid = false
                    }
                    if (fragment.validateEmail(fragment.emailEdit) && isValid) {
                        fragment.scrollToError(fragment.nameErrorView, fragment.emailEdit)
                        isValid = false
                    }
                    if (fragment.validateRequired(fragment.phoneErrorView, fragment.phoneEdit) && isValid) {
                        fragment.scrollToError(fragment.emailErrorView, fragment.phoneEdit)
                        isValid = false
                    }
                    if (fragment.validateSpinner(fragment.provinceSpinner) && isValid) {
                        // Spinner errors have no text field to focus, so the keyboard is hidden
                        // and null is passed as the focus target.
                        fragment.hideSoftKeyboard()
                        fragment.scrollToError(fragment.phoneErrorView, null)
                        isValid = false
                    }
                    if (fragment.validateSpinner(fragment.citySpinner) && isValid) {
                        fragment.hideSoftKeyboard()
                        fragment.scrollToError(fragment.provinceErrorView, null)
                        isValid = false
                    }
                    if (fragment.validateSpinner(fragment.districtSpinner) && isValid) {
                        fragment.hideSoftKeyboard()
                        fragment.scrollToError(fragment.cityErrorView, null)
                        isValid = false
                    }
                    if (fragment.validateSpinner(fragment.subDistrictSpinner) && isValid) {
                        fragment.hideSoftKeyboard()
                        fragment.scrollToError(fragment.districtErrorView, null)
                        isValid = false
                    }
                    if (fragment.validateRequired(fragment.addressErrorView, fragment.addressEdit) && isValid) {
                        fragment.scrollToError(fragment.subDistrictErrorView, fragment.addressEdit)
                        isValid = false
                    }
                    // Nothing is sent when the callback is null, even if the form is valid.
                    if (isValid && fragment.callback != null) {
                        val nameStr = fragment.nameEdit.text.toString().trim()
                        val emailStr = fragment.emailEdit.text.toString().trim()
                        val phoneStr = fragment.phoneEdit.text.toString().trim()
                        val provinceStr = fragment.selectedProvince1
                        val cityStr = fragment.selectedCity1
                        val districtIndex = fragment.districtSpinner.selectedItemPosition
                        // Position 0 is the placeholder row, so it gives null, as does any
                        // position past the list. Province and city follow the same rule through
                        // selectedProvince1 and selectedCity1.
                        val districtStr = if (districtIndex > 0 && districtIndex < fragment.districts.size) {
                            fragment.districts[districtIndex]
                        } else {
                            null
                        }
                        val subDistrictIndex = fragment.subDistrictSpinner.selectedItemPosition
                        val subDistrictStr = if (subDistrictIndex > 0 && subDistrictIndex < fragment.subDistricts.size) {
                            fragment.subDistricts[subDistrictIndex]
                        } else {
                            null
                        }
                        val address = fragment.addressEdit.text.toString().trim()
                        // The postal code comes from the read-only view that showPostalCode fills,
                        // not from typed input, and it may be empty.
                        val postal = fragment.postalView.text.toString().trim()
                        fragment.callback!!.onPurchaseResult(RedemptionActivity.RedemptionDelivery(nameStr,
                                emailStr,
                                phoneStr,
                                provinceStr,
                                cityStr,
                                districtStr,
                                subDistrictStr,
                                address,
                                postal))
                    }
                }
            }
        }
    }
}
