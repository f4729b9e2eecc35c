/*
 * Builds the Retrofit client for the forum endpoints and sends the four forum requests through
 * ApiBase.makeRequest. refreshClient creates a new Retrofit from the current base URL and ticket
 * and drops the cached ForumApi. getForumApi then creates the API lazily from whichever Retrofit
 * is current, so every request after a refresh uses the new client. Each fetch method only logs
 * its arguments and hands a supplier of the call to makeRequest.
 */
package app.api;

import android.text.TextUtils;

import app.analytics.CommonHelper;

import io.swagger.client.forum.api.ForumApi;

import mobi.quarador.music.standard.application.SysApplication;

import retrofit2.Retrofit;

import timber.log.Timber;

/**
 * Repository for the forum endpoints under "/forum/v1/": the forum list that tells the official
 * app its API base URL, and the forum config (cloud, dynamic and ad sections).
 */
public class ForumRepository extends ApiBase {
    public Retrofit retrofit;
    public ForumApi forumApi;

    public ForumRepository() {
        // The client must exist before any request, since getForumApi calls retrofit.create
        // without a null check.
        refreshClient();
    }

    @Override
    public void refreshClient() {
        // Rebuilt after a new ticket and after the official app learns its API base URL.
        String ticket = ServiceManager.getInstance().getTicket();
        // Only whether a ticket exists is logged, never its value.
        Timber.v("setClientTicket: " + (TextUtils.isEmpty(ticket) ? "empty" : "***"));
        // The base URL is read when the client is built, so a later change to it reaches requests
        // only after another refreshClient.
        retrofit = new Retrofit.Builder()
                .baseUrl(String.format("%s/forum/v1/", CommonHelper.getBaseUrl()))
                .addConverterFactory(SysApplication.instance.getGsonConverterFactory())
                .client(SysApplication.instance.createRetrofitClient(ticket))
                .build();
        // Dropping the cached API makes getForumApi create it from the Retrofit just built;
        // without this, requests would keep going through the old client.
        forumApi = null;
    }

    public final ForumApi getForumApi() {
        if (forumApi == null) forumApi = retrofit.create(ForumApi.class);
        return forumApi;
    }

    /**
     * The forums of a forum id; answers a ForumGetForumsResponse.
     */
    public void fetchConfig(String forumId, ApiCallback callback) {
        Timber.d("fetchConfig - forumId: " + forumId);
        makeRequest(callback, () -> getForumApi().getForums(forumId));
    }

    /**
     * The config of a forum; answers a ForumGetConfigResponse, which the caller compares with
     * lastUpdatedAt itself.
     */
    public void fetchConfigUpdate(String forumId, String lastUpdatedAt, ApiCallback callback) {
        Timber.d("fetchConfigUpdate - forumId: " + forumId + ", lastUpdatedAt: " + lastUpdatedAt);
        makeRequest(callback, () -> getForumApi().getForumConfig(forumId, lastUpdatedAt));
    }

    /**
     * The config of the app's forum, read for its legacyDynamicConfig; answers a
     * ForumGetConfigResponse.
     */
    public void getDynamicConfig(String appId, ApiCallback callback) {
        Timber.d("getDynamicConfig - appId: " + appId);
        // The app id goes in the forum id position, and no lastUpdatedAt is given.
        makeRequest(callback, () -> getForumApi().getForumConfig(appId, null));
    }

    /**
     * The app config, read for the version check in its legacyCloudConfig; answers a
     * ForumGetConfigResponse.
     */
    public void fetchLegacyCloudConfig(ApiCallback callback) {
        Timber.d("fetchLegacyCloudConfig");
        makeRequest(callback, () -> getForumApi().getConfig(SysApplication.shortPackName));
    }
}
