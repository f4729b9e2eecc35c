/*
 * Shows the user's bills in a paged RecyclerView. The list fills when the view is first created
 * and again on pull-to-refresh through initData, and grows in pages of 50 through onLoadMore when
 * the footer asks for more. initData takes one of two paths: if the "Stripe" payment method is
 * supported it runs BillingLoader through doAsync, and otherwise it calls requestProducts on
 * ErrorMessageFormatter.errorHandler. The adapter is given bills, and every callback changes bills
 * and then calls one of the adapter's notify methods. isInitRunning stops a second initial load
 * from starting while one is running, and offset tracks where the next page starts.
 */
package app.feed.view

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.api.ApiCallback
import app.api.ServiceManager
import app.boost.ErrorMessageFormatter
import app.boost.PaymentSettings
import app.dalbevia.adapter.BillingHistoryAdapter
import app.history.subscription.PurchaseHistoryAdapter
import com.takwolf.android.hfrecyclerview.HeaderAndFooterRecyclerView
import quarador.android.a883.R
import io.swagger.client.billing.model.BillingBill
import io.swagger.client.billing.model.BillingBillStatus
import io.swagger.client.billing.model.BillingGetBillsResponse
import io.swagger.client.billing.model.BillingPaymentMethodType
import io.swagger.client.billing.model.BillingProductDetail
import mobi.quarador.music.standard.application.SysApplication
import mobi.quarador.music.standard.history.HistoryActivity
import mobi.quarador.music.standard.util.listener.LoadMoreFooter
import org.jetbrains.anko.AnkoAsyncContext
import org.jetbrains.anko.doAsync
import timber.log.Timber

/**
 * Lists billing history with pull-to-refresh and paging.
 */
