/*
 * Shows the delivery address form for a redemption and keeps the state that AddressClickListener
 * and the spinner listeners read and change. onCreateView binds every view. onViewCreated then
 * sets the error texts and wires the focus and spinner listeners, and if no provinces are held yet
 * it locks the four cascading spinners and requests the area list. Each spinner shows an
 * ArrayAdapter built over one of the list fields, so populateSpinner and resetSpinner change that
 * list in place and then notify the adapter. The validate helpers show or hide a field's error
 * view, set a red or gray border, and return true when the field has an error.
 */
package app.billing.ui

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.Spinner
import android.widget.TextView

import androidx.fragment.app.Fragment

import app.api.ServiceManager
import app.boost.text.EmailTransformationMethod

import quarador.android.a883.R

import mobi.quarador.music.standard.application.SysApplication
import mobi.quarador.music.standard.util.extendobject.CustomSpinner


/**
 * Listens for focus changes on its own text fields, so each one is checked when the user leaves
 * it.
 */
class RedeemAddressFragment : Fragment(), View.OnFocusChangeListener {
    lateinit var scrollView: ScrollView
    lateinit var deliveryNoteView: TextView
    lateinit var nameEdit: EditText
    lateinit var emailEdit: EditText
    lateinit var phoneEdit: EditText
    lateinit var addressEdit: EditText
    lateinit var postalView: TextView

    lateinit var nameErrorView: TextView
    lateinit var emailErrorView: TextView
    lateinit var phoneErrorView: TextView
    lateinit var addressErrorView: TextView

    lateinit var provinceLayout: RelativeLayout
    lateinit var cityLayout: RelativeLayout
    lateinit var districtLayout: RelativeLayout
    lateinit var subDistrictLayout: RelativeLayout

    lateinit var provinceSpinner: CustomSpinner
    lateinit var citySpinner: CustomSpinner
    lateinit var districtSpinner: CustomSpinner
    lateinit var subDistrictSpinner: CustomSpinner
    lateinit var provinceProgress: ProgressBar
    lateinit var districtProgress: ProgressBar

    lateinit var provinceErrorView: TextView
    lateinit var cityErrorView: TextView
    lateinit var districtErrorView: TextView
    lateinit var subDistrictErrorView: TextView

    var provinceAdapter: ArrayAdapter<String>? = null
    var cityAdapter: ArrayAdapter<String>? = null
    var districtAdapter: ArrayAdapter<String>? = null
    var subDistrictAdapter: ArrayAdapter<String>? = null

    /**
     * Each list starts with a single empty entry so that index 0 always exists, which means a size
     * of 1 signals that no real items are loaded. Once populateSpinner fills a list, index 0 holds
     * the please-select text and real items start at index 1.
     */
    var provinces: ArrayList<String> = arrayListOf("")
    var cities: ArrayList<String> = arrayListOf("")
    var districts: ArrayList<String> = arrayListOf("")
    var subDistricts: ArrayList<String> = arrayListOf("")

    /**
     * Lookup tables mapping a string key to the list shown by the next spinner level or by the
     * postal view. showPostalCode reads postalCodesBySubDistrict, and copyMap replaces a table's
     * contents while keeping the same map instance.
     */
    var citiesByProvince: HashMap<String, List<String>> = HashMap()
    var districtsByCity: HashMap<String, List<String>> = HashMap()
    var postalCodesBySubDistrict: HashMap<String, List<String>> = HashMap()

    var selectedProvince: String = ""
    var selectedCity: String = ""
    var selectedDistrict: String = ""

    /**
     * Returns the province text for the current spinner position. It returns null when the
     * placeholder at position 0 is selected, or when the position is past the end of the list.
     */
    val selectedProvince1: String?
        get() {
            val pos = provinceSpinner.selectedItemPosition
            if (pos > 0 && pos < provinces.size) {
                return provinces[pos]
            }
            return null
        }

    /**
     * Same rule as selectedProvince1, applied to the city spinner and the cities list.
     */
    val selectedCity1: String?
        get() {
            val pos = citySpinner.selectedItemPosition
            if (pos > 0 && pos < cities.size) {
                return cities[pos]
            }
            return null
        }

    /**
     * Receives the form's outcome: onRetry from the back button, and onPurchaseResult with the
     * collected delivery data from the confirm button.
     */
    var callback: BillCallback? = null

    /**
     * Only finds and stores the views. Listeners and texts are set in onViewCreated, which runs
     * after this and relies on every lateinit field having been assigned here.
     */
    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Defines the xml file for the fragment
        val view = inflater.inflate(R.layout.redemption_info, container, false)

        this.scrollView = view.findViewById<View>(R.id.scrollView) as ScrollView
        this.deliveryNoteView = view.findViewById<View>(R.id.tvDeliveryNote) as TextView

