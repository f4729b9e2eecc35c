/*
 * Runs a Stripe card checkout and a standalone card-management screen in one activity. It swaps
 * fragments in the flMain container and records the visible screen in paymentState, which back
 * presses and add-card results branch on. For checkout, onPay feeds the chosen card into the
 * PaymentSession and fetches the customer, and CustomerRetrievalListener then creates a bill for
 * the promoted product. payBill charges the session card's token and chains into verifyBill, whose
 * success opens the success page; finishWithResult later hands the purchase to paymentCallback.
 * Pay and verify failures dismiss the shared progress dialog, show the card list again and report
 * to paymentCallback, while standalone mode (intent extra page 6) has no PaymentSession and only
 * lists, adds and removes cards through CustomerSession.
 */
package mobi.quarador.music.standard.stripe;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.stripe.android.AppInfo;
import com.stripe.android.CustomerSession;
import com.stripe.android.PaymentConfiguration;
import com.stripe.android.PaymentSession;
import com.stripe.android.PaymentSessionConfig;
import com.stripe.android.PaymentSessionData;
import com.stripe.android.Stripe;
import com.stripe.android.StripeError;
import com.stripe.android.model.Customer;
import com.stripe.android.model.PaymentMethod;

import app.api.ApiCallback;
import app.api.ServiceManager;
import app.boost.ErrorMessageFormatter;
import app.boost.LoginCallback;
import app.core.main.listeners.boost.loading.LoadingDialog;
import app.payment.PaymentMethodRetrievalHandler;
import app.payment.RemoveCardAdapter;
import app.payment.StripeBillCallback;
import app.payment.StripePaymentSuccessFragment;
import app.core.base.feature.products.PurchaseBean;

import app.analytics.CommonHelper;
import app.analytics.EventParams;
import app.analytics.EventRegistry;
import app.analytics2.AnalyticsManager;
import lib.store.client.api.StorePurchase;

import quarador.android.a883.R;

import io.swagger.client.ApiException;
import io.swagger.client.billing.model.BillingApiGatewayResponse;
import io.swagger.client.billing.model.BillingBillVerificationRequest;
import io.swagger.client.billing.model.BillingCreateBillPaymentMethod;
import io.swagger.client.billing.model.BillingCreateBillProduct;
import io.swagger.client.billing.model.BillingCreateBillRequest;
import io.swagger.client.billing.model.BillingPayBillDetail;
import io.swagger.client.billing.model.BillingPayBillRequest;
import io.swagger.client.billing.model.BillingPayBillResponse;
import io.swagger.client.billing.model.BillingProductPrice;
import io.swagger.client.billing.model.BillingResponse;
import io.swagger.client.billing.model.BillingVerifyBillResponse;
import io.swagger.client.billing.model.BillingVerifyBillResponseData;

import java.util.List;

import util.log.AppLogger;

import mobi.quarador.music.standard.application.SysApplication;

import org.json.JSONException;

/**
 * Stripe activity to display stripe UI.
 */

public final class StripeActivity extends FragmentActivity implements StripePaymentFragment.OnStripePaymentPageListener, StripeAddPaymentMethodFragment.PaymentMethodOption, StripePaymentSuccessFragment.PaymentSuccessListener, StripeCardManagementFragment.PageListener {
    /**
     * Passed as the revenue type on the StoreSuccess and StoreFailure analytics events.
     */
    public String trackingName;
    /**
     * Set from the payBill response before verification starts; verifyBill and finishWithResult
     * both depend on it.
     */
    public String transactionId;
    public StripePaymentFragment paymentFragment;
    public StripeAddCardFragment addCardFragment;
    public StripePaymentSuccessFragment purchaseFragment;