class BillingHistoryFragment : Fragment(), SwipeRefreshLayout.OnRefreshListener,
        LoadMoreFooter.LoadMoreListener, PurchaseHistoryAdapter.ItemClickListener {

    lateinit var recyclerView: HeaderAndFooterRecyclerView
    lateinit var swipeRefreshLayout: SwipeRefreshLayout
    lateinit var noRecordText: TextView

    /**
     * Set in onCreateView and given bills, so every change to bills must be followed by a notify
     * call on this adapter.
     */
    lateinit var adapter: RecyclerView.Adapter<*>
    lateinit var loadMoreFooter: LoadMoreFooter

    /**
     * Read in onAttach, onCreateView and onResume, so it must be set before the fragment attaches
     * to have any effect.
     */
    var listenerEnabled: Boolean = false

    /**
     * Assigned only in onAttach, and only when listenerEnabled is true; otherwise it stays null.
     */
    var pageListener: OnBillingHistoryPageListener? = null

    /**
     * Set to true once initData gets past its network check, and cleared by that load's callbacks
     * or by BillsUiCallback. While it is true, later initData calls return at once.
     */
    var isInitRunning = false
    /**
     * Start of the next page request. It moves in steps of 50 and initData resets it to 0.
     */
    var offset:Int = 0

    var bills = ArrayList<BillingBill>()

    /**
     * When onResume finds this list non-empty, its entries replace the first entry of bills.
     */
    var pendingBills = ArrayList<BillingBill>()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if(listenerEnabled) {
            try {
            // A host that does not implement the interface fails here with a message that names
            // the context.
            pageListener = context as OnBillingHistoryPageListener
            } catch (e: ClassCastException) {
                throw ClassCastException(context.toString() + " must implement OnBillingHistoryPageListener")
            }
        }

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {

        val view = inflater.inflate(R.layout.recycler_view, container, false)

        recyclerView = view.findViewById(R.id.recyclerView)
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout)
        noRecordText = view.findViewById(R.id.tvNoRecord)
        noRecordText.setText(R.string.CreditHistoryNoRecord)

        // With listenerEnabled, rows come from PurchaseHistoryAdapter and item clicks go to this
        // fragment; otherwise BillingHistoryAdapter shows them.
        adapter = if(listenerEnabled) { PurchaseHistoryAdapter(bills).also{ it.itemClickListener = this} } else {BillingHistoryAdapter(bills)}
        loadMoreFooter = LoadMoreFooter(inflater.context, recyclerView, this)

        swipeRefreshLayout.setColorSchemeResources(R.color.main_color)
        swipeRefreshLayout.setOnRefreshListener(this)

        // init RecyclerView
        recyclerView.layoutManager = LinearLayoutManager(activity)
        recyclerView.adapter = adapter

        // A view recreated for the same fragment instance keeps the rows already in bills and does
        // not reload them.
        if (bills.isEmpty()) {
            initData()
        }

        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        if(listenerEnabled) SysApplication.getInstance().analyticsClient.logEvent("HistoryPV")

        if (pendingBills.isNotEmpty()) {
            // Example: bills [A, B, C] and pendingBills [P1, P2] become [P1, P2, B, C].
            bills.removeAt(0)
            bills.addAll(0, pendingBills)
            adapter.notifyDataSetChanged()
        }
    }

    fun queryCreditBills(offset:Int, limit:Int) : BillingGetBillsResponse {
        Timber.d("getBillingListSync - offset: $offset, limit: $limit")
        // Asks for active, consumable credit bills paid by Stripe, limit bills starting at offset,
        // and returns the response directly.
        return ServiceManager.getInstance().getBillsSync(
                listOf(BillingProductDetail.ProductTypeEnum.CREDIT.value),
                listOf(BillingProductDetail.PurchaseTypeEnum.CONSUMABLE.value),
                listOf(BillingPaymentMethodType.STRIPE.value),
                listOf(BillingBillStatus.ACTIVE.value),
                offset,
                limit
        )
    }

    fun querySubscriptionBills(offset:Int, limit:Int): BillingGetBillsResponse {
        Timber.d("getSubscriptionBillingList - offset: $offset, limit: $limit")
        // Same query shape as queryCreditBills, but for renewable subscriptions in any of six
        // statuses.
        return ServiceManager.getInstance().getBillsSync(listOf(BillingProductDetail.ProductTypeEnum.SUBSCRIPTION.value),
                listOf(BillingProductDetail.PurchaseTypeEnum.RENEWABLE_SUBSCRIPTION.value),
                listOf(BillingPaymentMethodType.STRIPE.value),
                listOf(BillingBillStatus.ACTIVE.value, BillingBillStatus.PENDING.value, BillingBillStatus.RENEW_PENDING.value,
                        BillingBillStatus.EXPIRED.value, BillingBillStatus.FAILED.value, BillingBillStatus.CANCELLED.value),
                offset,
                limit
        )
    }

    override fun onLoadMore() {
        Timber.d("loadMoreData state: ${loadMoreFooter.state}")

        // The offset moves forward before the request is sent. For example, 0 becomes 50, and
        // onError sets it back to 0.
        offset += 50

        ErrorMessageFormatter.errorHandler?.let { errorHandler ->
        errorHandler.requestProducts(offset, 50,
                object: ApiCallback {

            override fun onSuccess(response:Any) {
                // initData sets state 0 when it starts, so a page that arrives after a refresh has
                // begun is dropped.
                if (loadMoreFooter.state == 0) {
                    Timber.d("loadMoreData STATE_DISABLED")
                    return
                }

                if(response !is BillingGetBillsResponse) {
                    loadMoreFooter.setState(2)
                    return
                }

                val pageBills = response.data
                if (pageBills == null || pageBills.size == 0) {
                    loadMoreFooter.setState(2)
                }
                else {

                    val startIndex = bills.size
                    // Only bills with a smaller billId than the last row are kept, which relies on
                    // ids falling down the list. Example: last id 120 and page ids 125, 118, 110
                    // add 118 and 110 at startIndex.
                    val dumpId = bills.last().billId

                    // keep only bills older than the last one already shown
                    val filteredList = pageBills.filter { bill ->
                        bill.billId<dumpId
                    } .toMutableList()

                    for((i, item) in filteredList.withIndex()) {
                        bills.add(item)
                    }

                    val count = filteredList.size

                    // When every bill in the page was filtered out, nothing is inserted, but the
                    // footer still goes to state 3.
                    if (count > 0) {
                        adapter.notifyItemRangeInserted(startIndex, count)
                    }
                    loadMoreFooter.setState(3)
                }
            }

            override fun onError(error:Any) {
                // An error moves the offset back so the same page is requested on retry.
                offset -= 50
                loadMoreFooter.setState(4)
            }
        })
        }
    }

    override fun onRefresh() {
        initData()
    }

    fun initData() {
        // With no network the spinner stops and nothing is reset. This check runs before the
        // isInitRunning guard.
        if (!SysApplication.getInstance().checkNetworkWithToast(true)) {
            swipeRefreshLayout.isRefreshing = false
            return
        }

        Timber.d("initData - isInitRunning: ${isInitRunning}")

        if (isInitRunning)
            return

        isInitRunning = true

        // Order matters here. State 0 makes any load-more response still in flight drop itself,
        // and the list is cleared and redrawn before new data arrives.
        loadMoreFooter.setState(0)
        offset = 0
        bills.clear()
        adapter.notifyDataSetChanged()
        noRecordText.visibility = View.GONE

        val paymentSettings = PaymentSettings.instance

        if (paymentSettings.isPaymentMethodSupported("Stripe")) {

            (activity as HistoryActivity).showLoadingDialog()

            // The fragment is handed to BillingLoader, which doAsync runs off the main thread with
            // a null exception handler. BillsUiCallback, which takes a BillingLoader, is where
            // this path dismisses the dialog and clears isInitRunning.
            doAsync(null, BillingLoader(this) as AnkoAsyncContext<BillingHistoryFragment>.() -> Unit)

        } else
        {
        // Without Stripe, the first 50 bills come from offset 0 through the error handler's
        // requestProducts.
        ErrorMessageFormatter.errorHandler?.requestProducts(offset,50,object: ApiCallback{
            override fun onSuccess(response:Any) {
                Timber.d("in uiThread")
                swipeRefreshLayout.isRefreshing = false

                // A response of any other type only clears the flag, so the list stays empty and
                // the no-record text stays hidden.
                if (response !is BillingGetBillsResponse) {
                    isInitRunning = false
                    return
                }

                if (response.data != null && response.data.size > 0) {
                    bills.addAll(response.data)
                }

                if (bills.size == 0) {
                    noRecordText.visibility = View.VISIBLE
                }

                swipeRefreshLayout.isRefreshing = false
                isInitRunning = false
                adapter.notifyDataSetChanged()
            }

            // A failed first load shows the no-record text, just as an empty result does.
            override fun onError(error:Any) {
                swipeRefreshLayout.isRefreshing = false
                noRecordText.visibility = View.VISIBLE
                isInitRunning = false
            }
        })
        }
    }

    /**
     * Must be implemented by the host activity when [listenerEnabled] is set.
     */
    interface OnBillingHistoryPageListener {
        /**
         * Called on the host activity with the bill that was chosen.
         */
        fun onBillSelected(bill: BillingBill)
    }
}
