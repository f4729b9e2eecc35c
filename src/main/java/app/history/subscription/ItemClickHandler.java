/*
 * Handles taps on a subscription row in the purchase history list. PurchaseHistoryAdapter creates
 * one per bind, holding the row's position. On a click it does nothing unless the adapter has an
 * itemClickListener, which it casts to BillingHistoryFragment. If the position is inside the
 * fragment's bills, it logs a HistoryItemTap analytics event with item subscription and, when a
 * page listener is set, hands that bill to it.
 */
package app.history.subscription;

import android.view.View;

import app.analytics.EventParams;
import app.analytics2.AnalyticsManager;
import app.feed.view.BillingHistoryFragment;

import io.swagger.client.billing.model.BillingBill;

import java.util.ArrayList;

import mobi.quarador.music.standard.application.SysApplication;

import kotlin.jvm.internal.Intrinsics;

public final class ItemClickHandler implements View.OnClickListener{

    @Override
    public final void onClick(View v) {
        PurchaseHistoryAdapter.ItemClickListener listener = this.adapter.itemClickListener;
        if (listener != null) {
            if (listener != null) {
                Intrinsics.checkExpressionValueIsNotNull(this.subscriptionHolder.itemView, "holder.itemView");
                int n2 = this.position;
                BillingHistoryFragment billingHistoryFragment = (BillingHistoryFragment) listener;
                ArrayList<BillingBill> arrayList = billingHistoryFragment.getBills();
                // The bound is checked against the fragment's list because the bill is taken from
                // there, not from the adapter.
                if (n2 < arrayList.size()) {
                    SysApplication sysApplication = SysApplication.instance;
                    Intrinsics.checkExpressionValueIsNotNull(sysApplication, "SysApplication.getInstance()");
                    AnalyticsManager analyticsClient = sysApplication.getAnalyticsClient();
                    EventParams eventParams = new EventParams();
                    eventParams.setItem("subscription");
                    // The analytics event is logged even when no page listener is set.
                    analyticsClient.logEvent("HistoryItemTap", eventParams);
                    BillingHistoryFragment.OnBillingHistoryPageListener onBillingHistoryPageListener = billingHistoryFragment.getPageListener();
                    if (onBillingHistoryPageListener != null) {
                        arrayList = billingHistoryFragment.getBills();
                        BillingBill billingBill = (BillingBill) arrayList.get(n2);
                        Intrinsics.checkExpressionValueIsNotNull(billingBill, "bills[position]");
                        onBillingHistoryPageListener.onBillSelected(billingBill);
                    }
                }
            } else {
                Intrinsics.throwNpe();
                throw null;
            }
        }
    }


    public ItemClickHandler(PurchaseHistoryAdapter adapter, PurchaseHistoryAdapter.SubscriptionViewHolder holder, int position) {
        this.adapter = adapter;
        this.subscriptionHolder = holder;
        this.position = position;

    }

    public final PurchaseHistoryAdapter adapter;
    public final PurchaseHistoryAdapter.SubscriptionViewHolder subscriptionHolder;
    /**
     * Position from the bind that created this handler; a later bind of the same view replaces the
     * handler.
     */
    public final int position;
}
