/*
 * Handles the translate reply: a 401 renews the service ticket and repeats the translation, while
 * other replies are parsed as plain JSON and their "data" object goes to the optional ApiCallback.
 * Every failure path reports onError(null).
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

public final class TranslateCallback implements Callback<String> {

    /**
     * Kept so the text can be sent again after a ticket renewal.
     */
    public final String text;
    public final ApiCallback callback;

    @Override
    public void onFailure(Call<String> call, Throwable t) {
        Timber.w("translate - onFailure - t: " + t, new Object[0]);
        notifyFailure();
    }

    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        int code = response.code();
        Timber.d("translate - onResponse - code: " + code, new Object[0]);
        if (code == 401) {
            // renew the service ticket, then retry the request
            ServiceManager.getInstance().createServiceTicket(new TicketCallback(new TicketStringRetry(this.text, this.callback), new ResultCallback() {
                @Override
                public void onResult(Object value) {
                    notifyFailure();
                }
            }));
        } else {
            String result = response.body();
            if (TextUtils.isEmpty(result)) {
                notifyFailure();
            } else {
                Timber.d("result: " + result, new Object[0]);
                try {
                    if (this.callback != null) {
                        // The reply is not decoded; a missing or non-object "data" reaches
                        // onSuccess as null.
                        callback.onSuccess(new JSONObject(result).optJSONObject("data"));
                    }
                } catch (JSONException jSONException) {
                    notifyFailure();
                }
            }

        }
    }

    public TranslateCallback(String str, ApiCallback apiCallback) {
        this.text = str;
        this.callback = apiCallback;
    }

    /**
     * Reports failure with a null error, so callers see no cause.
     */
    public final void notifyFailure() {
        if (this.callback != null) {
            this.callback.onError(null);
        }
    }
}
