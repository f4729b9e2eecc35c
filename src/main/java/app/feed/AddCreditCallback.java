/*
 * Retrofit callback for crediting an event that decodes the string reply and passes it to an
 * optional ApiCallback.
 */
package app.feed;

import android.text.TextUtils;

import app.api.ApiCallback;

import network.remote.api.AdConfigHolder;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

public final class AddCreditCallback implements Callback<String> {

    public final ApiCallback callback;

    @Override
    public void onFailure(Call<String> call, Throwable t) {
        Timber.e("addCreditByEvent - onFailure", new Object[0]);
        if (this.callback != null) {
            this.callback.onError("addCreditByEvent onFailure");
        }
    }

    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        if (this.callback != null) {
            String str = response.body();
            // An empty body or exactly "fail\n" is reported through onSuccess with a failure text,
            // not onError, so callers must inspect the string.
            if (TextUtils.isEmpty(str) || "fail\n".equals(str)) {
                this.callback.onSuccess("addCreditByEvent Failed");
                return;
            }

            try {
                this.callback.onSuccess(AdConfigHolder.decode(str));
            } catch (Exception e) {
                // Only a decode exception reaches onError here; a transport failure gets its own
                // message in onFailure.
                this.callback.onError("Decode Fail");
            }

        }
    }

    public AddCreditCallback(ApiCallback apiCallback) {
        this.callback = apiCallback;
    }
}
