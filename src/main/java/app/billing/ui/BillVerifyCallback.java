/*
 * Reports the outcome of a bill-verification API call to a four-argument host function as success
 * flag, HTTP status, error code and message, taking no data from the response. A
 * BillingVerifyBillResponse counts as success with 200, 0 and an empty message, and any other
 * success object gives false with status 200 and "Unknown error".
 */
package app.billing.ui;

import app.api.ApiCallback;

import io.swagger.client.ApiException;
import io.swagger.client.billing.model.BillingVerifyBillResponse;

import java.net.SocketTimeoutException;

import kotlin.jvm.functions.Function4;
import org.json.JSONObject;
import timber.log.Timber;

/**
 * Handles response to verifying bill
 */
public final class BillVerifyCallback  implements ApiCallback {
    public final Function4 host;

    public BillVerifyCallback(Function4 host) {
        this.host = host;
    }

    @Override
    public void onSuccess(Object o) {
        if (o instanceof BillingVerifyBillResponse) {
            Timber.d("billVerification - onSuccess - o:" + o, new Object[0]);
            this.host.invoke(true, 200, 0, "");
        } else {
            this.host.invoke(false, 200, 0, "Unknown error");
        }
    }

    @Override
    public void onError(Object o) {
        try {
            Timber.e("billVerification - onError, o = " + o, new Object[0]);
            int errorCode;
            String errorMessage;
            // For an ApiException the HTTP status comes from the exception, while the code and
            // message come from its JSON body. A missing "code" key yields 0 and a missing
            // "message" key an empty string. Timeouts and other errors use 999 for both numbers.
            if (o instanceof ApiException) {
                JSONObject errorJson = new JSONObject(((ApiException) o).getResponseBody());
                errorCode = errorJson.optInt("code");
                errorMessage = errorJson.optString("message");
                this.host.invoke(false, ((ApiException) o).getCode(), errorCode, errorMessage);
            } else if (o instanceof SocketTimeoutException) {
                this.host.invoke(false, 999, 999, "Timeout");
            } else {
                this.host.invoke(false, 999, 999, "Unknown error");
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Rethrows a checked exception unchanged without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
