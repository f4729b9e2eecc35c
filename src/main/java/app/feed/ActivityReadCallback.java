package app.feed;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import u.a.a.d;

/**
 * Fire-and-forget: both outcomes are only logged.
 */
public final class ActivityReadCallback implements Callback<String> {

    @Override
    public void onFailure(Call<String> call, Throwable t) {
        d.a("activityRead - onFailure - t: " + t, new Object[0]);
    }

    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        d.a("activityRead - onResponse - code: " + response.code(), new Object[0]);
    }
}
