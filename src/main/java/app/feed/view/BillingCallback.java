/*
 * Receives the result of a bill request for a BillingHistoryFragment and updates its screen. A
 * BillingGetBillsResponse with a non-empty data list adds its bills to the fragment's list and
 * refreshes the adapter and footer. A null or empty list shows the no-record text instead. Both
 * the error path and the success path stop the swipe-refresh spinner and clear the fragment's
 * init-running flag.
 */
package app.feed.view;

import android.view.View;
import android.widget.TextView;

import app.api.ApiCallback;

import io.swagger.client.billing.model.BillingBill;
import io.swagger.client.billing.model.BillingGetBillsResponse;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class BillingCallback implements ApiCallback {
    public final BillingHistoryFragment owner;

    @Override
    public void onError(Object o) {
        // A null argument makes Intrinsics.checkNotNullParameter throw, so neither the spinner nor
        // the init flag is reset.
        if (o == null) {
            Intrinsics.checkNotNullParameter(null, "o");
            throw null;
        }
        owner.swipeRefreshLayout.setRefreshing(false);
        owner.setInitRunning(false);
    }

    @Override
    public void onSuccess(Object o) {
        if (o == null) {
            Intrinsics.checkNotNullParameter(null, "o");
            throw null;
        }
        // Any other payload type skips the bill handling, and only the spinner and flag reset
        // below run.
        if (o instanceof BillingGetBillsResponse) {
            List<BillingBill> billList = ((BillingGetBillsResponse) o).getData();
            // Bills already in the list stay in place; the empty-state text is only made visible
            // here.
            if (billList == null || billList.size() <= 0) {
                TextView noRecordText = owner.noRecordText;
                if (noRecordText != null) {
                    noRecordText.setVisibility(View.VISIBLE);
                } else {
                    // This throws when the text view was never bound, so the resets at the end are
                    // skipped.
                    Intrinsics.throwUninitializedPropertyAccessException("tvNoRecord");
                    throw null;
                }
            } else {
                // This appends rather than replaces, so two successful calls with the same page
                // would list those bills twice.
                owner.getBills().addAll(((BillingGetBillsResponse) o).getData());
                owner.adapter.notifyDataSetChanged();
                owner.loadMoreFooter.setState(3);
            }
        }
        // This runs after both branches, so a successful empty result also ends the refresh.
        owner.swipeRefreshLayout.setRefreshing(false);
        owner.setInitRunning(false);
    }

    public BillingCallback(BillingHistoryFragment $outer) {
        this.owner = $outer;
    }
}
