/*
 * Checks a coupon lookup result and, when the coupon's product is physical content, prepares the
 * request needed to create a bill for it. The five-argument host receives a success flag, a
 * BillingCreateBillRequest or null, an HTTP status, an error code and a message. The request is
 * only built here, not sent, and what happens to it is up to the host. Errors follow the same
 * pattern as the other billing callbacks, with 999 for both numbers when there is no HTTP
 * response.
 */
package app.billing.ui;

import app.api.ApiCallback;

import io.swagger.client.ApiException;
import io.swagger.client.billing.model.BillingCreateBillPaymentMethod;
import io.swagger.client.billing.model.BillingCreateBillProduct;
import io.swagger.client.billing.model.BillingCreateBillRequest;
import io.swagger.client.billing.model.BillingGetCouponResponse;
import io.swagger.client.billing.model.BillingPaymentMethod;
import io.swagger.client.billing.model.BillingProductDetail;

import java.net.SocketTimeoutException;
import java.util.List;

import kotlin.jvm.functions.Function5;
import org.json.JSONObject;
import timber.log.Timber;

/**
 * Handles response to checking coupon validity
 */
public final class CouponCheckCallback implements ApiCallback {
    public final Function5 host;

    public CouponCheckCallback(Function5 host) {
        this.host = host;
    }

    @Override
    public void onSuccess(Object o) {
        if (o instanceof BillingGetCouponResponse) {
            Timber.d("checkCouponValid - onSuccess - o:" + o, new Object[0]);
            BillingProductDetail detail = ((BillingGetCouponResponse) o).getData().getProduct();

            // Only products whose label types include PHYSICAL_CONTENT get a request. Any other
            // product reports false with a null request, status 200 and "LabelType is NOT
            // available".
            if (detail.getLabelTypes().contains(BillingProductDetail.LabelTypesEnum.PHYSICAL_CONTENT)) {
                BillingCreateBillRequest createBillRequest = new BillingCreateBillRequest();
                createBillRequest.setProduct(new BillingCreateBillProduct()
                        .productId(detail.getProductId()));
                BillingCreateBillPaymentMethod billPaymentMethod = new BillingCreateBillPaymentMethod();
                // The first listed payment method supplies the method id. When the product has no
                // payment-method list, the id is set to null rather than left out.
                List<BillingPaymentMethod> paymentMethods = detail.getPaymentMethods();
                BillingPaymentMethod paymentMethod;
                if (paymentMethods != null) {
                    paymentMethod = paymentMethods.get(0);
                } else {
                    paymentMethod = null;
                }
                createBillRequest.setPaymentMethod(billPaymentMethod.methodId(paymentMethod != null ? paymentMethod.getMethodId() : null));
                // The bill price is taken from the product detail in the coupon response, not
                // computed here.
                createBillRequest.setBillPrice(detail.getProductPrice());
                this.host.invoke(true, createBillRequest, 200, 0, "");
            } else {
                this.host.invoke(false, null, 200, 0, "LabelType is NOT available");
            }

        } else {
            this.host.invoke(false, null, 200, 0, "Unknown error");
        }
    }

    @Override
    public void onError(Object o) {
        try {
            Timber.e("checkCouponValid - onError, o = " + o, new Object[0]);
            int errorCode;
            String errorMessage;
            if (o instanceof ApiException) {
                // A body that is missing or not JSON is reported with an empty error object.
                JSONObject errorJson;
                try {
                    errorJson = new JSONObject(((ApiException) o).getResponseBody());
                } catch (Exception parseError) {
                    errorJson = new JSONObject();
                }
                // With the empty fallback object, optInt yields 0 and optString an empty string,
                // so the host sees error code 0 and no message next to the real HTTP status.
                errorCode = errorJson.optInt("code");
                errorMessage = errorJson.optString("message");
                this.host.invoke(false, null, Integer.valueOf(((ApiException) o).getCode()), errorCode, errorMessage);
            } else if (o instanceof SocketTimeoutException) {
                this.host.invoke(false, null, 999, 999, "Timeout");
            } else {
                this.host.invoke(false, null, 999, 999, "Unknown error");
            }
        } catch (Throwable thrown) {
            // Lets a checked exception leave onError, which does not declare it.
            throw rethrow(thrown);
        }
    }

    // Rethrows a checked exception unchanged without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
