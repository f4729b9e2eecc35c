/*
 * Drives in-app purchases of hearts through a billing handler reached as
 * ErrorMessageFormatter.errorHandler. startPurchase records the wanted heart count and result
 * listener and registers billingListener. If no products are cached, it returns and waits. When
 * the handler reports the list through requireList, the products are stored and startPurchase runs
 * again with the saved values. With products loaded, it picks a pack and hands it to the handler.
 * The handler's success, cancel and failure reports become analytics events, a credit refresh and
 * ResultListener outcomes.
 */
package app.boost;

import android.text.TextUtils;
import android.util.LongSparseArray;

import app.analytics.CommonHelper;
import app.analytics.EventParams;
import app.analytics.EventRegistry;
import app.analytics2.AmplitudeUserProperties;
import app.analytics2.AnalyticsManager;
import d.a.a.e.callback.ResultCallback;
import app.listener.event.ResultListener;
import app.listener.event.ResultType;
import app.core.base.feature.products.PurchaseBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import lib.store.client.api.StorePurchase;

import mobi.quarador.music.standard.application.SysApplication;

public class IapManager {
    public List<PurchaseBean> products = new ArrayList<PurchaseBean>();
    public boolean productsLoaded;
    /**
     * heartCount and purchaseListener hold the arguments of the last startPurchase call, so
     * requireList can resume it once products arrive; purchaseListener also receives the outcomes.
     */
    public int heartCount;
    public ResultListener purchaseListener;

    public static IapManager instance;

    public static IapManager getInstance() {
        timber.log.Timber.d("getInstance()", new Object[0]);
        if (instance == null) {
            instance = new IapManager();
        }

        return instance;
    }

    public LoginCallback billingListener = new LoginCallback() {
        @Override
        public void onFailure(ErrorMessageFormatter.ErrorReason reason, String message) {
            // Maps the reason's ordinal position, 0 to 5, to an error code. An ordinal outside
            // that range leaves errorMsg null, so handleError is skipped and the listener gets no
            // result.
            String errorMsg = null;

            // the first reason is reported without an analytics event
            switch (reason.ordinal()) {
                case 0:
                    errorMsg = "EX-2001";
                    break;
                case 1:
                    errorMsg = "EX-2002";
                    logFailure(message);
                    break;
                case 2:
                    errorMsg = "EX-2003";
                    logFailure(message);
                    break;
                case 3:
                    errorMsg = "EX-2004";
                    logFailure(message);
                    break;
                case 4:
                    errorMsg = "EX-2005";
                    logFailure(message);
                    break;
                case 5:
                    errorMsg = "EX-2006";
                    logFailure(message);
                    break;
            }

            if (!TextUtils.isEmpty(errorMsg))
                handleError(errorMsg, message);
        }

        @Override
        public void onResult(boolean isSandbox, StorePurchase purchase) {
            timber.log.Timber.d("[IAPManager] billingUpdatesListener - onPurchaseFinished - isTest: " + isSandbox + ", purchase: " + purchase, new Object[0]);
            String productId = "";
            String orderId = "";

            if (purchase != null) {
                orderId = purchase.getOrderId();
                productId = purchase.getSku();

            }
            // orderId is set on the RevenueIAP event from the registry before onPurchaseSuccess,
            // and reportRevenueIap runs only for a real purchase.
            EventRegistry.getEvent("RevenueIAP").setProperty("orderId", orderId);
            onPurchaseSuccess(isSandbox, productId);

            if (purchase != null)
                FeedUtils.reportRevenueIap();
        }

        @Override
        public void onCancel() {
            timber.log.Timber.d("[IAPManager] billingUpdatesListener - onUserCancel", new Object[0]);
            onPurchaseCancelled();
        }

        @Override
        public void requireList(List<? extends PurchaseBean> list) {
            timber.log.Timber.d("[IAPManager] billingUpdatesListener - onGetListFinished - list: " + list, new Object[0]);
            // Replaces the cached list, marks it loaded, and resumes the waiting purchase with the
            // saved heartCount and listener.
            products.clear();
            products.addAll(list);
            productsLoaded = true;
            startPurchase(heartCount, purchaseListener);
        }

        public final void logFailure(String message) {
            AnalyticsManager analytics = SysApplication.instance.getAnalyticsClient();
            EventParams iapFailure = EventRegistry.getEvent("IAPFailure");
            iapFailure.setProperty("msg", message);
            iapFailure.setDurationMillis(System.currentTimeMillis() - AnalyticsManager.lastEventTime);
            iapFailure.setStore();
            analytics.logEvent("IAPFailure", iapFailure);
        }
    };

