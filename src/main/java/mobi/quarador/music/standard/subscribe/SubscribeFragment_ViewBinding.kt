/*
 * Binds the views of a subscription layout into fields of SubscribeFragment and attaches click
 * handlers, all inside the constructor. Each handler is a DebouncingOnClickListener. Most handlers
 * call straight into the fragment or its activity. The vSubs1 handler does more: it records the
 * selected index, logs a "SubsNowTap" analytics event, stores a second parameter set in
 * EventRegistry, and then starts the yearly purchase. unbind has an empty body, so the fields and
 * listeners stay in place after it is called.
 */
package mobi.quarador.music.standard.subscribe

import android.view.View
import android.widget.LinearLayout
import android.widget.Space
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import butterknife.Unbinder
import butterknife.internal.DebouncingOnClickListener
import butterknife.internal.Utils
import app.boost.PaymentSettings
import quarador.android.a883.R
import mobi.quarador.music.standard.application.SysApplication
import app.analytics.EventParams
import app.analytics.EventRegistry
import app.analytics2.AnalyticsManager

class SubscribeFragment_ViewBinding(target: SubscribeFragment, view: View) : Unbinder {

    init {
        // findRequiredViewAsType looks up the id under view and checks its type; the quoted
        // description is the text used in the error when the view is absent.
        target.tvTitle = Utils.findRequiredViewAsType(view, R.id.tvTitle, "field 'tvTitle'", TextView::class.java)
        target.tvContent = Utils.findRequiredViewAsType(view, R.id.tvContent, "field 'tvContent'", TextView::class.java)
        target.groupBestValue = Utils.findRequiredViewAsType(view, R.id.groupBestValue, "field 'groupBestValue'", Group::class.java)
        // The view is looked up once as a plain View, so the same instance fills the typed field
        // through castView and receives the click listener.
        val bestValueTop = Utils.findRequiredView(view, R.id.tvBestValueTop, "field 'tvBestValueTop' and method 'clickBestSubsItem'")
        target.tvBestValueTop = Utils.castView(bestValueTop, R.id.tvBestValueTop, "field 'tvBestValueTop'", TextView::class.java)
        bestValueTop.setOnClickListener(object : DebouncingOnClickListener() {
            override fun doClick(v: View?) {
                target.clickBestSubsItem()
            }
        })
        // Both the top text and this bottom view call clickBestSubsItem, so a tap on either part
        // of the best-value item selects it.
        target.vBestValueBottom = Utils.findRequiredView(view, R.id.vBestValueBottom, "field 'vBestValueBottom' and method 'clickBestSubsItem'").apply {
            setOnClickListener(object : DebouncingOnClickListener() {
                override fun doClick(v: View?) {
                    target.clickBestSubsItem()
                }
            })
        }
        target.tvBestPrice = Utils.findRequiredViewAsType(view, R.id.tvBestPrice, "field 'tvBestPrice'", TextView::class.java)
        target.tvBestPricePerMonth = Utils.findRequiredViewAsType(view, R.id.tvBestPricePerMonth, "field 'tvBestPricePerMonth'", TextView::class.java)
        target.llFreebie = Utils.findRequiredViewAsType(view, R.id.llFreebie, "field 'llFreebie'", LinearLayout::class.java)
        target.tvBestSubscribe = Utils.findRequiredViewAsType(view, R.id.tvBestSubscribe, "field 'tvBestSubscribe'", TextView::class.java)
        target.tvBestDes = Utils.findRequiredViewAsType(view, R.id.tvBestDes, "field 'tvBestDes'", TextView::class.java)
        target.spaceBest = Utils.findRequiredViewAsType(view, R.id.spaceBest, "field 'spaceBest'", Space::class.java)
        target.groupSubs1 = Utils.findRequiredViewAsType(view, R.id.groupSubs1, "field 'groupSubs1'", Group::class.java)
        target.vSubs1 = Utils.findRequiredView(view, R.id.vSubs1, "field 'vSubs1' and method 'clickSubs1'").apply {
            setOnClickListener(object : DebouncingOnClickListener() {
                override fun doClick(v: View?) {
                    // The selected index is set before any logging or purchase runs, so the
                    // fragment already shows option 1 as chosen when startPurchase is called.
                    target.selectedSubsIndex = 1
                    val params = EventParams()
                    // postleft is sent only when subsType is 1 or 2; for any other type the key is
                    // left out of the event.
                    if (target.subsType == 1 || target.subsType == 2) {
                        params.put("postleft", target.postLeft)
                    }
                    val analyticsClient = SysApplication.getInstance().analyticsClient
                    params.setProperty("Channel", AnalyticsManager.currentUserId)
                    params.setPackageNumber(1)
                    params.setProductCode(target.subsActivity.productYearly.productCode)
                    // The !! on period makes this click throw if the yearly product has no period.
                    params.setPackageNumber(PaymentSettings.instance.formatPeriod(target.subsActivity.productYearly?.period!!))
                    analyticsClient.logEvent("SubsNowTap", params)
                    // This second parameter set carries only the product code and the formatted
                    // period, without Channel or postleft, and is stored under the "SubsButtonTap"
                    // key.
                    EventRegistry.events["SubsButtonTap"] = EventParams()
                            .setProductCode(target.subsActivity.productYearly.productCode)
                            .setPackageNumber(PaymentSettings.instance.formatPeriod(target.subsActivity.productYearly?.period!!))
                    // The purchase starts only after both analytics steps, so an exception in the
                    // logging above stops the purchase from starting.
                    target.subsActivity.startPurchase(target.subsActivity.productYearly)
                }
            })
        }
        target.tvPrice1 = Utils.findRequiredViewAsType(view, R.id.tvPrice1, "field 'tvPrice1'", TextView::class.java)
        target.tvPricePerMonth1 = Utils.findRequiredViewAsType(view, R.id.tvPricePerMonth1, "field 'tvPricePerMonth1'", TextView::class.java)
        target.tvSubscribe1 = Utils.findRequiredViewAsType(view, R.id.tvSubscribe1, "field 'tvSubscribe1'", TextView::class.java)
        val later = Utils.findRequiredView(view, R.id.tvLater, "field 'tvLater' and method 'clickLater'")
        target.tvLater = Utils.castView(later, R.id.tvLater, "field 'tvLater'", TextView::class.java)
        later.setOnClickListener(object : DebouncingOnClickListener() {
            override fun doClick(v: View?) {
                // The description string names clickLater, but this handler calls
                // showFanReminderDialog on the fragment.
                target.showFanReminderDialog()
            }
        })
        val alreadySubscribe = Utils.findRequiredView(view, R.id.tvAlreadySubscribe, "field 'tvAlreadySubscribe' and method 'clickAlreadySubscribe'")
        target.tvAlreadySubscribe = Utils.castView(alreadySubscribe, R.id.tvAlreadySubscribe, "field 'tvAlreadySubscribe'", TextView::class.java)
        alreadySubscribe.setOnClickListener(object : DebouncingOnClickListener() {
            override fun doClick(v: View?) {
                // When the fragment has no activity, the click does nothing. The cast requires the
                // host to be a SubscribeActivity and throws for any other activity.
                target.activity?.run {
                    (this as SubscribeActivity).restorePurchases()
                }
            }
        })
    }

    /**
     * Nothing is cleared here, so the target keeps its view fields and the views keep their
     * listeners.
     */
    override fun unbind() {}

}