        this.nameEdit = view.findViewById<View>(R.id.etName) as EditText
        this.emailEdit = view.findViewById<View>(R.id.etEmail) as EditText
        emailEdit.transformationMethod = EmailTransformationMethod()
        this.phoneEdit = view.findViewById<View>(R.id.etPhone) as EditText

        this.provinceLayout = view.findViewById<View>(R.id.rlProvince) as RelativeLayout
        this.cityLayout = view.findViewById<View>(R.id.rlCity) as RelativeLayout
        this.districtLayout = view.findViewById<View>(R.id.rlDistrict) as RelativeLayout
        this.subDistrictLayout = view.findViewById<View>(R.id.rlSubDistrict) as RelativeLayout

        this.provinceSpinner = view.findViewById<View>(R.id.spProvince) as CustomSpinner
        this.citySpinner = view.findViewById<View>(R.id.spCity) as CustomSpinner
        this.districtSpinner = view.findViewById<View>(R.id.spDistrict) as CustomSpinner
        this.subDistrictSpinner = view.findViewById<View>(R.id.spSubDistrict) as CustomSpinner
        this.provinceProgress = view.findViewById<View>(R.id.pbProvince) as ProgressBar
        this.districtProgress = view.findViewById<View>(R.id.pbDistrict) as ProgressBar

        this.addressEdit = view.findViewById<View>(R.id.etAddress) as EditText
        this.postalView = view.findViewById<View>(R.id.tvPostal) as TextView

        this.nameErrorView = view.findViewById<View>(R.id.tvErrorName) as TextView
        this.emailErrorView = view.findViewById<View>(R.id.tvErrorEmail) as TextView
        this.phoneErrorView = view.findViewById<View>(R.id.tvErrorPhone) as TextView

        this.provinceErrorView = view.findViewById<View>(R.id.tvErrorProvince) as TextView
        this.cityErrorView = view.findViewById<View>(R.id.tvErrorCity) as TextView
        this.districtErrorView = view.findViewById<View>(R.id.tvErrorDistrict) as TextView
        this.subDistrictErrorView = view.findViewById<View>(R.id.tvErrorSubDistrict) as TextView

        this.addressErrorView = view.findViewById<View>(R.id.tvErrorAddress) as TextView

        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Checks a text field when it loses focus, never when it gains focus. Casting v to EditText
     * holds because onViewCreated registers this listener only on the four text fields, and ids
     * not listed below are ignored.
     */
    override fun onFocusChange(v: View?, gainFocus: Boolean) {
        if (gainFocus) {
            return
        }

        // if all is empty, stop validation
        if (validateAllEmpty()) {
            // A fully blank form shows no errors, and validateAllEmpty has already hidden any
            // earlier ones.
            return
        }

        val editText = v as EditText
        when (editText.id) {
            R.id.etAddress -> this.validateRequired(addressErrorView, editText)
            R.id.etEmail -> this.validateEmail(editText)
            R.id.etName -> this.validateRequired(nameErrorView, editText)
            R.id.etPhone -> this.validateRequired(phoneErrorView, editText)
        }
    }

    override fun onStart() {
        super.onStart()
        // Logs a page-view event each time the fragment starts, so coming back to it logs again.
        SysApplication.getInstance().analyticsClient.logEvent("RedAddressPV")
    }

