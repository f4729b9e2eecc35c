/*
 * Builds a user-facing error string for a billing failure from an error object and an ErrorReason.
 * The shape of the text depends on the error's runtime type. One shared instance is exposed, and
 * formatError keeps no state between calls.
 */
package app.boost;

import app.billing.BillingService;

import io.swagger.client.ApiException;
import io.swagger.client.billing.model.BillingApiGatewayResponse;
import io.swagger.client.billing.model.BillingResponse;

import kotlin.jvm.internal.Intrinsics;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class is used to format related error messages from the billing
 */
public final class ErrorMessageFormatter {

    public static final ErrorMessageFormatter instance = new ErrorMessageFormatter();

    public static String lastError;

    public static BillingService errorHandler;

    public enum ErrorReason {
        FAIL_SETUP,
        FAIL_GET_LIST,
        FAIL_CREATE_BILL,
        FAIL_PURCHASE,
        FAIL_VERIFY_BILL,
        FAIL_PAY_BILL,
        FAIL_SUBSCRIPTION_GET_LIST,
        FAIL_SUBSCRIPTION_CREATE_BILL;
    }


    /**
     * Creates whole string for showing reason of the error with error code and error messages.
     *
     * @param error  the error object
     * @param reason reason of error
     * @return full error message
     */
    public final String formatError(Object error, ErrorReason reason) {
        // A null error or reason is rejected through Kotlin's null-check helper before any text is
        // built.
        if (error == null) {
            Intrinsics.checkNotNullParameter(null, "o");
            throw null;
        } else if (reason != null) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("Error: ");
            String errorResponseGsonStr;
            // For an API exception, the HTTP code follows the prefix, then the JSON body's code,
            // message and the reason on separate lines. A 400 with body
            // {"code":12,"message":"Bad"} and FAIL_PURCHASE gives "Error: 400 - 12", "Bad",
            // "FAIL_PURCHASE". Missing keys give an empty message and code 0.
            if (error instanceof ApiException) {
                stringBuilder.append(((ApiException) error).getCode());
                errorResponseGsonStr = ((ApiException) error).getResponseBody();
                // With no response body, only the prefix and the HTTP code are returned, and the
                // reason is left out.
                if (errorResponseGsonStr != null) {
                    try {
                        JSONObject jSONObject = new JSONObject(errorResponseGsonStr);
                        String message = jSONObject.optString("message");
                        int code = jSONObject.optInt("code");
                        stringBuilder.append(" - ");
                        stringBuilder.append(code);
                        stringBuilder.append("\n");
                        stringBuilder.append(message);
                        stringBuilder.append("\n");
                        stringBuilder.append(reason);
                    } catch (JSONException e) {
                        errorResponseGsonStr = stringBuilder.toString();
                        Intrinsics.checkExpressionValueIsNotNull(errorResponseGsonStr, "errString.toString()");
                        return errorResponseGsonStr;
                    }
                }
            } else if (error instanceof BillingResponse) {
                StringBuilder createBuilder = new StringBuilder("[");
                stringBuilder.append(createBuilder.append(((BillingResponse) error).getCode()).append(": ").append(((BillingResponse) error).getMessage()).append("]").toString());
            } else if (error instanceof BillingApiGatewayResponse) {
                StringBuilder createBuilder2 = new StringBuilder("[");
                stringBuilder.append(createBuilder2.append(((BillingApiGatewayResponse) error).getMessage()).append("]").toString());
            }
            errorResponseGsonStr = stringBuilder.toString();
            Intrinsics.checkExpressionValueIsNotNull(errorResponseGsonStr, "errString.toString()");
            return errorResponseGsonStr;
        } else {
            Intrinsics.checkNotNullParameter(null, "reason");
            throw null;
        }
    }

}
