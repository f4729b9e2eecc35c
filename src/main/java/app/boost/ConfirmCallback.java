/*
 * Backs the dialog shown when a boost purchase is cancelled. Confirming reruns startBoostPurchase
 * with the arguments stored in the BoostCallback. Cancelling reports onCancel when a listener is
 * set.
 */
package app.boost;

import app.listener.event.UiEvent;

/**
 * Boost purchase confirm dialog callback.
 */
public class ConfirmCallback implements CancelableCallback {

    public final BoostCallback boostCallback;

    public ConfirmCallback(BoostCallback boostCallback) {
        this.boostCallback = boostCallback;
    }

    @Override
    public void onComplete() {
        boostCallback.boostManager.startBoostPurchase(boostCallback.context, boostCallback.superStar, boostCallback.boostStar, boostCallback.listener, boostCallback.message);
    }

    @Override
    public void onCancel() {
        if (boostCallback.listener != null) {
            boostCallback.listener.onEvent(UiEvent.onCancel, null);
        }
    }

}