    /**
     * Built in onCreate from the publishable key held by PaymentConfiguration and exposed through
     * getStripe.
     */
    public Stripe stripe;
    /**
     * Created only in checkout mode, so it stays null on the standalone card-management page,
     * which is why onDestroy checks it.
     */
    public PaymentSession paymentSession;
    /**
     * Sent with both the payBill and verifyBill requests and reset to 0 once verification ends,
     * whatever the outcome.
     */
    public long pendingRequestId;
    /**
     * Copied from the verification response in finishPurchase and forwarded to paymentCallback by
     * finishWithResult.
     */
    public boolean isTesting;
    public int paymentState; // 1 payment, 2/3 add card, 5 success, 6 card management, 7 add card from management
    public StripeCardManagementFragment cardManagementFragment;
    /**
     * True when the launching intent carries page 6; that mode opens card management directly and
     * never starts a PaymentSession.
     */
    public boolean isStandalonePage;
    public StripeAddCardFromManagementFragment addCardFromManagementFragment;
    /**
     * Non-null only between showProgressDialog creating a dialog and dismissProgressDialog
     * clearing it; both touch it on the UI thread.
     */
    public LoadingDialog progressDialog;
    /**
     * Application-wide payment helper that receives the purchase result, the cancellation and the
     * failures.
     */
    public LoginCallback paymentCallback;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        Intent intent = getIntent();
        isStandalonePage = intent.getIntExtra("page", 0) == 6;

        if (!isStandalonePage) {
            // The portrait lock is skipped on API 26 only; every other version gets it in checkout
            // mode.
            if (android.os.Build.VERSION.SDK_INT != android.os.Build.VERSION_CODES.O) {
                this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
            // Lets the window receive touches that land outside it while in checkout mode.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH, WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
        } else {
            // The theme is applied before super.onCreate and setContentView so the standalone
            // layout is inflated with it.
            setTheme(R.style.StripeTheme);
        }
        super.onCreate(savedInstanceState);

        setContentView(R.layout.stripe_activity);

        if (!isStandalonePage) {
            // The window is stretched to full screen only after the content view is set, in
            // checkout mode.
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        } else {
            SysApplication.getInstance().applyBackground(findViewById(R.id.flMain));
        }

        // App details are registered with the Stripe SDK before the Stripe client below is
        // created.
        AppInfo appInfo = AppInfo.create(getString(R.string.app_name), "1.9452.0002", "https://www.storeapp.example/", "");
        Stripe.setAppInfo(appInfo);

        PaymentConfiguration paymentConfiguration = PaymentConfiguration.getInstance();
        String publishableKey = paymentConfiguration.getPublishableKey();
        stripe = new Stripe(this, publishableKey);
        paymentCallback = SysApplication.getInstance().getPaymentHelper();

        if (isStandalonePage) {
            showCardManagementFragment();
        } else {
            // The session reports its errors and data changes to PaymentSessionListener, which
            // holds this activity.
            paymentSession = new PaymentSession(this);
            paymentSession.init(
                    new PaymentSessionListener(this),
                    new PaymentSessionConfig.Builder()
                            .build());
            showPaymentFragment();
        }
    }

    @Override
    public void onDestroy() {
        if (paymentSession != null) {
            paymentSession.onDestroy();
        }
        super.onDestroy();
    }

    /**
     * Both the payment page's continue action and the add-payment-method option open the same
     * add-card screen, which sets paymentState to 3.
     */
    @Override
    public void onContinue() {
        showAddCardFragment();
    }

    @Override
    public void onAddPaymentMethod() {
        showAddCardFragment();
    }

    /**
     * Add-card screen reached from card management; state 7 makes back and finishWithPaymentMethod
     * return to the management list.
     */
    @Override
    public void onAddClick() {
        paymentState = 7;
        if (addCardFromManagementFragment == null) {
            addCardFromManagementFragment = new StripeAddCardFromManagementFragment();
        }
        showFragment(addCardFromManagementFragment);
    }

