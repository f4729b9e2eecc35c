/*
 * Receives the server's response to creating a bill for a purchase and moves StripeActivity on to
 * payment. A BillingCreateBillResponse adds two analytics parameter sets to EventRegistry.events.
 * It then passes the bean to the payment callback, stores the bill id and tracking name on the
 * activity, and calls payBill. Any other success object, and every error, goes to handleError.
 * handleError reports a failure that depends on the product type, dismisses the progress dialog
 * and returns the payment fragment to its method list.
 */
package app.payment;

import androidx.annotation.NonNull;

import app.boost.ErrorMessageFormatter;
import app.boost.UserAccount;

import app.core.base.feature.products.PurchaseBean;

import app.api.ApiCallback;

import io.swagger.client.billing.model.BillingCreateBillResponse;
import io.swagger.client.billing.model.BillingCreateBillResponseData;
import io.swagger.client.billing.model.BillingProductDetail;

import java.util.Map;

import app.analytics.EventRegistry;
import app.analytics.EventParams;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.stripe.StripeActivity;

public final class StripeBillCallback implements ApiCallback {

    public final StripeActivity activity;
    public final PurchaseBean bean;

    public StripeBillCallback(StripeActivity activity, PurchaseBean bean) {

        this.activity = activity;
        this.bean = bean;
    }


    @Override
    public void onSuccess(@NonNull Object o) {
        if (o instanceof BillingCreateBillResponse) {
            final BillingCreateBillResponse response = (BillingCreateBillResponse) o;
            final BillingCreateBillResponseData data = response.getData();
            final Long activeBillId = data.getBillId();
            timber.log.Timber.d("Billing_createBill - activeBillId: " + activeBillId);

            {
                Map<String, EventParams> retryLoggingEvent = EventRegistry.events;
                EventParams eventParams = new EventParams();
                // bean.price must parse as a decimal string; for example, "4.99" is logged as
                // 4.99, and anything unparsable throws NumberFormatException.
                eventParams.setProperty("IAPValue", Double.parseDouble(bean.price));
                eventParams.setProperty("Gmail account", UserAccount.getInstance().getUserAccount());
                eventParams.setProperty("AddingHearts", bean.credit);
                eventParams.setProperty("User_Type", SysApplication.getInstance().isSuperFan() ? "Superfan" : "Non_Superfan");
                // put replaces any earlier entry under the same key, so only the latest bill's IAP
                // parameters remain.
                retryLoggingEvent.put("IAP", eventParams);
            }
            {
                Map<String, EventParams> retryLoggingEvent = EventRegistry.events;
                EventParams eventParams = new EventParams();
                eventParams.setProperty("price", bean.price);
                eventParams.setProperty("productId", bean.productId);
                eventParams.setProperty("billId", activeBillId);
                retryLoggingEvent.put("RevenueIAP", eventParams);
            }


            if (activity.paymentCallback != null)
                activity.paymentCallback.requireBean(bean);
            // The bill id and tracking name are set before payBill so that they are already in
            // place when it runs.
            activity.pendingRequestId = activeBillId;
            // Any product type other than CREDIT is tracked as subscription.
            final boolean isCredit = bean.productType == BillingProductDetail.ProductTypeEnum.CREDIT;
            activity.trackingName = isCredit ? "iap" : "subscription";
            activity.payBill();
        } else {
            handleError(o, bean);
        }
    }

    @Override
    public void onError(@NonNull Object o) {

        handleError(o, bean);
    }


    public final void handleError(@NonNull Object o, @NonNull PurchaseBean bean) {
        // CREDIT products fail with FAIL_CREATE_BILL; every other type fails with
        // FAIL_SUBSCRIPTION_CREATE_BILL.
        if (bean.productType == BillingProductDetail.ProductTypeEnum.CREDIT) {
            final String errorMessage = ErrorMessageFormatter.instance.formatError(o, ErrorMessageFormatter.ErrorReason.FAIL_CREATE_BILL);
            if (activity.paymentCallback != null)
                activity.paymentCallback.onFailure(ErrorMessageFormatter.ErrorReason.FAIL_CREATE_BILL, errorMessage);
        } else {
            final String errorMessage = ErrorMessageFormatter.instance.formatError(o, ErrorMessageFormatter.ErrorReason.FAIL_SUBSCRIPTION_CREATE_BILL);
            if (activity.paymentCallback != null)
                activity.paymentCallback.onFailure(ErrorMessageFormatter.ErrorReason.FAIL_SUBSCRIPTION_CREATE_BILL, errorMessage);
        }

        activity.dismissProgressDialog();

        if (activity.paymentFragment != null) {
            activity.paymentFragment.showPaymentMethodList();
        }
    }
}
