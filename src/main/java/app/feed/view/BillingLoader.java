/*
 * Runs as a one-argument function inside an Anko async context. It fetches subscription bills and
 * credit bills through the owning fragment, logs both responses, and then hands them to a
 * BillsUiCallback on the UI thread. It always returns Unit.INSTANCE.
 */
package app.feed.view;

import io.swagger.client.billing.model.BillingGetBillsResponse;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.anko.AnkoAsyncContext;
import org.jetbrains.anko.AsyncKt;

import timber.log.Timber;

public final class BillingLoader extends Lambda implements Function1 {
    public final BillingHistoryFragment owner;

    @Override
    public Object invoke(Object o) {
        AnkoAsyncContext ankoContext = (AnkoAsyncContext) o;
        // A null receiver makes Intrinsics.checkNotNullParameter throw before any query starts.
        if (ankoContext == null) {
            Intrinsics.checkNotNullParameter(null, "receiver$0");
            throw null;
        }
        int i = 0;
        // The two queries run one after the other on the calling thread. Both pass 0 as the first
        // argument; the second arguments are 1 and 50.
        BillingGetBillsResponse subscriptionResponse = owner.querySubscriptionBills(i, 1);
        BillingGetBillsResponse creditResponse = owner.queryCreditBills(i, 50);
        String message = "subscriptionResponse: " + subscriptionResponse + ", creditResponse: " + creditResponse;
        Object[] arg = new Object[]{};
        Timber.d(message, arg);
        // Anko's uiThread posts the callback to the main thread, so views are touched only there
        // and never on this background thread.
        AsyncKt.uiThread(ankoContext, new BillsUiCallback(this, subscriptionResponse, creditResponse));
        return Unit.INSTANCE;
    }

    public BillingLoader(BillingHistoryFragment $outer) {
        // The 1 passed to the superclass is the function's arity, which matches invoke's single
        // parameter.
        super(1);
        this.owner = $outer;
    }
}
