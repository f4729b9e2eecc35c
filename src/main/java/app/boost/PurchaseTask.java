/*
 * Deferred credit purchase followed by a boost. The constructor stores every argument, onComplete
 * forwards them unchanged to BoostManager.purchaseCreditsAndBoost, and onCancel reports a cancel
 * to the listener if there is one.
 */
package app.boost;

import android.content.Context;

import app.listener.event.EventListener;
import app.listener.event.UiEvent;
import app.model.SuperStarBean;

public class PurchaseTask implements CancelableCallback {

    public final BoostManager manager;
    public final Context context;
    public final SuperStarBean request;
    public final int sourceType;
    public final String productId;
    public final EventListener callback;

    public PurchaseTask(BoostManager manager, Context context, SuperStarBean request, int sourceType, String productId, EventListener callback) {
        this.manager = manager;
        this.context = context;
        this.request = request;
        this.sourceType = sourceType;
        this.productId = productId;
        this.callback = callback;
    }

    /**
     * Unlike DeferredPurchaseTask, this calls BoostManager rather than BoostManager2.
     */
    @Override
    public void onComplete() {
        manager.purchaseCreditsAndBoost(context, request, sourceType, productId, callback);
    }

    @Override
    public void onCancel() {
        if (callback != null)
            callback.onEvent(UiEvent.onCancel, null);
    }
}
