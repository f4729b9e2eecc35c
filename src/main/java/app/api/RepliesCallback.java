/*
 * Handles a replies response for the test screen: shows the elapsed request time on repliesView
 * and adds a "No data" marker when no replies came back. The replies themselves are not listed
 * anywhere.
 */
package app.api;

import io.swagger.client.feed.model.FeedGetRepliesResponse;

import java.util.List;

import mobi.quarador.music.api.APITest;
import mobi.quarador.music.standard.application.SysApplication;

public class RepliesCallback implements ApiCallback {

    public final APITest api;
    public final double startTime;

    public RepliesCallback(APITest api, double startTime) {
        this.api = api;
        this.startTime = startTime;
    }

    @Override
    public void onError(Object errorDetails) {
        final double endTime = System.currentTimeMillis() / 1e3;
        SysApplication.instance.initPreLaunchHooks();
        api.repliesView.setText(String.format("onError %.2f s", endTime - startTime));
    }

    @Override
    public void onSuccess(Object result) {
        // Seconds, like startTime, so the view shows e.g. "2.10 s".
        final double endTime = System.currentTimeMillis() / 1e3;
        SysApplication.instance.initPreLaunchHooks();
        api.repliesView.setText(String.format("%.2f s", endTime - startTime));

        // Stays null for any other result type.
        List<?> comments = null;
        if (result instanceof FeedGetRepliesResponse) {
            comments = ((FeedGetRepliesResponse) result).getData();
        }
        // A FeedGetRepliesResponse with null or empty data, or any other result, all end as e.g.
        // "0.52 s No data".
        if (comments == null || comments.isEmpty()) {
            api.repliesView.append(" No data");
        }
    }
}
