/*
 * Retrofit callback for deleting a comment; it decodes the reply and forwards it, or an error
 * string, to an optional ApiCallback.
 */
package app.feed;

import android.text.TextUtils;

import app.api.ApiCallback;

import network.remote.api.AdConfigHolder;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

public final class DeleteCommentCallback implements Callback<String> {

    public final ApiCallback callback;

    @Override
    public void onFailure(Call<String> call, Throwable t) {
        Timber.e("deleteCommentMessage - onFailure", new Object[0]);
        if (this.callback != null) {
            this.callback.onError("deleteCommentMessage onFailure");
        }
    }

    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        if (this.callback != null) {
            String str = response.body();
            // An empty or missing body goes to onError rather than being decoded.
            if (TextUtils.isEmpty(str)) {
                this.callback.onError("deleteCommentMessage Failed - result is empty");
            } else {
                try {
                    this.callback.onSuccess(AdConfigHolder.decode(str));
                } catch (Exception e) {
                    // The raw undecoded body is appended to the error text, so the caller sees
                    // exactly what could not be decoded.
                    this.callback.onError("Decode Fail, result = " + str);
                }
            }
        }
    }

    public DeleteCommentCallback(ApiCallback apiCallback) {
        this.callback = apiCallback;
    }
}
