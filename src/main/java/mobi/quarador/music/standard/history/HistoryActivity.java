/*
 * A two-page billing screen that opens on the credit history list and switches to a subscription
 * detail page when the history fragment reports a selected bill. pageState records the current
 * page, and onBackPressed uses it to return from the detail page to the history page, or to finish
 * from the history page. Both fragments are created lazily, kept in fields and reused, and they
 * are swapped into flMain by showFragment. The title and menu icon change with the page. The menu
 * icon appears only for a bill whose payment status is CANCELABLE, and its popup hands
 * cancellation to the subscription fragment.
 */
package mobi.quarador.music.standard.history;

import android.os.Bundle;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;

import app.core.main.listeners.boost.loading.LoadingDialog;
import app.feed.view.BillingHistoryFragment;

import quarador.android.a883.R;

import io.swagger.client.billing.model.BillingBill;
import io.swagger.client.billing.model.BillingBillPaymentInfo;

import app.analytics.CommonHelper;
import app.analytics.EventParams;

import mobi.quarador.music.standard.application.SysApplication;

public final class HistoryActivity extends FragmentActivity implements
        BillingHistoryFragment.OnBillingHistoryPageListener {
    /**
     * Values stored in pageState; the initial 0 matches neither value and is replaced in onCreate.
     */
    private static final int PAGE_STATE_CREDIT_HISTORY = 1;
    private static final int PAGE_STATE_SUBSCRIPTION_DETAIL = 2;

    public int pageState;

    public BillingHistoryFragment historyFragment;
    public MySubscriptionFragment subscriptionFragment;
    /**
     * Non-null only while a dialog made by showLoadingDialog is held; dismissal clears it so the
     * next show builds a new one.
     */
    public LoadingDialog loadingDialog;

    public TextView tvTitle;

    public ImageView ivMenu;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.history_activity);
        SysApplication.instance.applyBackground(findViewById(R.id.rlMain));
        // Must run before showCreditHistory, which dereferences the bound tvTitle and ivMenu.
        ButterKnife.bind(this);
        showCreditHistory();
    }

    /**
     * Wired by the view binding to clicks on both tvTitle and ivBack.
     */
    public final void clickBack$app_a883Release() {
        onBackPressed();
    }

    /**
     * Builds a fresh popup on each tap, anchored to the menu icon, after logging the tap.
     */
    public final void clickMenu$app_a883Release() {
        SysApplication.instance.getAnalyticsClient().logEvent("SubsOrderMenuTap");
        PopupMenu popup = new PopupMenu(this, ivMenu);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.my_subscription, popup.getMenu());
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Returning true consumes only the cancel item; any other item is left unhandled.
                if (item != null && item.getItemId() == R.id.itemCancelSubscription) {
                    EventParams params = new EventParams();
                    params.setItem("cancelSubs");
                    SysApplication.instance.getAnalyticsClient()
                            .logEvent("SubsOrderMenuItemTap", params);
                    // The fragment stays null until a bill has been selected, so the dialog is
                    // skipped in that case.
                    if (subscriptionFragment != null) {
                        subscriptionFragment.showCancelReasonDialog();
                    }

                    return true;
                }
                return false;
            }
        });

        popup.show();
    }


    @Override
    public void onBackPressed() {
        // Detail goes back to history, history closes the activity, and any other state uses the
        // default behaviour.
        switch (pageState) {
            case PAGE_STATE_CREDIT_HISTORY:
                finish();
                break;

            case PAGE_STATE_SUBSCRIPTION_DETAIL:
                showCreditHistory();
                break;

            default:
                super.onBackPressed();
                break;
        }
    }

    public final void showCreditHistory() {
        pageState = PAGE_STATE_CREDIT_HISTORY;
        tvTitle.setText(getString(R.string.credit_history));
        if (historyFragment == null) {
            historyFragment = new BillingHistoryFragment();
        }

        // Re-enabled every time the history page is shown, including on return from the detail
        // page.
        historyFragment.setListenerEnabled(true);
        // The cancel menu belongs only to the detail page, so it is hidden here.
        ivMenu.setVisibility(View.GONE);
        showFragment(historyFragment);
    }

    /**
     * Callback from BillingHistoryFragment; the bill is handed to the detail fragment before it is
     * shown.
     */
    @Override
    public void onBillSelected(BillingBill bill) {
        pageState = PAGE_STATE_SUBSCRIPTION_DETAIL;
        tvTitle.setText(getString(R.string.Subscription));
        if (subscriptionFragment == null) {
            subscriptionFragment = new MySubscriptionFragment();
        }

        if (subscriptionFragment != null) {
            subscriptionFragment.setBill(bill);
        }

        updateMenuVisibility(bill);
        showFragment(subscriptionFragment);
    }

    /**
     * Replaces the history list with just this bill, so three bills become one, and refreshes the
     * menu icon without changing the page.
     */
    public final void updateHistoryBill(BillingBill bill) {
        if (historyFragment != null) {
            historyFragment.getBills().clear();
            historyFragment.getBills().add(bill);
        }

        updateMenuVisibility(bill);
    }

    /**
     * Posted to the UI thread so background callers can use it; an existing dialog makes repeated
     * calls no-ops.
     */
    public final void showLoadingDialog() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (loadingDialog == null) {
                    loadingDialog = LoadingDialog.create(HistoryActivity.this, "", "");

                    CommonHelper.showDialogSafely(loadingDialog);
                }
            }
        });
    }

    /**
     * Also posted to the UI thread; the reference is cleared only after a showing dialog is
     * dismissed.
     */
    public final void dismissLoadingDialog() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                    loadingDialog = null;
                }
            }
        });
    }

    /**
     * bill must be non-null; a missing payment info or any status other than CANCELABLE hides the
     * icon.
     */
    public final void updateMenuVisibility(BillingBill bill) {
        BillingBillPaymentInfo paymentInfo = bill.getPaymentInfo();
        if (paymentInfo != null
                && paymentInfo.getPaymentStatus() == BillingBillPaymentInfo.PaymentStatusEnum.CANCELABLE) {
            ivMenu.setVisibility(View.VISIBLE);
        } else {
            ivMenu.setVisibility(View.GONE);
        }
    }

    public final void showFragment(Fragment fragment) {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // Replace removes whatever fragment currently fills flMain.
        transaction.replace(R.id.flMain, fragment);
        // Does not throw if called after state is saved, but such a change may be lost when the
        // activity is restored.
        transaction.commitAllowingStateLoss();
    }
}