    override fun onViewCreated(view: View,
                               savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Every error view starts with the field-is-required text for its own field. Only
        // validateEmail later swaps the email text.
        this.nameErrorView.text = getString(R.string.RedeemFieldIsRequired, getString(R.string.RedeemAddressInputName))
        this.emailErrorView.text = getString(R.string.RedeemFieldIsRequired, getString(R.string.RedeemAddressInputEmail))
        this.phoneErrorView.text = getString(R.string.RedeemFieldIsRequired, getString(R.string.RedeemAddressInputPhone))
        this.provinceErrorView.text = getString(R.string.RedeemFieldIsRequired, getString(R.string.RedeemAddressInputProvince))
        this.cityErrorView.text = getString(R.string.RedeemFieldIsRequired, getString(R.string.RedeemAddressInputCity))
        this.districtErrorView.text = getString(R.string.RedeemFieldIsRequired, getString(R.string.RedeemAddressInputDistrict))
        this.subDistrictErrorView.text = getString(R.string.RedeemFieldIsRequired, getString(R.string.RedeemAddressInputSubdistrict))
        this.addressErrorView.text = getString(R.string.RedeemFieldIsRequired, getString(R.string.RedeemAddressInputAddress))

        nameEdit.onFocusChangeListener = this
        emailEdit.onFocusChangeListener = this
        phoneEdit.onFocusChangeListener = this
        addressEdit.onFocusChangeListener = this

        // The adapters are built over the list fields themselves, so later edits to those lists
        // appear once notifyDataSetChanged is called.
        provinceAdapter = ArrayAdapter(activity, R.layout.spinner_text_view, provinces)
        cityAdapter = ArrayAdapter(activity, R.layout.spinner_text_view, cities)
        districtAdapter = ArrayAdapter(activity, R.layout.spinner_text_view, districts)
        subDistrictAdapter = ArrayAdapter(activity, R.layout.spinner_text_view, subDistricts)

        provinceSpinner.adapter = provinceAdapter
        citySpinner.adapter = cityAdapter
        districtSpinner.adapter = districtAdapter
        subDistrictSpinner.adapter = subDistrictAdapter

        // One handler instance is shared by all four spinners.
        val spinnerEventsHandler = SpinnerEventsHandler(this)
        provinceSpinner.setSpinnerEventsListener(spinnerEventsHandler)
        citySpinner.setSpinnerEventsListener(spinnerEventsHandler)
        districtSpinner.setSpinnerEventsListener(spinnerEventsHandler)
        subDistrictSpinner.setSpinnerEventsListener(spinnerEventsHandler)

        provinceSpinner.onItemSelectedListener = ProvinceSelectedListener(this)
        citySpinner.onItemSelectedListener = CitySelectedListener(this)
        districtSpinner.onItemSelectedListener = DistrictSelectedListener(this)
        subDistrictSpinner.onItemSelectedListener = SubDistrictSelectedListener(this)

        // Provinces not loaded yet: lock the spinners and request the area list
        if (this.provinces.size <= 1) {
            this.provinceProgress.visibility = View.VISIBLE
            this.provinceSpinner.isEnabled = false
            this.citySpinner.isEnabled = false
            this.districtSpinner.isEnabled = false
            this.subDistrictSpinner.isEnabled = false
            // The response goes to CityListResultHandler, wrapped in LogisticsAreasCallback.
            // Nothing in this method re-enables the spinners or hides the progress bar.
            val resultHandler = CityListResultHandler(this)
            val callback = LogisticsAreasCallback(
                    resultHandler)
            ServiceManager.getInstance().membershipService.requestAddressData(null, null, null, callback)
        }

        val previousView = view.findViewById<View>(R.id.tvPrevious)
        // Mode 0 makes this the back button, and mode 1 below makes the confirm button.
        previousView.setOnClickListener(AddressClickListener(0, this))

        val okView = view.findViewById<View>(R.id.tvConfirm)
        okView.setOnClickListener(AddressClickListener(1, this))
    }

    /**
     * Shows the first postal code listed for the sub-district. For example, if the list holds two
     * codes, the first one is shown. A blank name, an unknown key or an empty list leaves the
     * current text unchanged.
     */
    fun showPostalCode(subDistrict: String?) {
        if (TextUtils.isEmpty(subDistrict)) {
            return
        }
        val list = this.postalCodesBySubDistrict[subDistrict!!]
        if (list != null && !list.isEmpty()) {
            this.postalView.text = list[0]
        }
    }

    /**
     * Returns true when the trimmed text is empty, so a field holding only spaces counts as
     * missing. The error view and border are updated to match.
     */
    fun validateRequired(errorView: TextView, editText: EditText): Boolean {
        val text = editText.text.toString().trim()
        val empty = TextUtils.isEmpty(text)
        return setFieldError(empty, errorView, editText)
    }

    /**
     * The error text is chosen first, required for a blank field and not-valid otherwise, so the
     * visible message fits the case. Validity is tested with Android's EMAIL_ADDRESS pattern on
     * the trimmed text, and the method returns true when there is an error.
     */
    fun validateEmail(editText: EditText): Boolean {
        val email = editText.text.toString().trim()

        val emptyEmail = TextUtils.isEmpty(email)
        if (emptyEmail) {
            this.emailErrorView.text = getString(R.string.RedeemFieldIsRequired, getString(R.string.RedeemAddressInputEmail))
        } else {
            this.emailErrorView.text = getString(R.string.RedeemEmailNotValid)
        }

        val invalid = email.length <= 0 || !android.util.Patterns.EMAIL_ADDRESS.matcher(email).matches()
        return setFieldError(invalid, emailErrorView, editText)
    }

