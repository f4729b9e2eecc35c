/*
 * Applies one billing load to the fragment reached through owner.owner, not through the fragment
 * argument. Rows from latestResponse go to the front of bills, rows from olderResponse go to the
 * end and set the footer to state 3, and then the view is refreshed and the loading dialog
 * dismissed.
 */
package app.feed.view

import android.view.View
import io.swagger.client.billing.model.BillingGetBillsResponse
import mobi.quarador.music.standard.history.HistoryActivity
import timber.log.Timber

internal class BillsUiCallback(val owner: BillingLoader, private val latestResponse: BillingGetBillsResponse, val olderResponse:BillingGetBillsResponse) : (BillingHistoryFragment) -> Unit {

    override fun invoke(fragment: BillingHistoryFragment) {
        Timber.d("in uiThread")
        if (latestResponse.data != null && latestResponse.data.size > 0) {
            // Example: bills [C] with latest [A, B] and older [D] becomes [A, B, C, D].
            owner.owner.bills.addAll(0, latestResponse.data)
        }

        if(olderResponse.data != null && olderResponse.data.size > 0) {
            owner.owner.bills.addAll(olderResponse.data)
            owner.owner.loadMoreFooter.setState(3)
        }

        if (owner.owner.bills.size == 0) {
            owner.owner.noRecordText.visibility = View.VISIBLE
        }

        owner.owner.swipeRefreshLayout.isRefreshing = false
        owner.owner.isInitRunning = false
        owner.owner.adapter.notifyDataSetChanged()
        (owner.owner.activity as? HistoryActivity)?.dismissLoadingDialog()
    }
}
