/*
 * Passes the logistics areas returned by the membership API to a five-argument host function as a
 * success flag, a map, an HTTP status, an error code and a message. The map argument is always a
 * LinkedHashMap: a copy of the response data on success and a fresh empty map on each failure, so
 * the host never receives null there. Failures follow the shared pattern: an HTTP status plus the
 * code and message from the body, or 999 for both numbers when there is no response.
 */
package app.billing.ui;

import app.api.ApiCallback;

import io.swagger.client.ApiException;
import io.swagger.client.member.model.MembershipLogisticsAreasResponse;

import java.net.SocketTimeoutException;
import java.util.LinkedHashMap;

import kotlin.jvm.functions.Function5;
import org.json.JSONObject;
import timber.log.Timber;

/**
 * Handles response to getting logistics areas
 */
public final class LogisticsAreasCallback implements ApiCallback {
    public final Function5 host;

    public LogisticsAreasCallback(Function5 host) {
        this.host = host;
    }

    @Override
    public void onSuccess(Object o) {
        if (o instanceof MembershipLogisticsAreasResponse) {
            Timber.d("getLogisticsAreas - onSuccess - o:" + o, new Object[0]);
            // Copying into a LinkedHashMap keeps the entries in the order the response map
            // iterates them and gives the host a map of its own.
            this.host.invoke(true, new LinkedHashMap<>(((MembershipLogisticsAreasResponse) o).getData()), 200, 0, "");
        } else {
            this.host.invoke(false, new LinkedHashMap<>(), 200, 0, "Unknown error");
        }
    }

    @Override
    public void onError(Object o) {
        try {
            String msg = "getLogisticsAreas - onError, o = " + o;
            Object[] args = new Object[0];
            Timber.e(msg, args);
            if (o instanceof ApiException) {
                // A body that is missing or not JSON is still reported to the host, with a
                // generic message.
                int errorCode = 0;
                // These defaults reach the host only when the body cannot be parsed. A parsed body
                // without these keys gives 0 and an empty string instead.
                String optString = "Unknown error";
                try {
                    JSONObject jsonObject = new JSONObject(((ApiException) o).getResponseBody());
                    errorCode = jsonObject.optInt("code");
                    optString = jsonObject.optString("message");
                } catch (Exception parseError) {
                    Timber.e(parseError, "getLogisticsAreas - onError - body not parsed");
                }
                int httpCode = ((ApiException) o).getCode();
                this.host.invoke(false, new LinkedHashMap(), Integer.valueOf(httpCode), errorCode, optString);
            } else {
                if (o instanceof SocketTimeoutException) {
                    this.host.invoke(false,
                            new LinkedHashMap(),
                            Integer.valueOf(999),
                            999,
                            "Timeout");
                } else {
                    this.host.invoke(false,
                            new LinkedHashMap(),
                            Integer.valueOf(999),
                            999,
                            "Unknown error");
                }
            }
        } catch (Throwable thrown) {
            // Lets a checked exception leave onError without declaring it.
            throw rethrow(thrown);
        }
    }

    // Rethrows a checked exception unchanged without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
