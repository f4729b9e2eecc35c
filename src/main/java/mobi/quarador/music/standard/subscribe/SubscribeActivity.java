/*
 * Runs the subscribe flow around a shared billing service held in
 * ErrorMessageFormatter.errorHandler. onCreate reads the page and quota from the intent and
 * registers billingListener with the service. It then shows a SubscribeFragment, which is replaced
 * again whenever onReset reports that the plans were reloaded. startPurchase hands a plan to the
 * service. Its result comes back in onResult, which reloads the account before finishing with
 * RESULT_OK. onDestroy clears the listener. Any null service makes these steps do nothing.
 */
package mobi.quarador.music.standard.subscribe;

import android.app.AlertDialog;
import android.os.Bundle;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import app.analytics.CommonHelper;
import app.api.ApiCallback;
import app.billing.BillingService;
import app.boost.ErrorMessageFormatter;
import app.boost.LoginCallback;
import app.boost.UserAccount;
import app.core.base.feature.products.PurchaseBean;
import app.subscribe.SubscribePriceFormatter;

import quarador.android.a883.R;

import java.math.BigDecimal;
import java.math.RoundingMode;

import lib.store.client.api.StorePurchase;

import static util.log.AppLogger.Logger;

/**
 * The subscribe page. SubscribeFragment shows the plans the billing service loaded
 * (SysApplication.getTrendingItems) for the page given in INTENT_EXTRA_PAGE: 0 landing, 1 and 2
 * superfan promotion, 3 unlock music. A bought plan finishes the page with RESULT_OK.
 */
public final class SubscribeActivity extends FragmentActivity {
    /**
     * Read from INTENT_EXTRA_PAGE with default 0. setPage can change it later.
     */
    public int page;
    /** Free fan posts left, shown on the superfan promotion pages. */
    public int remainQuota;
    /** The highlighted (first) plan and the second one, set by SubscribeFragment.refreshPrice. */
    public PurchaseBean productMonthly;
    public PurchaseBean productYearly;

    /**
     * A single instance is kept so the same object can be registered on create and on purchase,
     * and cleared on destroy.
     */
    public final LoginCallback billingListener = new LoginCallback() {
        @Override
        public void onFailure(ErrorMessageFormatter.ErrorReason reason, String text) {
            Logger.warn("onFailure - reason: %s, text: %s", reason, text);
            // A billing failure only shows its text. The page stays open.
            CommonHelper.makeCustomToast(SubscribeActivity.this, text, Toast.LENGTH_LONG).show();
        }

        /** The plans were reloaded: the page is shown again with them. */
        @Override
        public void onReset() {
            showFragment();
        }

        /** The plan was bought: the account is reloaded so the user shows as a subscriber. */
        @Override
        public void onResult(boolean isTesting, StorePurchase purchase) {
            Logger.debug("onResult - isTesting: %s, purchase: %s", isTesting, purchase);
            // The account is reloaded whatever the outcome. An error still finishes with
            // RESULT_OK, since the purchase itself already went through.
            UserAccount.instance.loadAccount(new ApiCallback() {
                @Override
                public void onSuccess(Object o) {
                    finishSubscribed();
                }

                @Override
                public void onError(Object o) {
                    finishSubscribed();
                }
            });
        }

        // A cancelled checkout leaves the page as it was.
        @Override
        public void onCancel() {
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.subscribe_activity);
        page = getIntent().getIntExtra("INTENT_EXTRA_PAGE", 0);
        remainQuota = getIntent().getIntExtra("INTENT_EXTRA_REMAIN_QUOTA", 0);
        // Loads the plans when they are not loaded yet; onReset shows them.
        BillingService billing = ErrorMessageFormatter.errorHandler;
        // With no billing service the page is still shown, but no listener is registered.
        if (billing != null) {
            billing.setListener(billingListener);
            // Test mode is switched off on every create.
            billing.setTestMode(false);
        }
        showFragment();
    }

    @Override
    public void onDestroy() {
        BillingService billing = ErrorMessageFormatter.errorHandler;
        if (billing != null) {
            // Clearing the listener keeps the shared service from calling back into this destroyed
            // activity.
            billing.setListener(null);
        }
        super.onDestroy();
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void showFragment() {
        // A new fragment is built every time, so it reads the current page and plans afresh.
        // commitAllowingStateLoss lets a reload that arrives after onSaveInstanceState still swap
        // the page, where commit would throw.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.flMain, new SubscribeFragment())
                .commitAllowingStateLoss();
    }

    /** Buys the plan through the billing service, which opens its checkout. */
    public void startPurchase(PurchaseBean bean) {
        BillingService billing = ErrorMessageFormatter.errorHandler;
        // A null plan or a missing service does nothing.
        if (bean == null || billing == null) {
            return;
        }
        // The listener is registered again so the purchase result reaches this activity.
        billing.setListener(billingListener);
        billing.purchase(bean);
    }

    /** The plan's price per month, e.g. "$4.00" for a 47.99 yearly plan. */
    public String formatMonthlyPrice(PurchaseBean bean) {
        // The month count is clamped to at least 1, so a 0 from getMonthIndex shows the whole
        // price instead of dividing by zero. Example: 47.99 / 12 = 3.9991…, rounded HALF_UP to 2
        // places, gives 4.00. The "$" sign is always used.
        int months = Math.max(1, SubscribePriceFormatter.INSTANCE.getMonthIndex(bean));
        return "$" + bean.getPrice().divide(BigDecimal.valueOf(months), 2, RoundingMode.HALF_UP).toPlainString();
    }

    /** "Already subscribed": restores the purchases, then tells the user. */
    public void restorePurchases() {
        BillingService billing = ErrorMessageFormatter.errorHandler;
        if (billing == null) {
            return;
        }
        // Restoring goes through requestSkus. Success shows the alert, and failure shows a short
        // Oops toast.
        billing.requestSkus(new ApiCallback() {
            @Override
            public void onSuccess(Object o) {
                // A reply that arrives while the activity is finishing shows no dialog.
                if (isFinishing()) {
                    return;
                }
                new AlertDialog.Builder(SubscribeActivity.this)
                        .setTitle(R.string.restore_purchase_alert_title)
                        .setMessage(R.string.restore_purchase_alert_content)
                        .setPositiveButton(R.string.ok, null)
                        .show();
            }

            @Override
            public void onError(Object o) {
                CommonHelper.makeToastFromResource(SubscribeActivity.this, R.string.Oops, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void finishSubscribed() {
        // RESULT_OK tells the caller the user is now subscribed.
        setResult(RESULT_OK);
        finish();
    }
}
