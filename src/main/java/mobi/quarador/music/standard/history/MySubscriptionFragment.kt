/*
 * Shows one renewable Stripe subscription bill: its plan price, status, payment card, end date and
 * a renew link. The bill must be set with setBill before the view is created, because onCreateView
 * draws it straight away through updateViews. While the view exists, the fragment listens on the
 * default EventBus for SubscriptionEvent. On each event it fetches bills from the billing service,
 * keeps element 0 of the result, passes it to a hosting HistoryActivity and redraws.
 * showCancelReasonDialog gathers cancel reasons, and its CancelReasonSubmitterImpl then asks for a
 * final confirmation that carries those reasons as event params.
 */
package mobi.quarador.music.standard.history

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.text.InputFilter
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import app.api.ApiCallback
import app.api.ServiceManager
import app.boost.ActionTabNames
import app.boost.CharCounterWatcher
import app.boost.LoginObserver
import app.boost.ThemeColors
import app.core.lib.ui.events.SubscriptionEvent
import butterknife.BindView
import butterknife.ButterKnife
import common.graphics.util.DrawableHelper
import quarador.android.a883.R
import io.swagger.client.ApiException
import io.swagger.client.billing.model.BillingBill
import io.swagger.client.billing.model.BillingBillPaymentInfo
import io.swagger.client.billing.model.BillingBillStatus
import io.swagger.client.billing.model.BillingGetBillsResponse
import io.swagger.client.billing.model.BillingPaymentMethodType
import io.swagger.client.billing.model.BillingProductDetail
import java.text.SimpleDateFormat
import java.util.Locale
import mobi.quarador.music.standard.application.SysApplication
import mobi.quarador.music.standard.stripe.MaskedCardView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.joda.time.Period
import app.analytics.CommonHelper
import app.analytics.EntryPoint
import app.analytics.EventParams
import app.history.subscription.CancelSubsClickListener
import app.analytics.FilterCheckListener
import app.analytics2.AnalyticsManager
import util.log.AppLogger

class MySubscriptionFragment : Fragment() {
    /**
     * Reading this lateinit before setBill or a successful load throws
     * UninitializedPropertyAccessException; updateViews reads it first thing.
     */
    internal lateinit var bill: BillingBill

    /**
     * These fields are filled by ButterKnife.bind in onCreateView, so they hold usable views only
     * between onCreateView and onDestroyView.
     */
    @BindView(R.id.tvSubscriptionPlanDetail)
    lateinit var tvSubscriptionPlanDetail: TextView

    @BindView(R.id.tvStatusDetail)
    lateinit var tvStatusDetail: TextView

    @BindView(R.id.tvPaymentMethodDetail)
    lateinit var tvPaymentMethodDetail: TextView

    @BindView(R.id.tvNextBillingDateDetail)
    lateinit var tvNextBillingDateDetail: TextView

    @BindView(R.id.ivPaymentMethod)
    lateinit var ivPaymentMethod: AppCompatImageView

    @BindView(R.id.tvNextBillingDate)
    lateinit var tvNextBillingDate: TextView

