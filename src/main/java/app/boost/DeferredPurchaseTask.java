/*
 * Wraps a pending boost purchase as a CancelableCallback. The constructor captures every argument,
 * onComplete replays them into BoostManager2.handleBoostPurchase, and onCancel only tells the
 * listener that the flow was cancelled.
 */
package app.boost;

import android.content.Context;

import app.listener.event.EventListener;
import app.listener.event.UiEvent;
import app.model.SuperStarBean;

public class DeferredPurchaseTask implements CancelableCallback {

    public final BoostManager2 manager;
    public final Context context;
    public final SuperStarBean request;
    public final int sourceType;
    public final String productId;
    public final EventListener callback;

    public DeferredPurchaseTask(BoostManager2 manager, Context context, SuperStarBean request, int sourceType, String productId, EventListener callback) {
        this.manager = manager;
        this.context = context;
        this.request = request;
        this.sourceType = sourceType;
        this.productId = productId;
        this.callback = callback;
    }

    @Override
    public void onComplete() {
        manager.handleBoostPurchase(context, request, sourceType, productId, callback);
    }

    @Override
    public void onCancel() {
        // A null callback makes cancellation a no-op, while onComplete passes the callback through
        // without such a check.
        if (callback != null)
            callback.onEvent(UiEvent.onCancel, null);
    }
}
