/*
 * Callback interface the redemption screens use to report a close, a retry, a cancel, a coupon
 * that passed its check along with its bill, and a purchase result.
 */
package app.billing.ui;

import io.swagger.client.billing.model.BillingCreateBillRequest;

import mobi.quarador.music.standard.redemption.RedemptionActivity;

public interface BillCallback {

    void onClose();

    void onRetry();

    void onCancel();

    void onCouponValid(String code, BillingCreateBillRequest bill);

    void onPurchaseResult(RedemptionActivity.RedemptionDelivery delivery);

}
