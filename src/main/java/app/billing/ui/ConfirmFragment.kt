/*
 * Shows a read-only review of a redemption: the coupon key and each delivery field are copied into
 * text views, and two buttons pass the user's choice back to the listener. A caller builds the
 * fragment through newInstance, which packs the key and delivery into the arguments Bundle.
 * onCreate unpacks them into fields, and onViewCreated then fills the layout from those fields, so
 * the fields are set before the view is bound. Analytics events record each start of the screen
 * and each confirm tap.
 */
package app.billing.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import mobi.quarador.music.kristineelezaj.R
import mobi.quarador.music.standard.application.SysApplication
import mobi.quarador.music.standard.redemption.RedemptionActivity
import mobi.quarador.music.standard.util.extendobject.TypefaceTextView

class ConfirmFragment : Fragment() {
    /**
     * Set by the host. While it is null, neither button reaches a callback, though confirm still
     * logs its analytics event.
     */
    var listener: BillCallback? = null
    var couponKey: String? = null
    var delivery: RedemptionActivity.RedemptionDelivery? = null

    /**
     * One class serves both buttons: action 0 is the back button and calls onCancel, and action 1
     * is confirm, which logs an event before calling onClose.
     */
    class ReviewClickListener(private val action: Int, private val owner: ConfirmFragment) : View.OnClickListener {
        override fun onClick(view: View) {
            when (action) {
                0 -> {
                    owner.listener?.onCancel()
                }
                1 -> {
                    SysApplication.getInstance().analyticsClient.logEvent("RedAddressReviewTap")
                    owner.listener?.onClose()
                }
                else -> throw NullPointerException()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Reads back the keys written by newInstance. When the system recreates the fragment it
        // restores the same arguments Bundle, so these fields are rebuilt from it.
        couponKey = arguments?.getString("coupon_key")
        var key = arguments?.getSerializable("delivery_key")
        delivery = key as RedemptionActivity.RedemptionDelivery
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(quarador.android.a883.R.layout.redemption_review, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        SysApplication.getInstance().analyticsClient.logEvent("RedAddressReviewPV")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<TypefaceTextView>(R.id.tvRedeemCode).text = couponKey
        requireView().findViewById<TypefaceTextView>(R.id.tvName).text = delivery?.name
        requireView().findViewById<TypefaceTextView>(R.id.tvEmail).text = delivery?.email
        requireView().findViewById<TypefaceTextView>(R.id.tvPhone).text = delivery?.phone
        requireView().findViewById<TypefaceTextView>(R.id.tvProvince).text = delivery?.province
        requireView().findViewById<TypefaceTextView>(R.id.tvCity).text = delivery?.city
        requireView().findViewById<TypefaceTextView>(R.id.tvDistrict).text = delivery?.district
        requireView().findViewById<TypefaceTextView>(R.id.tvSubDistrict).text = delivery?.subDistrict
        requireView().findViewById<TypefaceTextView>(R.id.tvAddress).text = delivery?.address
        requireView().findViewById<TypefaceTextView>(R.id.tvPostal).text = delivery?.postalCode

        // These action codes must match the branches in ReviewClickListener; any other value
        // reaches its else branch.
        requireView().findViewById<TypefaceTextView>(R.id.tvPrevious).setOnClickListener(ReviewClickListener(0, this))
        requireView().findViewById<TypefaceTextView>(R.id.tvConfirm).setOnClickListener(ReviewClickListener(1, this))
    }

    companion object Factory {
        /**
         * Both values go into the arguments Bundle rather than straight into the fields, so they
         * survive the fragment being recreated by the system.
         */
        fun newInstance(couponKey: String?, delivery: RedemptionActivity.RedemptionDelivery): ConfirmFragment {
            val arguments = Bundle()
            arguments.putString("coupon_key", couponKey)
            arguments.putSerializable("delivery_key", delivery)
            val fragment = ConfirmFragment()
            fragment.arguments = arguments
            return fragment
        }
    }
}