    /**
     * Starts checkout: the selected card is pushed into the PaymentSession, then the customer is
     * fetched and CustomerRetrievalListener builds the bill from the session's payment method.
     */
    @Override
    public void onPay() {
        if (paymentFragment != null) {
            // Without an adapter or a selected card nothing happens at all, not even the progress
            // dialog.
            if (paymentFragment.adapter == null || paymentFragment.adapter.getSelectedPaymentMethod() == null) {
                return;
            }
            PaymentMethod paymentMethod = paymentFragment.adapter.getSelectedPaymentMethod();
            if (paymentMethod == null || paymentMethod.id == null) {
                return;
            }

            // The pay button is relabelled to the Processing text while the requests run.
            paymentFragment.tvPay.setText(paymentFragment.getString(R.string.Processing));
            Intent data = new Intent().putExtra("selected_payment", paymentMethod);
            assert paymentSession != null;
            // Feeds the card to the session through its activity-result handler, using request
            // code 3003, RESULT_OK and the selected_payment extra, so getPaymentSessionData later
            // returns it.
            paymentSession.handlePaymentData(3003, RESULT_OK, data);
        }
        // Also reached when paymentFragment is null, in which case the session keeps whatever card
        // it already had.
        showProgressDialog();
        CustomerSession.getInstance().retrieveCurrentCustomer(
                new CustomerRetrievalListener(this));
    }

