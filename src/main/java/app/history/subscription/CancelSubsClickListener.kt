/*
 * Cancels the bill shown by the fragment held in fragmentHolder when the user taps. The handler
 * logs the tap, shows the loading dialog and calls cancelPayment with that bill's id. On error it
 * dismisses the dialog, shows the API error when there is one and logs a "backendfail" status. On
 * success it logs the cancel and, if the fragment still has an activity, shows a dialog with the
 * bill's end date and reloads the subscription bills.
 */
package app.history.subscription

import android.view.View
import app.analytics.CommonHelper
import app.analytics.EntryPoint
import app.analytics.EventParams
import app.api.ApiCallback
import app.api.ServiceManager
import io.swagger.client.ApiException
import mobi.quarador.music.standard.application.SysApplication
import mobi.quarador.music.standard.history.HistoryActivity
import mobi.quarador.music.standard.history.MySubscriptionFragment
import quarador.android.a883.R
import timber.log.Timber

class CancelSubsClickListener(private val fragmentHolder: MySubscriptionFragment.CancelReasonSubmitterImpl,
                              private val eventParams: EventParams) :
        View.OnClickListener {


    override fun onClick(v: View?) {
        // The tap is logged with action "cancelSubs" before the request is sent.
        SysApplication.getInstance().analyticsClient.logEvent("SubsOrderCancelDialogTap", eventParams.setAction("cancelSubs"))

        (fragmentHolder.fragment.activity as HistoryActivity).showLoadingDialog()

        ServiceManager.getInstance().billingService.cancelPayment(fragmentHolder.fragment.bill.billId,
                object : ApiCallback {
                    override fun onError(error: Any) {
                        Timber.e("cancelPayment - onError")
                        (fragmentHolder.fragment.activity as? HistoryActivity)?.dismissLoadingDialog()
                        // A fresh EventParams is used here rather than the one passed to the
                        // constructor. Error details are filled in only for an ApiException, and
                        // any other error is logged as "backendfail" without them and with no
                        // message shown.
                        val eventParams = EventParams()
                        if (error is ApiException) {
                            CommonHelper.showApiError(fragmentHolder.fragment.activity, error)
                            eventParams.setErrorFromException(error, false)

                        }
                        SysApplication.getInstance().analyticsClient.logEvent("CancelSubscribeStatus", eventParams.setStatus("backendfail")
                                .setStore()
                                .setProperty("Channel", EntryPoint.Subs_order.name))

                    }

                    override fun onSuccess(response: Any) {
                        Timber.d("cancelPayment - onSuccess")
                        // This event is logged before the activity check below, so it is recorded
                        // even when the fragment has already detached.
                        SysApplication.getInstance().analyticsClient.logEvent("CancelSubscribeStatus", EventParams().setStatus("cancelsubscribe")
                                .setStore()
                                .setProperty("Channel", EntryPoint.Subs_order.name))

                        // Stops here if the fragment has been detached by the time the response
                        // arrives.
                        val context = fragmentHolder.fragment.activity ?: return
                        (context as HistoryActivity).dismissLoadingDialog()
                        val billDateEndText = MySubscriptionFragment.billEndDateText(fragmentHolder.fragment)
                        Timber.d("askSubsCancelDone, billEndDate = %s", billDateEndText)
                        // The message is the expiry text filled with the end date, then a blank
                        // line, then the description text.
                        val msg = String.format(context.getString(R.string.CancelSubsDoneExpire),
                                billDateEndText) + "\n\n" + context.getString(
                                R.string.CancelSubsDoneDescription)

                        val dialog = CommonHelper.showAutoLayoutDialog(context,
                                context.getString(R.string.CancelSubsDoneTitle),
                                msg,
                                "",
                                null,
                                context.getString(R.string.Okay),
                                null)
                        // The dialog returned by showAutoLayoutDialog is shown explicitly here.
                        dialog.show()
                        // The subscription bills are fetched again after the cancel succeeds.
                        fragmentHolder.fragment.loadSubscriptionBills()
                    }
                })
    }
}
