/*
 * Retrofit callback for the activity-read request that only logs through Timber: the throwable on
 * failure and the HTTP status code on any response.
 */
package app.feed;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

public final class ActivityReadCallback implements Callback<String> {

    @Override
    public void onFailure(Call<String> call, Throwable t) {
        Timber.d("activityRead - onFailure - t: " + t, new Object[0]);
    }

    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        Timber.d("activityRead - onResponse - code: " + response.code(), new Object[0]);
    }
}
