/*
 * Dialog callback that retries a boost purchase: confirming calls BoostManager.purchaseAndBoost
 * again with the arguments held by the given BoostPurchaseListener, and cancelling reports
 * UiEvent.onCancel to that listener's EventListener when one is set.
 */
package app.boost;

import app.listener.event.UiEvent;

public class BoostConfirmCallback implements CancelableCallback {

    public final BoostPurchaseListener purchaseListener;

    public BoostConfirmCallback(BoostPurchaseListener purchaseListener) {
        this.purchaseListener = purchaseListener;
    }

    @Override
    public void onComplete() {
        purchaseListener.manager.purchaseAndBoost(purchaseListener.context, purchaseListener.post,
                purchaseListener.count, purchaseListener.listener, purchaseListener.message);
    }

    @Override
    public void onCancel() {
        if (purchaseListener.listener != null) {
            purchaseListener.listener.onEvent(UiEvent.onCancel, null);
        }
    }
}
