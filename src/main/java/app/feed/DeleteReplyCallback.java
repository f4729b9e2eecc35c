/*
 * Retrofit callback for deleting a reply; a non-empty body is decoded and passed to onSuccess of
 * the optional ApiCallback.
 */
package app.feed;

import android.text.TextUtils;

import app.api.ApiCallback;

import network.remote.api.AdConfigHolder;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

public final class DeleteReplyCallback implements Callback<String> {

    public final ApiCallback callback;

    @Override
    public void onFailure(Call<String> call, Throwable t) {
        Timber.e("deleteReplyMessage - onFailure", new Object[0]);
        if (this.callback != null) {
            // A transport failure and the empty or undecodable cases below each report a fixed
            // error string, never the throwable or the body.
            this.callback.onError("deleteReplyMessage onFailure");
        }
    }

    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        if (this.callback != null) {
            String str = response.body();
            // An empty or missing body is an error and is not decoded.
            if (TextUtils.isEmpty(str)) {
                this.callback.onError("deleteReplyMessage Failed - result is empty");
            } else {
                try {
                    this.callback.onSuccess(AdConfigHolder.decode(str));
                } catch (Exception e) {
                    this.callback.onError("Decode Fail");
                }
            }
        }
    }

    public DeleteReplyCallback(ApiCallback apiCallback) {
        this.callback = apiCallback;
    }

}
