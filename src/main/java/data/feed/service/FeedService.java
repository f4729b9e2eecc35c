/*
 * Deletes an artist post by building a parameter map, sending it synchronously through the API
 * held by AdConfigHolder and handing the decoded reply string to a listener. Every key and value
 * goes through AdConfigHolder.encode, and the reply body goes through decode.
 */
package data.feed.service;

import app.api.ServiceManager;
import app.boost.UserAccount;
import app.feed.StringResultListener;

import network.remote.api.AdConfigHolder;

import java.util.HashMap;
import java.util.Map;

import mobi.quarador.music.standard.application.SysApplication;

import retrofit2.Response;

/**
 * The legacy EMS calls on artist posts that run on the caller's thread.
 */
public final class FeedService {

    private FeedService() {
    }

    /**
     * Deletes the post (EMS dmo_ntz_delete) and blocks until the reply arrives, so it must run off
     * the main thread. The listener, if any, gets the decoded reply, or null when the request
     * failed.
     */
    public static void deletePost(long postId, StringResultListener listener) {
        Map<String, String> params = new HashMap<>();
        String result = null;
        try {
            // The account and the ticket are read at call time from app-wide singletons, and each
            // key and value is encoded before it goes into the map.
            params.put(AdConfigHolder.encode("account"), AdConfigHolder.encode(UserAccount.instance.getUserAccount()));
            params.put(AdConfigHolder.encode("packagename"), AdConfigHolder.encode(ServiceManager.getInstance().getServiceTicket()));
            params.put(AdConfigHolder.encode("notzz_id"), AdConfigHolder.encode(String.valueOf(postId)));

            // execute() blocks this thread until a reply or a failure arrives. Any throw,
            // including one from the encode calls above, lands in the catch below and leaves
            // result null.
            Response<String> resp = AdConfigHolder.getApi().feedDelete(SysApplication.instance.getDisplayPackageName(), params).execute();
            // Retrofit gives a null body for a non-success status, so an HTTP error also ends with
            // a null result.
            if (resp.body() != null) {
                result = AdConfigHolder.decode(resp.body());
            }
        } catch (Exception e) {
            timber.log.Timber.d(e, "deletePost - ex: ", new Object[0]);
        }

        // The listener runs on the calling thread after both success and failure.
        if (listener != null) {
            listener.onResult(result);
        }
    }
}