    @BindView(R.id.tvRenew)
    lateinit var tvRenew: TextView

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.my_subscription_fragment, container, false)
        // Binding must come before updateViews, which writes to every bound field.
        ButterKnife.bind(this, view)
        // Registering the same subscriber twice makes EventBus throw, so the check keeps
        // onCreateView safe to run again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
            AppLogger.trace("[EventBus] register")
        }
        updateViews()
        return view
    }

    override fun onDestroyView() {
        // Unregistering here stops events from reaching loadSubscriptionBills after the bound
        // views are gone.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
            AppLogger.trace("[EventBus] unregister")
        }
        super.onDestroyView()
    }

    /**
     * With MAIN thread mode, delivery happens on the UI thread, so the reload and the redraw may
     * touch views. The event's contents are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: SubscriptionEvent) {
        loadSubscriptionBills()
    }

    /**
     * Filters the request to subscription products, renewable purchases and Stripe payments, in
     * six statuses. CREATED is not among them, though updateViews can show it.
     */
    fun loadSubscriptionBills() {
        val serviceManager = ServiceManager.getInstance()
        val productTypes = listOf(BillingProductDetail.ProductTypeEnum.SUBSCRIPTION.value)
        val purchaseTypes = listOf(BillingProductDetail.PurchaseTypeEnum.RENEWABLE_SUBSCRIPTION.value)
        val paymentMethodTypes = listOf(BillingPaymentMethodType.STRIPE.value)
        val billStatuses = listOf(
            BillingBillStatus.ACTIVE.value, BillingBillStatus.PENDING.value,
            BillingBillStatus.RENEW_PENDING.value, BillingBillStatus.EXPIRED.value,
            BillingBillStatus.FAILED.value, BillingBillStatus.CANCELLED.value
        )
        serviceManager.getBills(
            productTypes,
            purchaseTypes,
            paymentMethodTypes,
            billStatuses,
            0,
            1,
            object : ApiCallback {
                // Only an ApiException is shown to the user; the views keep showing the previous
                // bill.
                override fun onError(obj: Any?) {
                    AppLogger.log("getSubscriptionBillList - onError")
                    if (obj is ApiException) {
                        CommonHelper.showApiError(activity, obj)
                    }
                }

                override fun onSuccess(obj: Any?) {
                    AppLogger.log("getSubscriptionBillList - onSuccess")
                    // The cast throws if obj is null or of another type.
                    val billingGetBillsResponse = obj as BillingGetBillsResponse
                    val bills = billingGetBillsResponse.data
                    // An empty list leaves bill unchanged, and updateViews below redraws the
                    // previous bill.
                    if (bills.size > 0) {
                        bill = bills[0]
                        // When the fragment is detached, activity is null and the check fails, so
                        // no hand-off happens.
                        if (activity is HistoryActivity) {
                            (activity as HistoryActivity).updateHistoryBill(bill)
                        }
                    }

                    updateViews()
                }
            })
    }

    /**
     * Derives every on-screen value from bill and resets the renew link's listener, so each call
     * fully replaces the previous drawing.
     */
    private fun updateViews() {
        // The dollar sign is added whatever the bill's currency; a price of 9.99 shows as "$9.99".
        val billPriceStr = "$" + bill.billPrice.price.toString()
        val duration = bill.getProduct().getInitialDuration()
        // A null duration leaves month at 0, so the monthly pricing text is used.
        var month = 0
        if (duration != null) {
            // The duration is an ISO-8601 period; unparsable values count as zero months
            val period = try {
                if (!TextUtils.isEmpty(duration)) Period.parse(duration) else null
            } catch (e: Exception) {
                AppLogger.logException(e, "getMonth - ex: ")
                null
            }
            // Only years and months count: "P1Y" gives 12, "P6M" gives 6 and "P1Y6M" gives 18.
            // "P365D" gives 0 and so reads as monthly.
            val years = period?.getYears() ?: 0
            val monthTemp = period?.getMonths() ?: 0
            month = years * 12 + monthTemp
        }

        var stringRes = ""
        // A duration of 12 months or more uses the annual text; anything shorter, including zero,
        // uses the monthly one.
        if (month >= 12) {
            stringRes = getString(R.string.SubscribePricingAnnual)
            stringRes = String.format(stringRes, billPriceStr)
        } else {
            stringRes = getString(R.string.subscribe_pricing)
            stringRes = String.format(stringRes, billPriceStr)
        }
        tvSubscriptionPlanDetail.text = stringRes

        // The !! throws if the status is null. Because this when is an expression over the enum,
        // adding an enum constant stops compilation until a branch is added.
        stringRes = when (bill.billStatus!!) {
            BillingBillStatus.CREATED -> "Created"
            BillingBillStatus.ACTIVE -> "Active"
            BillingBillStatus.PENDING -> "Pending"
            BillingBillStatus.RENEW_PENDING -> "Renew pending"
            BillingBillStatus.EXPIRED -> "Expired"
            BillingBillStatus.FAILED -> "Failed"
            BillingBillStatus.CANCELLED -> "Cancelled"
        }
        tvStatusDetail.text = stringRes

        val billPaymentInfo = bill.getPaymentInfo()
        var cardLast4 = ""
        // A card ending in 1234 adds " **** 1234" after the brand label; without payment info or
        // last digits, only the label is shown.
        if (billPaymentInfo != null && billPaymentInfo.getCardLast4() != null) {
            cardLast4 = " **** ${billPaymentInfo.getCardLast4()}"
        }
        val cardBrand = MaskedCardView.getBrandLabel(billPaymentInfo?.cardBrand) + cardLast4
        tvPaymentMethodDetail.text = cardBrand

        // A brand missing from iconResByBrand, or a null brand, falls back to the ic_unknown
        // drawable.
        val iconRes = MaskedCardView.iconResByBrand[billPaymentInfo?.cardBrand]
        if (iconRes != null) {
            // The drawable is loaded with the application's current activity, not this fragment's
            // own context.
            ivPaymentMethod.setImageDrawable(
                DrawableHelper.prepare(
                    ContextCompat.getDrawable(
                        SysApplication.getInstance().getCurrentActivity(),
                        iconRes
                    )
                )
            )
        } else {
            ivPaymentMethod.setImageDrawable(
                DrawableHelper.prepare(
                    ContextCompat.getDrawable(
                        SysApplication.getInstance().getCurrentActivity(),
                        R.drawable.ic_unknown
                    )
                )
            )
        }

        // formatBillEndDate gives an empty string when the date cannot be formatted.
        tvNextBillingDateDetail.text = formatBillEndDate()

        // A CANCELABLE payment is labelled as next billing and hides renew. Any other status is
        // labelled as expiry and shows renew, unless the user isSuperFan.
        if (billPaymentInfo?.paymentStatus == BillingBillPaymentInfo.PaymentStatusEnum.CANCELABLE) {
            tvRenew.visibility = View.GONE
            tvNextBillingDate.text = getString(R.string.HistorySubsNextBilling)
        } else {
            if (SysApplication.getInstance().isSuperFan) {
                tvRenew.visibility = View.GONE
            } else {
                tvRenew.visibility = View.VISIBLE
                tvRenew.text = getString(R.string.Renew)
                tvRenew.setTextColor(ThemeColors.contrastColor)
            }
            tvNextBillingDate.text = getString(R.string.HistorySubsExpire)
        }

        // Stores EntryPoint.Subs_order's name in AnalyticsManager.currentUserId, logs
        // SubsOrderRenewTap, then calls ActionTabNames.open with index 0.
        tvRenew.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // v is the clicked view
                AnalyticsManager.currentUserId = EntryPoint.Subs_order.name
                SysApplication.getInstance().getAnalyticsClient()
                    .logEvent("SubsOrderRenewTap")
                ActionTabNames.open(activity, 0)
            }
        })
    }

    /**
     * The !! throws if the fragment is detached. The confirm button stays disabled until the
     * shared check listeners enable it.
     */
    fun showCancelReasonDialog() {
        val context: Context = activity!!
        val cancelReasonSubmitter = CancelReasonSubmitterImpl()
        val rootView: View =
            LayoutInflater.from(context).inflate(R.layout.dialog_ask_subs_cancel_reason, null)

        val dialog: AlertDialog

        val tvPositiveButton = rootView.findViewById<TextView>(R.id.tvPositiveButton)
        val tvNegativeButton = rootView.findViewById<TextView>(R.id.tvNegativeButton)

        val cbReason1 = rootView.findViewById<CheckBox>(R.id.cbReason1)
        val cbReason2 = rootView.findViewById<CheckBox>(R.id.cbReason2)
        val cbReason3 = rootView.findViewById<CheckBox>(R.id.cbReason3)
        val cbReason4 = rootView.findViewById<CheckBox>(R.id.cbReason4)
        val etOther = rootView.findViewById<EditText>(R.id.etOther)
        val tvTextLength = rootView.findViewById<TextView>(R.id.tvTextLength)

        // The limit is enforced by the LengthFilter below; the counter starts at "(0/300)" and
        // CharCounterWatcher keeps it current.
        val defaultTextLimit = 300
        tvTextLength.text = String.format("(0/%s)", defaultTextLimit)

        // The layout's enabled color is captured before the button is greyed out, so the listeners
        // can restore it later.
        val enableButtonColor = tvPositiveButton.currentTextColor
        val disableButtonColor = context.getResources().getColor(R.color.gray)
        tvPositiveButton.isEnabled = false
        tvPositiveButton.setTextColor(disableButtonColor)
        etOther.setFilters(arrayOf<InputFilter>(InputFilter.LengthFilter(defaultTextLimit)))
        // Focus changes on the free-text field are reported together with cbReason4.
        etOther.setOnFocusChangeListener { view, hasFocus ->
            CommonHelper.onOptionZeroCheckedBoxChecked(cbReason4, view, hasFocus)
        }

        etOther.addTextChangedListener(CharCounterWatcher(etOther, tvTextLength))
        // Four false flags, one per checkbox, form shared state that all four check listeners read
        // and write.
        val listChecks: ArrayList<Boolean> = ArrayList()
        for (i in 0..3) {
            listChecks.add(false)
        }
        cbReason1.setOnCheckedChangeListener(
            FilterCheckListener(
                listChecks,
                tvPositiveButton,
                enableButtonColor,
                disableButtonColor,
                etOther
            )
        )
        cbReason2.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(view: CompoundButton, isChecked: Boolean) {
                CommonHelper.onOptionOneChecked(
                    listChecks,
                    tvPositiveButton,
                    enableButtonColor,
                    disableButtonColor,
                    etOther,
                    view,
                    isChecked
                )
            }
        })
        cbReason3.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(view: CompoundButton, isChecked: Boolean) {
                CommonHelper.onOptionTwoChecked(
                    listChecks,
                    tvPositiveButton,
                    enableButtonColor,
                    disableButtonColor,
                    etOther,
                    view,
                    isChecked
                )
            }
        })
        cbReason4.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(view: CompoundButton, isChecked: Boolean) {
                CommonHelper.onOptionThreeChecked(
                    listChecks,
                    tvPositiveButton,
                    enableButtonColor,
                    disableButtonColor,
                    etOther,
                    view,
                    isChecked
                )
            }
        })

        // dialog is assigned here, before the click listeners below capture it; Kotlin requires
        // the val to be definitely assigned at that point.
        dialog = AlertDialog.Builder(context).setView(rootView).create()
        dialog.setCanceledOnTouchOutside(true)
        dialog.setCancelable(true)
        // Cancelling by back press or outside touch goes through onSubsCancelDialogCancel, not the
        // negative button's handler.
        dialog.setOnCancelListener(object : DialogInterface.OnCancelListener {
            override fun onCancel(view: DialogInterface) {
                CommonHelper.onSubsCancelDialogCancel(view)
            }
        })

        // Passes all four checkboxes, the free text and the submitter, so CommonHelper can read
        // the chosen reasons and hand them on.
        tvPositiveButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                CommonHelper.onSubsCancelContinue(
                    dialog,
                    cbReason1,
                    cbReason2,
                    cbReason3,
                    cbReason4,
                    cancelReasonSubmitter,
                    etOther,
                    view
                )
            }
        })
        tvNegativeButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                CommonHelper.onSubsCancelBack(dialog, view)
            }
        })
        dialog.show()
    }

    /**
     * Being inner, it reaches the enclosing fragment's activity and exposes that fragment through
     * the fragment property.
     */
    inner class CancelReasonSubmitterImpl : LoginObserver {
        val fragment: MySubscriptionFragment
            get() = this@MySubscriptionFragment

        /**
         * Asks once more before the subscription is cancelled; the chosen reasons and the free
         * text go with the tap event of the confirm button (CancelSubsClickListener).
         */
        fun showCancelConfirm(reasons: List<String>, otherReason: String) {
            // If the fragment is detached, no confirmation is shown.
            val context: Context = activity ?: return
            val eventParams = EventParams().setReasons(reasons)
            // An empty free-text reason is left out of the event params rather than sent as blank.
            if (!TextUtils.isEmpty(otherReason)) {
                eventParams.setProperty("otherReason", otherReason)
            }
            // The keep button is given a null listener here.
            CommonHelper.showAutoLayoutDialog(context,
                    context.getString(R.string.CancelSubsConfirmTitle),
                    context.getString(R.string.CancelSubsConfirmDescription),
                    context.getString(R.string.CancelSubsConfirmButton),
                    CancelSubsClickListener(this, eventParams),
                    context.getString(R.string.CancelSubsKeep),
                    null).show()
        }
    }

    /**
     * Uses the MM/dd/yyyy pattern in the default locale. A null billEndAt makes format throw
     * IllegalArgumentException, which is caught so that an empty string is returned.
     */
    private fun formatBillEndDate(): String {
        try {
            val sdf: SimpleDateFormat = SimpleDateFormat("MM/dd/yyyy", Locale.getDefault())
            val dateStr = sdf.format(bill.billEndAt?.millis)
            return dateStr
        } catch (ex: java.lang.Exception) {
        }
        return ""
    }

    /**
     * A page-view event is logged on every resume, including returns from other screens.
     */
    override fun onResume() {
        super.onResume()
        SysApplication.getInstance().getAnalyticsClient().logEvent("SubsOrderPV")
    }

    /**
     * Must be called before the view is created, since onCreateView draws bill at once.
     */
    fun setBill(bill: BillingBill) {
        this.bill = bill
    }

    /**
     * Lets other code read the private end-date text; like formatBillEndDate, it returns an empty
     * string on failure.
     */
    companion object {
        /** The bill's end date as shown on this screen, for the cancel confirmation. */
        @JvmStatic
        fun billEndDateText(fragment: MySubscriptionFragment): String = fragment.formatBillEndDate()
    }
}