    /**
     * Asks for confirmation before detaching a card; the guard only needs some card selected,
     * while the card removed is the one at index.
     */
    @Override
    public void onRemoveCardClicked(final int index, @NonNull String textPaymentMethod) {
        if (cardManagementFragment == null || cardManagementFragment.paymentMethodAdapter == null || cardManagementFragment.paymentMethodAdapter.getSelectedPaymentMethod() == null) {
            return;
        }
        final RemoveCardAdapter adapter = cardManagementFragment.paymentMethodAdapter;
        final PaymentMethod paymentMethod = adapter.paymentMethods.get(index);
        if (paymentMethod == null) {
            return;
        }
        // Yes detaches the card; Cancel is bound to the no-op listener.
        Dialog dialog = CommonHelper.showAutoLayoutDialog(this, getString(R.string.RemoveCardTitle), textPaymentMethod, getString(R.string.YesCapital), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                removePaymentMethod(StripeActivity.this, paymentMethod);
            }
        }, getString(R.string.CancelCapital), EmptyClickListener.INSTANCE);
        dialog.show();
    }

    /**
     * Shows the progress dialog, then asks CustomerSession to detach the card by id, with
     * PaymentMethodRetrievalHandler receiving the outcome.
     */
    public static void removePaymentMethod(StripeActivity activity, PaymentMethod paymentMethod) {
        activity.showProgressDialog();
        CustomerSession.getInstance().detachPaymentMethod(paymentMethod.id, new PaymentMethodRetrievalHandler(activity));
    }

    @Override
    public void finishWithResult() {
        // Built by hand with no quoting, so transactionId and productId land in the JSON as bare
        // tokens; for example, transactionId abc gives {"orderId":abc, "productId":...}.
        // StorePurchase may then throw JSONException, which is only printed, and the activity still
        // finishes with no result delivered.
        StringBuilder result = new StringBuilder()
                .append("{")
                .append("\"").append("orderId").append("\"").append(":").append(transactionId)
                .append(", ")
                .append("\"").append("productId").append("\"").append(":")
                .append(SysApplication.getInstance().getPostPromotion().productId)
                .append("}");

        // The JSON becomes a StorePurchase that goes to paymentCallback together with the test
        // flag saved by finishPurchase.
        try {
            StorePurchase ans = new StorePurchase(result.toString(), "");
            paymentCallback.onResult(isTesting, ans);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        finish();
    }

    /**
     * Back follows paymentState: checkout cancels through paymentCallback and closes, add card (2
     * or 3) returns to the payment page, the success page (5) does nothing, management (6) closes,
     * add card from management (7) returns to the list, and any other value gets the default
     * handling.
     */
    @Override
    public void onBackPressed() {
        switch (paymentState) {
            case 1:
                if (paymentCallback != null) {
                    paymentCallback.onCancel();
                }
                finish();
                break;
            case 2:
            case 3:
                showPaymentFragment();
                break;
            case 5:
                break;
            case 6:
                finish();
                break;
            case 7:
                showCardManagementFragment();
                break;
            default:
                super.onBackPressed();
        }
    }

    /**
     * Each show method sets paymentState before swapping, creates its fragment on first use and
     * reuses it after that.
     */
    public void showPaymentFragment() {
        paymentState = 1;
        if (paymentFragment == null) {
            paymentFragment = new StripePaymentFragment();
        }
        showFragment(paymentFragment);
    }

    /**
     * Reached once verification succeeds; state 5 makes back presses do nothing while the success
     * page is up.
     */
    public void finishPurchase(boolean isTesting) {
        AppLogger.Logger.debug("finishPurchase - isTesting: %s", isTesting);
        this.isTesting = isTesting;
        paymentState = 5;
        if (purchaseFragment == null) {
            purchaseFragment = new StripePaymentSuccessFragment();
        }
        showFragment(purchaseFragment);
    }

    /**
     * Reports a cancellation to paymentCallback without closing the activity.
     */
    public void cancelPayment() {
        assert paymentCallback != null;
        paymentCallback.onCancel();
    }

    /**
     * Verifies the charge with the server, passing the transaction id as both the bill id and the
     * receipt.
     */
    public void verifyBill(String billId) {
        AppLogger.Logger.debug("verifyBill - transactionId: %s", billId);
        BillingBillVerificationRequest params = new BillingBillVerificationRequest();
        params.paymentMethodBillId(billId).paymentMethodReceipt(billId);
        ServiceManager.getInstance().verifyBill(pendingRequestId, params, new ApiCallback() {

            @Override
            public void onSuccess(Object o) {

                // Only a BillingVerifyBillResponse counts as success; any other object is turned
                // into a FAIL_VERIFY_BILL failure.
                if (o instanceof BillingVerifyBillResponse) {
                    BillingVerifyBillResponseData detail = ((BillingVerifyBillResponse) o).getData();
                    pendingRequestId = 0;
                    boolean isTesting = detail.getTesting();
                    finishPurchase(isTesting);
                } else {
                    pendingRequestId = 0;
                    dismissProgressDialog();
                    if (paymentFragment != null) {
                        paymentFragment.showPaymentMethodList();
                    }
                    String errorString = "Billing_verifyBillById fail";
                    if (o instanceof BillingResponse) {
                        BillingResponse response = (BillingResponse) o;
                        // For example, code 402 with message declined gives the string [402:
                        // declined].
                        errorString = "[" + response.getCode() + ": " + response.getMessage() + "]";
                    } else if (o instanceof BillingApiGatewayResponse) {
                        BillingApiGatewayResponse response = (BillingApiGatewayResponse) o;
                        errorString = "[" + response.getMessage() + "]";

                    }
                    if (paymentCallback != null) {
                        paymentCallback.onFailure(ErrorMessageFormatter.ErrorReason.FAIL_VERIFY_BILL, errorString);
                    }

                    AppLogger.Logger.warn("Billing_verifyBillById - o: %s", o);
                }
            }

            @Override
            public void onError(Object o) {
                // A transport error gets the same cleanup as an unexpected response, with the
                // message built by ErrorMessageFormatter.
                pendingRequestId = 0;
                dismissProgressDialog();
                if (paymentFragment != null) {
                    paymentFragment.showPaymentMethodList();
                }
                if (paymentCallback != null) {
                    String errorString = ErrorMessageFormatter.instance.formatError(o, ErrorMessageFormatter.ErrorReason.FAIL_VERIFY_BILL);
                    paymentCallback.onFailure(ErrorMessageFormatter.ErrorReason.FAIL_VERIFY_BILL, errorString);
                }
            }

        });
    }

    /**
     * Charges the card held in the PaymentSession by its token and, on success, goes on to
     * verifyBill.
     */
    public void payBill() {
        final BillingPayBillRequest params = new BillingPayBillRequest();
        assert paymentSession != null;
        //noinspection ConstantConditions
        PaymentMethod paymentMethod = paymentSession.getPaymentSessionData().getPaymentMethod();
        assert paymentMethod != null;
        params.setPaymentMethodToken(paymentMethod.id);
        ServiceManager.getInstance().getBillingService().payBill(pendingRequestId, params, new ApiCallback() {

            @Override
            public void onSuccess(Object o) {
                // set transaction id first
                BillingPayBillDetail detail = ((BillingPayBillResponse) o).getData();
                transactionId = detail.getTransactionId();

                String curCurrency = detail.getCurrency();
                Double payLicense = detail.getRevenue();
                // The RevenueIAP parameters are filled with the order id, currency and revenue
                // from the pay response.
                EventParams evtParam = EventRegistry.getEvent("RevenueIAP");
                evtParam.setProperty("orderId", transactionId);
                //noinspection ConstantConditions
                evtParam.setProperty("currency", curCurrency);
                evtParam.put("price", payLicense);

                AppLogger.Logger.debug("Billing_payBill onSuccess - transactionId: %s", transactionId);

                AnalyticsManager analyticsClient = SysApplication.getInstance().getAnalyticsClient();
                EventParams eventParams = new EventParams();
                eventParams.setRevenueType(trackingName);
                eventParams.setStore();
                // StoreSuccess is logged as soon as the payment goes through, before verification.
                analyticsClient.logEvent("StoreSuccess", eventParams);

                // proceed to verify bill
                verifyBill(transactionId);
            }

            @Override
            public void onError(Object o) {
                AppLogger.Logger.error("Billing_payBill onError - o: " + o);

                EventParams eventParams = new EventParams();
                eventParams.setErrorFromException((ApiException) o, true);
                SysApplication app = SysApplication.getInstance();
                AnalyticsManager analyticsClient = app.getAnalyticsClient();
                eventParams.setRevenueType(trackingName);
                eventParams.setStore();
                analyticsClient.logEvent("StoreFailure", eventParams);

                // The same recovery as a failed verification: the dialog is dropped, the card list
                // shown again and FAIL_PAY_BILL reported.
                dismissProgressDialog();
                if (paymentFragment != null) {
                    paymentFragment.showPaymentMethodList();
                }
                String errorString = ErrorMessageFormatter.instance.formatError(o, ErrorMessageFormatter.ErrorReason.FAIL_PAY_BILL);
                assert paymentCallback != null;

                paymentCallback.onFailure(ErrorMessageFormatter.ErrorReason.FAIL_PAY_BILL, errorString);
            }

        });
    }

    /**
     * Uses state 3, which back navigation and finishWithPaymentMethod treat as add card from
     * checkout.
     */
    public void showAddCardFragment() {
        paymentState = 3;
        if (addCardFragment == null) {
            addCardFragment = new StripeAddCardFragment();
        }
        showFragment(addCardFragment);
    }

    public void showCardManagementFragment() {
        paymentState = 6;
        if (cardManagementFragment == null) {
            cardManagementFragment = new StripeCardManagementFragment();
        }
        showFragment(cardManagementFragment);
    }

    /**
     * Called once a new card has been attached: it returns to the list the add-card screen came
     * from and reloads it with the new card's id; in any other state it only hides the progress
     * dialog.
     */
    public void finishWithPaymentMethod(@NonNull PaymentMethod paymentMethod) {
        dismissProgressDialog();
        if (paymentState == 3) {
            showPaymentFragment();
            if (paymentFragment != null) {
                paymentFragment.loadPaymentMethods(paymentMethod.id);
            }
        } else if (paymentState == 7) {
            showCardManagementFragment();
            if (cardManagementFragment != null) {
                cardManagementFragment.loadPaymentMethods(paymentMethod.id);
            }
        }
    }

    /**
     * Uses the result listener of whichever add-card fragment matches paymentState, so the attach
     * outcome reaches that fragment; in other states, or without that fragment, nothing is
     * attached.
     */
    public void attachPaymentMethodToCustomer(@NonNull PaymentMethod paymentMethod) {
        if (paymentState == 3 && addCardFragment != null) {
            //noinspection ConstantConditions
            StripeAddCardFragment.PaymentMethodRetrievalListener paymentMethodRetrievalListener = addCardFragment.new PaymentMethodRetrievalListener((StripeActivity) addCardFragment.getActivity());
            CustomerSession.getInstance().attachPaymentMethod(paymentMethod.id, paymentMethodRetrievalListener);
        } else if (paymentState == 7 && addCardFromManagementFragment != null) {
            //noinspection ConstantConditions
            StripeAddCardFromManagementFragment.PaymentMethodRetrievalListener paymentMethodRetrievalListener = addCardFromManagementFragment.new PaymentMethodRetrievalListener((StripeActivity) addCardFromManagementFragment.getActivity());
            CustomerSession.getInstance().attachPaymentMethod(paymentMethod.id, paymentMethodRetrievalListener);
        }
    }

    public Stripe getStripe() {
        return stripe;
    }

    public String getOopsMessage() {
        return getString(R.string.Oops);
    }

    /**
     * Cancelable alert with a single OK button that just dismisses it.
     */
    public void showError(@NonNull String errorMessage) {
        new AlertDialog.Builder(this).setMessage(errorMessage).setCancelable(true).setPositiveButton(android.R.string.ok, DismissClickListener.INSTANCE).create().show();
    }

    /**
     * Posted to the UI thread so network callbacks can call it; while a dialog exists a second
     * call does nothing, so dialogs never stack.
     */
    public void showProgressDialog() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (progressDialog == null) {
                    progressDialog = LoadingDialog.create(StripeActivity.this, "", "");
                    CommonHelper.showDialogSafely(progressDialog);
                }
            }
        });
    }

    /**
     * The field is cleared after dismissing so the next showProgressDialog builds a fresh dialog.
     */
    public void dismissProgressDialog() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (progressDialog != null && progressDialog.isShowing()) {
                    assert progressDialog != null;
                    progressDialog.dismiss();
                    progressDialog = null;
                }
            }
        });
    }

    /**
     * A null error shows nothing; otherwise the user sees the generic Oops text, not the Stripe
     * message.
     */
    public void showStripeError(@Nullable StripeError stripeError) {
        if (stripeError != null) {
            showError(getOopsMessage());
        }
    }

    /**
     * Sends a loaded card list to the screen that is showing; states other than 1 and 6 ignore it.
     */
    public void updatePaymentMethods(@NonNull List<PaymentMethod> paymentMethods, @Nullable String selectedMethodId) {
        if (paymentState == 1 && paymentFragment != null) {
            if (!paymentMethods.isEmpty()) {
                paymentFragment.showPaymentMethodList();
            } else {
                paymentFragment.rvPaymentMethod.setVisibility(View.GONE);
                paymentFragment.tvPaymentMethodNeed.setVisibility(View.VISIBLE);
                paymentFragment.tvAddPaymentMethod.setText("");
                paymentFragment.tvAddPaymentMethod.setEnabled(false);
                paymentFragment.tvPay.setText(paymentFragment.getString(R.string.Continue));
            }
            paymentFragment.updatePaymentMethods(paymentMethods, selectedMethodId);
        } else if (paymentState == 6 && cardManagementFragment != null) {
            cardManagementFragment.updatePaymentMethods(paymentMethods, selectedMethodId);
        }
    }

    /**
     * Replaces whatever is in flMain; commitAllowingStateLoss lets this run from async callbacks
     * even after state has been saved, though such a change may not survive a restore.
     */
    public void showFragment(@NonNull Fragment fragment) {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.replace(R.id.flMain, fragment);
        transaction.commitAllowingStateLoss();
    }

    /**
     * overridePendingTransition must come right after finish to take effect; the standalone page
     * keeps the default animation.
     */
    @Override
    public void finish() {
        super.finish();
        if (!isStandalonePage) {
            overridePendingTransition(R.anim.push_bottom_in, R.anim.push_buttom_out);
        }
    }

    /**
     * Forwards session events to the activity it was built with, returning early whenever
     * getListenerActivity yields none.
     */
    public static final class PaymentSessionListener extends PaymentSession.ActivityPaymentSessionListener<StripeActivity> {
        public PaymentSessionListener(@NonNull StripeActivity activity) {
            super(activity);
        }

        /**
         * Busy-state changes are ignored; the activity runs its own progress dialog.
         */
        @Override
        public void onCommunicatingStateChanged(boolean isCommunicating) {
        }

        /**
         * The session's error message is logged and shown to the user unchanged.
         */
        @Override
        public void onError(int errorCode, @NonNull String errorMessage) {
            StripeActivity activity = getListenerActivity();
            if (activity == null) {
                return;
            }
            AppLogger.Logger.error(errorMessage, "PaymentSessionListenerImpl, onError :");
            activity.showError(errorMessage);
        }

        @Override
        public void onPaymentSessionDataChanged(@NonNull PaymentSessionData data) {
            StripeActivity activity = getListenerActivity();
            if (activity == null) {
                return;
            }
            StripeActivity.onSessionDataChanged(activity, data);
        }
    }

    /**
     * Second step of onPay: once the customer is fetched, it builds a bill for the promoted
     * product and sends it with StripeBillCallback.
     */
    public static final class CustomerRetrievalListener extends CustomerSession.ActivityCustomerRetrievalListener<StripeActivity> {
        public CustomerRetrievalListener(StripeActivity activity) {
            super(activity);
        }

        @Override
        public void onCustomerRetrieved(@NonNull Customer customer) {
            // Returns early when the listener no longer has an activity.
            StripeActivity activity = getActivity();
            if (activity == null) {
                return;
            }
            AppLogger.Logger.debug("onCustomerRetrieved - customer.getId: %s", customer.getId());

            PaymentMethod paymentMethod;
            assert activity.paymentSession != null;
            // The card read here is the one onPay pushed into the session.
            if ((paymentMethod = activity.paymentSession.getPaymentSessionData().getPaymentMethod()) != null) {

                SysApplication app = SysApplication.getInstance();
                PurchaseBean purchaseBean = app.getPostPromotion();

                BillingCreateBillRequest billCreateRequest = new BillingCreateBillRequest();
                BillingCreateBillProduct billProduct = new BillingCreateBillProduct();
                billProduct.productId(purchaseBean.productId);
                BillingCreateBillPaymentMethod billPaymentMethod = new BillingCreateBillPaymentMethod();
                billPaymentMethod.methodId(purchaseBean.methodId);

                // The price comes from the PurchaseBean, and the currency is always USD.
                BillingProductPrice billPrice = new BillingProductPrice().price(purchaseBean.getPrice()).currencyCode("USD");

                billCreateRequest.product(billProduct).paymentMethod(billPaymentMethod).billPrice(billPrice);

                ServiceManager.getInstance().getBillingService().createBill(billCreateRequest, new StripeBillCallback(activity, purchaseBean));

            } else {
                // Without a card in the session the user sees a plain message and the card list
                // comes back.
                AppLogger.Logger.debug("No payment method selected");
                activity.showError("No payment method selected");
                activity.dismissProgressDialog();
                if (activity.paymentFragment != null) {
                    activity.paymentFragment.showPaymentMethodList();
                }
            }
        }

        /**
         * Any failure to fetch the customer shows a fixed message; errorMessage only goes to the
         * log.
         */
        @Override
        public void onError(int errorCode, @NonNull String errorMessage, @Nullable StripeError stripeError) {
            StripeActivity activity = getActivity();
            if (activity == null) {
                return;
            }
            AppLogger.Logger.error(errorMessage, "AttemptPurchaseCustomerRetrievalListener, onError :");
            activity.showError("Error getting payment method.");
            activity.dismissProgressDialog();
            if (activity.paymentFragment != null) {
                activity.paymentFragment.showPaymentMethodList();
            }
        }

    }

    /**
     * Bridge from PaymentSessionListener to the instance hook onSessionUpdated.
     */
    public static void onSessionDataChanged(StripeActivity stripeActivity, @NonNull PaymentSessionData data) {
        stripeActivity.onSessionUpdated();
    }

    // Session data changes need no further handling here.
    public void onSessionUpdated() {
    }

}
