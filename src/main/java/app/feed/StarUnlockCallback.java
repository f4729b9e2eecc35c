/*
 * Completes the star-unlock step of a FeedUploadTask: both outcomes log a
 * "CreationPostConstraintUpdate" event with the post id, the stars flags and a status, then call
 * updateProgress on the task.
 */
package app.feed;

import app.api.ApiCallback;

import io.swagger.client.ApiException;

import app.analytics.EventParams;
import app.analytics2.AnalyticsManager;

import mobi.quarador.music.standard.application.SysApplication;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class StarUnlockCallback implements ApiCallback {

    public final FeedUploadTask feedUpdate;

    @Override
    public void onError(Object o) {
        // o.toString() requires a non-null error object.
        Timber.d("feed update to StarUnLock fail " + o.toString(), new Object[0]);
        EventParams params = new EventParams();
        // Only an ApiException carries a response body; its JSON "code" and "message" are added to
        // the event, defaulting to 0 and "" when absent.
        if (o instanceof ApiException) {
            try {
                JSONObject jsonObject = new JSONObject(((ApiException) o).getResponseBody());
                int code = jsonObject.optInt("code");
                String msg = jsonObject.optString("message");
                params.setErrorCode(code);
                params.setErrorMessage(msg);
            } catch (JSONException e) {
                // An unparsable body only prints the stack trace; the event is still logged
                // without error details.
                e.printStackTrace();
            }
        }

        AnalyticsManager analyticsClient = SysApplication.instance.getAnalyticsClient();
        params.setPostIdLong(feedUpdate.postId);
        params.setProperty("stars", feedUpdate.postInfo.flags);
        params.setStatus("fail");
        analyticsClient.logEvent("CreationPostConstraintUpdate", params);
        feedUpdate.updateProgress();
    }

    @Override
    public void onSuccess(Object o) {
        Timber.d("feed update to StarUnLock success " + o.toString(), new Object[0]);
        AnalyticsManager analyticsClient = SysApplication.instance.getAnalyticsClient();
        EventParams params = new EventParams();
        params.setPostIdLong(feedUpdate.postId);
        params.setProperty("stars", feedUpdate.postInfo.flags);
        params.setStatus("success");
        analyticsClient.logEvent("CreationPostConstraintUpdate", params);
        feedUpdate.updateProgress();
    }

    public StarUnlockCallback(FeedUploadTask task) {
        feedUpdate = task;
    }
}
