/*
 * Handles the reply to deleting all of a user's comments, renewing the service ticket and
 * repeating the request when the server answers 401. Other replies are parsed as plain JSON,
 * without AdConfigHolder.decode, and the "data" object goes to the optional ApiCallback.
 */
package app.feed;

import android.text.TextUtils;

import app.api.ApiCallback;
import app.api.ResultCallback;
import app.api.ServiceManager;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

public final class DeleteFanCommentsCallback implements Callback<String> {

    public final long userId;
    public final ApiCallback callback;

    /**
     * Called here only with a null throwable, so the caller's onError gets null for an empty reply
     * or a failed ticket renewal.
     */
    public final void notifyFailure(Throwable throwable) {
        if (callback != null) {
            callback.onError(throwable);
        }
    }

    @Override
    public void onFailure(Call<String> call, Throwable t) {
        Timber.w("deleteAllDalbeViaComments - onFailure - t: " + t, new Object[0]);
        if (callback != null) {
            callback.onError(t);
        }
    }

    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        int code = response.code();
        Timber.d("deleteAllDalbeViaComments - onResponse - code: " + code, new Object[0]);
        if (code == 401) {
            // renew the service ticket, then retry the request
            ServiceManager.getInstance().createServiceTicket(new TicketCallback(new TicketLongRetry(this.userId, this.callback), new ResultCallback() {

                @Override
                public void onResult(Object value) {
                    notifyFailure(null);
                }
            }));
        } else {
            String result = response.body();
            if (TextUtils.isEmpty(result)) {
                notifyFailure(null);
            } else {
                Timber.d("result: " + result, new Object[0]);
                if (this.callback != null) {
                    try {
                        // optJSONObject gives null when "data" is absent or not an object, so
                        // onSuccess may receive null.
                        callback.onSuccess(new JSONObject(result).optJSONObject("data"));
                    } catch (JSONException jsonEx) {
                        callback.onError(jsonEx);
                    }
                }
            }
        }
    }

    public DeleteFanCommentsCallback(long userId, ApiCallback apiCallback) {
        this.userId = userId;
        this.callback = apiCallback;
    }
}
