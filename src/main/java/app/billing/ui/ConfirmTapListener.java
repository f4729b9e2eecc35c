/*
 * Confirming logs an analytics event and then closes through the host fragment's callback;
 * onFailure does nothing.
 */
package app.billing.ui;

import app.boost.ConfirmDialogListener;

import mobi.quarador.music.standard.application.SysApplication;

public final class ConfirmTapListener implements ConfirmDialogListener {
    public final RedeemAddressFragment host;

    public ConfirmTapListener(RedeemAddressFragment host) {
        this.host = host;
    }

    @Override
    public void onFailure() {
    }

    @Override
    public void onConfirm() {
        SysApplication.instance.getAnalyticsClient().logEvent("RedSkipDeliveryConfirmTap");
        // Without a callback set, only the analytics event is recorded.
        if (host.getCallback() != null) {
            host.getCallback().onClose();
        }
    }
}
