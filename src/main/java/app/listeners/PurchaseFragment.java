/*
 * Shows the store's purchasable products in a list and drives a purchase through the shared
 * billing service. onCreateView registers billingListener, whose callbacks fill purchaseList, show
 * or dismiss the connecting dialog, log analytics and report failures with an error code. A click
 * marks the item as purchasing and hands the product to the service; onResume clears leftover
 * purchasing marks and onDestroyView detaches the listener. The dialog field is shared state:
 * showConnectingDialog creates it only when none exists, and dismissProgress clears it.
 */
package app.listeners;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.analytics.CommonHelper;
import app.analytics.EventParams;
import app.analytics.EventRegistry;
import app.analytics2.AmplitudeUserProperties;
import app.analytics2.AnalyticsManager;
import app.billing.BillingService;
import app.boost.ErrorMessageFormatter;
import app.boost.ErrorMessageFormatter.ErrorReason;
import app.boost.FeedUtils;
import app.boost.LoginCallback;
import app.boost.PaymentSettings;
import app.boost.UserAccount;
import d.a.a.e.callback.ResultCallback;
import app.core.base.feature.products.PurchaseBean;

import quarador.android.a883.R;

import java.util.ArrayList;
import java.util.List;

import lib.store.client.api.StorePurchase;

import mobi.quarador.music.standard.application.SysApplication;

/**
 * Lists the in-app purchase products and starts a purchase on click.
 */
public class PurchaseFragment extends Fragment implements AdapterView.OnItemClickListener {

    /**
     * Host activity, set in onCreate; while it is null, showConnectingDialog and showError do
     * nothing.
     */
    public Activity activity;
    /**
     * The single connecting dialog; non-null only while it is showing.
     */
    public ProgressDialog progressDialog;

    /**
     * The same list object the adapter holds as items, so changes here show after
     * notifyDataSetChanged.
     */
    public List<PurchaseBean> purchaseList = new ArrayList<>();
    public PurchaseAdapter adapter;

