/*
 * Client for the inbox endpoints, built on Retrofit with the current ticket from ServiceManager.
 * refreshClient rebuilds the Retrofit instance and drops the cached InboxMessageApi, so the next
 * request creates it against the new client. Each public request logs its arguments and hands a
 * deferred call to makeRequest, either to list messages under one label or to mark one message
 * read.
 */
package app.api;

import app.analytics.CommonHelper;
import app.boost.ActionTabNames;

import io.swagger.client.inbox.api.InboxMessageApi;
import io.swagger.client.inbox.model.InboxMessage;
import io.swagger.client.inbox.model.InboxUpdatedLabel;

import java.util.Collections;

import mobi.quarador.music.standard.application.SysApplication;

import retrofit2.Retrofit;

public class InboxService extends ApiBase {
    public Retrofit retrofit;
    public InboxMessageApi inboxApi;

    public InboxService() {
        refreshClient();
    }

    @Override
    public void refreshClient() {
        String ticket = ServiceManager.getInstance().getTicket();
        timber.log.Timber.v("setClientTicket", new Object[0]);
        retrofit = new Retrofit.Builder()
                .baseUrl(String.format("%s/inbox/v1/", CommonHelper.getBaseUrl()))
                .addConverterFactory(SysApplication.instance.getGsonConverterFactory())
                .client(SysApplication.instance.createRetrofitClient(ticket))
                .build();
        inboxApi = null;
    }

    /**
     * Creates the API proxy on first use after each refresh and reuses it until refreshClient
     * clears it.
     */
    public final InboxMessageApi getInboxApi() {
        if (inboxApi == null) {
            inboxApi = retrofit.create(InboxMessageApi.class);
        }
        return inboxApi;
    }

    public void getActivityMessages(int startIndex, int limit, ApiCallback callback) {
        timber.log.Timber.d("getMessages - startIndex: " + startIndex + ", limit: " + limit, new Object[0]);
        // startIndex and limit pass through unchanged as paging values; the label list holds only
        // the ACTIVITY value.
        makeRequest(callback, () -> getInboxApi().getMessages(SysApplication.shortPackName,
                ActionTabNames.joinLabels(Collections.singletonList(InboxMessage.LabelsEnum.ACTIVITY.getValue())), startIndex, limit));
    }

    public void getBoostMessages(int startIndex, int limit, ApiCallback callback) {
        timber.log.Timber.d("getMessages - startIndex: " + startIndex + ", limit: " + limit, new Object[0]);
        // Identical to getActivityMessages except that the label is BOOST.
        makeRequest(callback, () -> getInboxApi().getMessages(SysApplication.shortPackName,
                ActionTabNames.joinLabels(Collections.singletonList(InboxMessage.LabelsEnum.BOOST.getValue())), startIndex, limit));
    }

    public void markRead(long messageId, ApiCallback callback) {
        timber.log.Timber.d("updateMessageRead - messageId: " + messageId, new Object[0]);
        // Adds the READ label to the message with this id.
        makeRequest(callback, () -> getInboxApi().updateMessageLabels(SysApplication.shortPackName, messageId,
                new InboxUpdatedLabel().addLabelsItem(InboxUpdatedLabel.LabelsEnum.READ)));
    }
}
