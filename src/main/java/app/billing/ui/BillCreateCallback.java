/*
 * Turns the outcome of a bill-creation API call into one call of a five-argument host function:
 * success flag, bill id, HTTP status, error code and message. A BillingCreateBillResponse gives
 * its bill id with status 200, error code 0 and an empty message, and any other success object
 * gives -1 with "Unknown error". onError maps an ApiException to its HTTP status plus the code and
 * message from its JSON body, and any other failure to 999, 999 and a fixed message.
 */
package app.billing.ui;

import app.api.ApiCallback;

import io.swagger.client.ApiException;
import io.swagger.client.billing.model.BillingCreateBillResponse;

import java.net.SocketTimeoutException;

import kotlin.jvm.functions.Function5;
import org.json.JSONObject;
import timber.log.Timber;

/**
 * Handles response to creating bill
 */
public final class BillCreateCallback implements ApiCallback {
    public final Function5 host;

    public BillCreateCallback(Function5 host) {
        this.host = host;
    }

    @Override
    public void onSuccess(Object o) {
        if (o instanceof BillingCreateBillResponse) {
            Timber.d("billCreate - onSuccess - o:" + o, new Object[0]);
            // The bill id is boxed as a Long, so the host gets the same type as the -1L passed on
            // each failure path.
            this.host.invoke(true, Long.valueOf(((BillingCreateBillResponse) o).getData().getBillId()), Integer.valueOf(200), 0, "");
        } else {
            this.host.invoke(false, -1L, 200, 0, "Unknown error");
        }
    }

    @Override
    public void onError(Object o) {
        try {
            Timber.e("billCreate - onError, o = " + o, new Object[0]);
            int errorCode;
            String errorMessage;
            if (o instanceof ApiException) {
                JSONObject errorJson = new JSONObject(((ApiException) o).getResponseBody());
                errorCode = errorJson.optInt("code");
                errorMessage = errorJson.optString("message");
                this.host.invoke(false, -1L, Integer.valueOf(((ApiException) o).getCode()), errorCode, errorMessage);
            } else if (o instanceof SocketTimeoutException) {
                this.host.invoke(false, -1L, 999, 999, "Timeout");
            } else {
                this.host.invoke(false, -1L, 999, 999, "Unknown error");
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Rethrows a checked exception unchanged without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site, so the compiler accepts the throw
        // and the original object leaves unchanged; the return type only lets callers write throw
        // rethrow(...).
        throw (T) thrown;
    }
}