    /**
     * Receives billing callbacks while registered with the service, from onCreateView to
     * onDestroyView.
     */
    public LoginCallback billingListener = new LoginCallback() {

        @Override
        public void onCancel() {
            dismissProgress(PurchaseFragment.this);
        }

        @Override
        public void onFailure(ErrorReason reason, String message) {
            dismissProgress(PurchaseFragment.this);
            String errorCode = null;
            // Branches on the ErrorReason ordinal, so the mapping follows the enum's declaration
            // order. Ordinal 0 gives EX-2001 without analytics, ordinals 1 through 5 log
            // IAPFailure and give EX-2002 to EX-2006, and any other ordinal gives no code.
            switch (reason.ordinal()) {
                case 1:
                    trackFailure(message);
                    // The code is set only when the network check returns true; otherwise
                    // errorCode stays null and no dialog appears.
                    if (SysApplication.getInstance().checkNetworkWithToast(true)) {
                        errorCode = "EX-2002";
                    }
                    break;
                case 0:
                    errorCode = "EX-2001";
                    break;
                case 2:
                    trackFailure(message);
                    errorCode = "EX-2003";
                    break;
                case 3:
                    trackFailure(message);
                    errorCode = "EX-2004";
                    break;
                case 4:
                    trackFailure(message);
                    errorCode = "EX-2005";
                    break;
                case 5:
                    trackFailure(message);
                    errorCode = "EX-2006";
                    break;
                default:
                    break;
            }

            // A null or empty code shows nothing, and showError also does nothing when the message
            // is empty.
            if (!TextUtils.isEmpty(errorCode)) {
                showError(errorCode, message);
            }
        }

        public final void trackFailure(String message) {
            EventParams params = EventRegistry.getEvent("IAPFailure");
            AnalyticsManager analytics = SysApplication.getInstance().getAnalyticsClient();
            params.setProperty("msg", message);
            // The duration is measured from the analytics client's last event time.
            params.setDurationMillis(System.currentTimeMillis() - AnalyticsManager.lastEventTime);
            params.setStore();
            analytics.logEvent("IAPFailure", params);
        }

        @Override
        public void onReady() {
            timber.log.Timber.d("[PurchaseFragment] billingUpdatesListener - onReadyToVerify", new Object[0]);
            showProgress(PurchaseFragment.this);
        }

        // The boolean and the purchase go on to trackPurchase; revenue is reported only when a
        // purchase object is present.
        @Override
        public void onResult(boolean showMessageOnSuccess, StorePurchase purchase) {
            timber.log.Timber.d("[PurchaseFragment] billingUpdatesListener - onPurchaseFinished - isTest: " + showMessageOnSuccess
                    + ", purchase: " + purchase, new Object[0]);
            EventParams iapParams = EventRegistry.getEvent("RevenueIAP");
            iapParams.setProperty("orderId", purchase != null ? purchase.getOrderId() : "");
            onPurchaseFinished(PurchaseFragment.this, showMessageOnSuccess, purchase);
            if (purchase != null) {
                FeedUtils.reportRevenueIap();
            }
        }

        @Override
        public void requireBean(PurchaseBean bean) {
            timber.log.Timber.d("[PurchaseFragment] billingUpdatesListener - onCreateBillFinished", new Object[0]);
            dismissProgress(PurchaseFragment.this);
        }

        @Override
        public void requireList(List<? extends PurchaseBean> beans) {
            timber.log.Timber.d("[PurchaseFragment] billingUpdatesListener - onGetListFinished - list: " + beans, new Object[0]);
            dismissProgress(PurchaseFragment.this);
            // Replaces the contents rather than the list, so the adapter, which shares the
            // reference, sees the new products.
            purchaseList.clear();
            purchaseList.addAll(beans);
            adapter.notifyDataSetChanged();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
    }


    @Override
    public void onResume() {
        super.onResume();

        SysApplication.getInstance().getAnalyticsClient().logEvent("StarPV");

        // Clears purchasing marks left by a flow that returned no result, so each row shows its
        // price again; the adapter refreshes only if at least one mark changed.
        boolean isChanged = false;
        for (PurchaseBean bean : purchaseList) {
            if (bean.purchasing) {
                bean.purchasing = false;
                isChanged = true;
            }
        }

        if (isChanged) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        View view = inflater.inflate(R.layout.purchase_fragment, container, false);
        mainLayoutInit(view);

        // The service is read from the static field each time, and each call is skipped when it is
        // null.
        BillingService billingService = ErrorMessageFormatter.errorHandler;
        if (billingService != null) {
            billingService.setListener(billingListener);
        }
        BillingService service = ErrorMessageFormatter.errorHandler;
        if (service != null) {
            service.setTestMode(true);
        }

        return view;
    }

    /**
     * Inits listeners and content for the main layout
     *
     * @param view parent view
     */
    private void mainLayoutInit(View view) {
        timber.log.Timber.d("mainLayoutInit()", new Object[0]);

        ListView purchaseListview = view.findViewById(R.id.purchase_main_list);
        purchaseListview.setDivider(null);
        purchaseListview.setOnItemClickListener(this);
        adapter = new PurchaseAdapter(activity, purchaseList);

        purchaseListview.setAdapter(adapter);

        showConnectingDialog();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaching stops callbacks from reaching this fragment after its views are gone.
        BillingService billingService = ErrorMessageFormatter.errorHandler;
        if (billingService != null) {
            billingService.setListener(null);
        }
    }


    @Override
    public void onDestroy() {
        // Dismissed here so the dialog does not outlive the fragment; nulling it lets a later call
        // create a new one.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        super.onDestroy();
    }

    /**
     * Marks the clicked row as purchasing, so it shows the purchasing label instead of a price,
     * opens the connecting dialog and passes the product to the billing service.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        PurchaseBean purchaseBean = adapter.items.get(position);
        purchaseBean.setPurchasing(true);
        adapter.notifyDataSetChanged();
        showConnectingDialog();

        // The same object as purchaseBean, since the adapter holds this list.
        PurchaseBean bean = purchaseList.get(position);
        BillingService billingService = ErrorMessageFormatter.errorHandler;
        if (billingService != null) {
            billingService.setSelectedProduct(bean);
        }
    }

    /**
     * Show progress
     *
     * @param fragment purchase fragment
     */
    public static void showProgress(PurchaseFragment fragment) {
        fragment.showConnectingDialog();
    }

    public static void onPurchaseFinished(PurchaseFragment fragment, boolean isSubscription, StorePurchase purchase) {
        fragment.trackPurchase(isSubscription, purchase);
    }

    /**
     * Logs IAPSuccess with the product SKU, or an empty string when there is no purchase. It then
     * sets the global flag and refreshes the credit balance, dismissing the dialog on success or
     * failure.
     */
    public final void trackPurchase(boolean isSubscription, StorePurchase purchase) {
        AnalyticsManager analytics = SysApplication.getInstance().getAnalyticsClient();
        EventParams iapParams = new EventParams();
        iapParams.setProperty("product_id", purchase != null ? purchase.getSku() : "");
        iapParams.setDurationMillis(System.currentTimeMillis() - AnalyticsManager.lastEventTime);
        iapParams.setStore();
        analytics.logEvent("IAPSuccess", iapParams);

        boolean subscription = isSubscription;

        // only the "IA" and "P" hints keep the passed value
        String hint = CommonHelper.getHint2();
        // For example, hint "IA" with false passed leaves false, while a null hint or "X" makes it
        // true.
        if (hint == null || (!hint.equals("IA") && !hint.equals("P"))) {
            subscription = true;
        }

        AmplitudeUserProperties.enabled = subscription;

        UserAccount.refreshCredit(new ResultCallback() {
            @Override
            public void onFailure() {
                dismissProgress(PurchaseFragment.this);
            }

            @Override
            public void onSuccess() {
                dismissProgress(PurchaseFragment.this);
            }
        });
    }

    /**
     * Creates a dialog only when none exists and the activity is present and not finishing, so
     * repeated calls show at most one.
     */
    public final void showConnectingDialog() {
        if (progressDialog == null && activity != null && !activity.isFinishing()) {
            progressDialog = new ProgressDialog(activity);
            progressDialog.setMessage(activity.getString(R.string.iap_connecting));
            CommonHelper.showDialogSafely(progressDialog);
        }
    }

    /**
     * Static helper used from the callbacks; does nothing when no dialog exists.
     */
    public static void dismissProgress(PurchaseFragment fragment) {
        if (fragment.progressDialog != null) {
            fragment.progressDialog.dismiss();
            fragment.progressDialog = null;
        }
    }

    /**
     * Shows error hint
     *
     * @param title    error title
     * @param errorMsg error message
     */
    public final void showError(String title, String errorMsg) {
        // Any exception while building or showing the dialog is logged and swallowed.
        try {
            // Stops when the activity is missing or finishing, the fragment is detached, or the
            // message is empty.
            if (activity == null || activity.isFinishing() || !isAdded() || TextUtils.isEmpty(errorMsg)) return;

            // The title is the error code, so the text reads like "EX-2003: message"; the dialog
            // is built on the application's current activity.
            String result = title + ": " + errorMsg;
            timber.log.Timber.w("onErrorMessage - errorMsg: " + result, new Object[0]);

            if (!TextUtils.isEmpty(errorMsg)) {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(SysApplication.getInstance().getCurrentActivity());
                alertDialogBuilder.setMessage(result);
                alertDialogBuilder.setPositiveButton(R.string.ok, null);
                alertDialogBuilder.create().show();
            }
        } catch (Exception e) {
            timber.log.Timber.d(e, "onErrorMessage: ", new Object[0]);
        }
    }

    /**
     * List adapter for the purchase products
     */
    public class PurchaseAdapter extends BaseAdapter {
        /**
         * The fragment's purchaseList, passed in through the constructor.
         */
        public List<PurchaseBean> items;
        public Context context;

        public PurchaseAdapter(Context context, List<PurchaseBean> items) {
            this.context = context;
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Positions double as ids.
            return position;
        }

        /**
         * Caches a row's views in its tag so recycled rows skip findViewById.
         */
        public class ItemViewHolder {
            public TextView titleView;
            public Button purchaseButton;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ItemViewHolder holder;
            final PurchaseAdapter.ItemViewHolder holderFinal;

            // A row is inflated and given a new holder only when no recycled view is passed in.
            if (convertView == null) {
                convertView = ((LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                        R.layout.purchase_listview_row, parent, false);

                holder = new ItemViewHolder();
                holder.titleView = convertView.findViewById(R.id.purchase_text);
                holder.purchaseButton = convertView.findViewById(R.id.purchase_imagebtn);

                convertView.setTag(holder);
            } else {
                holder = (ItemViewHolder) convertView.getTag();
            }
            holderFinal = holder;

            PurchaseBean bean = items.get(position);

            String title = bean.productName;
            // In right-to-left layouts the name is wrapped in Unicode first-strong-isolate and
            // pop-directional-isolate marks, so its own direction does not mix with the
            // surrounding text.
            if (SysApplication.getInstance().isRtlLayout()) {
                title = "\u2068" + title + "\u2069";
            }

            holderFinal.titleView.setText(title);

            if (bean.purchasing) {
                holderFinal.purchaseButton.setText(R.string.iap_purchasing);
            } else {
                String currency = bean.currency;
                String price = bean.price;
                String buf;
                // Without a currency or a price, "USD $" is put in front when Stripe is supported,
                // else the raw price shows. A price starting with "$" gets its currency first, so
                // "CAD" and "$4.99" give "CAD $4.99". Any other price, such as "4,99 €", shows
                // alone.
                if (TextUtils.isEmpty(currency) || TextUtils.isEmpty(price)) {
                    if (PaymentSettings.instance.isPaymentMethodSupported("Stripe")) {
                        buf = "USD $" + bean.price;
                    } else {
                        buf = bean.price;
                    }
                } else if (price.startsWith("$")) {
                    buf = currency + " " + price;
                } else {
                    buf = price;
                }

                holderFinal.purchaseButton.setText(buf);
            }
            return convertView;
        }

    }
}