    /**
     * Returns false at the first text field that is not blank or the first spinner off position 0.
     * Only when everything is blank does it hide every error view, reset every border to gray and
     * return true. Calling it therefore clears the form's error state as a side effect.
     */
    fun validateAllEmpty(): Boolean {
        val name = nameEdit.text.toString().trim()
        if (!TextUtils.isEmpty(name)) {
            return false
        }

        val email = emailEdit.text.toString().trim()
        if (!TextUtils.isEmpty(email)) {
            return false
        }

        val phone = phoneEdit.text.toString().trim()
        if (!TextUtils.isEmpty(phone)) {
            return false
        }

        val address = addressEdit.text.toString().trim()
        if (!TextUtils.isEmpty(address)) {
            return false
        }

        if (provinceSpinner.selectedItemPosition != 0) {
            return false
        }

        if (citySpinner.selectedItemPosition != 0) {
            return false
        }

        if (districtSpinner.selectedItemPosition != 0) {
            return false
        }

        if (subDistrictSpinner.selectedItemPosition != 0) {
            return false
        }

        setFieldError(false, nameErrorView, nameEdit)
        setFieldError(false, emailErrorView, emailEdit)
        setFieldError(false, phoneErrorView, phoneEdit)
        setFieldError(false, addressErrorView, addressEdit)
        setFieldError(false, provinceErrorView, provinceLayout)
        setFieldError(false, cityErrorView, cityLayout)
        setFieldError(false, districtErrorView, districtLayout)
        setFieldError(false, subDistrictErrorView, subDistrictLayout)

        return true
    }

    /**
     * A disabled spinner never counts as empty, so a spinner locked by resetSpinner or auto-filled
     * by populateSpinner never shows an error. Returns true on error. An id outside the four
     * spinners returns true without touching any view.
     */
    fun validateSpinner(spinner: Spinner): Boolean {
        var empty = spinner.isEnabled && spinner.selectedItemPosition == 0
        when (spinner.id) {
            R.id.spProvince -> return setFieldError(empty, provinceErrorView, provinceLayout)
            R.id.spCity -> return setFieldError(empty, cityErrorView, cityLayout)
            R.id.spDistrict -> return setFieldError(empty, districtErrorView, districtLayout)
            R.id.spSubDistrict -> return setFieldError(empty, subDistrictErrorView, subDistrictLayout)
        }
        return true
    }

    /**
     * Uses INVISIBLE rather than GONE, so the error text keeps its space and the layout does not
     * shift. The return value is the flag passed in, which lets the validate helpers return it
     * directly.
     */
    fun setFieldError(empty: Boolean, errorView: TextView, borderView: View): Boolean {
        if (empty) {
            errorView.visibility = View.VISIBLE
            borderView.setBackgroundResource(R.drawable.edit_red_border)
            return true
        }

        errorView.visibility = View.INVISIBLE
        borderView.setBackgroundResource(R.drawable.edit_gray_border)
        return false
    }

    /**
     * Uses the window token of the focused view, and falls back to a new View when nothing has
     * focus.
     */
    fun hideSoftKeyboard() {
        val inputMethodManager = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.hideSoftInputFromWindow((activity?.currentFocus
                ?: View(activity)).windowToken, 0)
    }

    /**
     * Scrolls so the bottom edge of lastView sits at the top of the scroll view, which brings the
     * field below it into view. Focus is cleared first so that requestFocus moves it to the
     * failing field. With a null view, focus is only cleared.
     */
    fun scrollToError(lastView: View, view: View?) {
        scrollView.scrollTo(0, lastView.bottom)
        val act = activity
        if (act != null) {
            act.currentFocus?.clearFocus()
        }
        view?.requestFocus()
    }

    /**
     * Replaces the target's contents rather than its reference, so any code holding the target map
     * sees the new entries. The value lists are shared between both maps, not copied.
     */
    fun copyMap(source: HashMap<String, List<String>>,
                target: HashMap<String, List<String>>) {
        target.clear()
        target.putAll(source)
    }

    /**
     * Rebuilds list as the placeholder followed by items. With one item, the list has size 2, and
     * the item at position 1 is selected, the spinner is locked, and validateSpinner clears its
     * error. With zero items or several, the placeholder is selected and the spinner is enabled,
     * so the user must pick.
     */
    fun populateSpinner(items: Collection<String>,
                        list: ArrayList<String>,
                        adapter: ArrayAdapter<String>?,
                        spinner: Spinner) {
        list.clear()
        list.add(getString(R.string.RedeemAddressInputPlsSelect))
        list.addAll(ArrayList(items))
        if (adapter != null) {
            adapter.notifyDataSetChanged()
        }
        if (items.size == 1) {
            spinner.setSelection(1)
            spinner.isEnabled = false
            validateSpinner(spinner)
        } else {
            spinner.setSelection(0)
            spinner.isEnabled = true
        }
    }

    /**
     * Returns a spinner to its unloaded state, a single blank entry at position 0, and disables
     * it. Because a disabled spinner never counts as empty, validateSpinner then hides its error.
     */
    fun resetSpinner(list: ArrayList<String>,
                     adapter: ArrayAdapter<String>?,
                     spinner: Spinner) {
        list.clear()
        list.add("")
        if (adapter != null) {
            adapter.notifyDataSetChanged()
        }
        spinner.setSelection(0)
        spinner.isEnabled = false
        validateSpinner(spinner)
    }
}