    public final void onPurchaseSuccess(boolean isSandbox, String productId) {
        timber.log.Timber.d("doPurchaseSuccess", new Object[0]);
        AnalyticsManager analytics = SysApplication.instance.getAnalyticsClient();
        EventParams params = new EventParams();
        params.setProperty("product_id", productId);
        params.setDurationMillis(System.currentTimeMillis() - AnalyticsManager.lastEventTime);
        params.setStore();
        analytics.logEvent("IAPSuccess", params);

        // Amplitude user properties stay enabled unless the hint is IA or P; for those two hints
        // they are enabled only for sandbox purchases.
        String hint = CommonHelper.getHint2();
        boolean track;
        if (hint == null) {
            track = true;
        } else {
            switch (hint) {
                case "IA":
                case "P":
                    track = isSandbox;
                    break;
                default:
                    track = true;
            }
        }
        AmplitudeUserProperties.enabled = track;

        // The listener hears success only after the credit balance has been refreshed. If
        // refreshCredit returns early because there is no account or the user is not logged in,
        // neither branch runs.
        UserAccount.refreshCredit(new ResultCallback() {
            @Override
            public void onSuccess() {
                if (purchaseListener != null) {
                    purchaseListener.onResult(ResultType.onSuccess, null);
                }
            }

            @Override
            public void onFailure() {
                if (purchaseListener != null)
                    purchaseListener.onResult(ResultType.onFail, null);
            }
        });
    }

    public final void onPurchaseCancelled() {
        timber.log.Timber.d("onCancel()", new Object[0]);
        if (purchaseListener != null)
            purchaseListener.onResult(ResultType.onCancel, null);
    }

    public void startPurchase(int heartCount, ResultListener callback) {
        timber.log.Timber.d("purchaseHearts()", new Object[0]);
        this.heartCount = heartCount;
        this.purchaseListener = callback;

        if (ErrorMessageFormatter.errorHandler != null)
            ErrorMessageFormatter.errorHandler.setListener(billingListener);

        // The billing service loads the credit list (test mode) until it has been loaded.
        if (!productsLoaded && ErrorMessageFormatter.errorHandler != null)
            ErrorMessageFormatter.errorHandler.setTestMode(true);

        // Before the list has loaded, this just waits for requireList. If a loaded list was empty,
        // it reports FAIL_GET_LIST and clears productsLoaded, so the next call turns test mode on
        // again.
        if (products.size() == 0) {
            if (productsLoaded) {
                billingListener.onFailure(ErrorMessageFormatter.ErrorReason.FAIL_GET_LIST, "size is zero");
                productsLoaded = false;
            }
            return;
        }

        // getHeartsValue must hold a parseable number. heartRemain is how many hearts are still
        // missing; zero or less counts as a cancel because no purchase is needed.
        double totalHearts = Double.parseDouble(SysApplication.instance.getFeedManager().getHeartsValue());
        double heartRemain = heartCount - totalHearts;
        if (heartRemain <= 0) {
            onPurchaseCancelled();
            return;
        }

        // lookup maps each credit amount to its index in products, and products with equal credit
        // keep only the last index. Credit is cast to int for sorting.
        int candidate = 0;
        int[] prices = new int[products.size()];
        LongSparseArray<Integer> lookup = new LongSparseArray<>();
        for (int i = 0, priceLen = prices.length; i < priceLen; i++) {
            long credit = products.get(i).credit;
            lookup.put(credit, i);
            prices[i] = (int) credit;
        }

        // smallest pack that covers the missing hearts, else the largest one
        Arrays.sort(prices);
        // Example: credits 100, 500 and 1000 with 300 hearts missing picks 500. With 1200 missing,
        // none qualifies, candidate stays 0, and the largest pack, 1000, is bought.
        for (int price : prices) {
            if (price >= heartRemain) {
                candidate = price;
                break;
            }
        }

        if (candidate > 0) {
            purchaseProduct(lookup.get((long) candidate));
        } else {
            int price = prices[prices.length - 1];
            purchaseProduct(lookup.get((long) price));
        }
    }

    /**
     * Only selects the product on the billing handler; nothing happens if the handler is null.
     */
    public final void purchaseProduct(int index) {
        PurchaseBean bean = products.get(index);

        if (ErrorMessageFormatter.errorHandler != null)
            ErrorMessageFormatter.errorHandler.setSelectedProduct(bean);
    }

    /**
     * Appends the detail to the code for the log and reports onFail. The catch keeps an exception
     * thrown by the listener from escaping into the billing callback.
     */
    public final void handleError(String errorMsg, String message) {
        try {
            errorMsg += ": " + message;
            timber.log.Timber.w("onErrorMessage - errorMsg: " + errorMsg, new Object[0]);

            if (purchaseListener != null)
                purchaseListener.onResult(ResultType.onFail, null);

        } catch (Exception ex) {
            timber.log.Timber.d(ex, "onErrorMessage: ", new Object[0]);
        }
    }
}
