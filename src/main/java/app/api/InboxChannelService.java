/*
 * Holds a Retrofit client for the inbox channel endpoints and asks for the app's channels through
 * ApiBase.makeRequest; refreshClient swaps in a new client and drops the cached InboxChannelApi.
 */
package app.api;

import io.swagger.client.inbox.api.InboxChannelApi;

import app.analytics.CommonHelper;

import mobi.quarador.music.standard.application.SysApplication;

import retrofit2.Retrofit;

/**
 * Client for the inbox channel endpoints. It is rebuilt through refreshClient() so that it carries
 * the current ticket.
 */
public class InboxChannelService extends ApiBase {
  public Retrofit retrofit;
  public InboxChannelApi channelApi;
  public InboxChannelService() {
    refreshClient();
  }

  /**
   * Reads the ticket through the ServiceManager singleton, so it must not run while that singleton
   * is still being built.
   */
  @Override
  public void refreshClient() {
    String ticket = ServiceManager.getInstance().getTicket();
    // The ticket itself is never logged.
    timber.log.Timber.v("setClientTicket", new Object[0]);
    retrofit = new Retrofit.Builder()
            .baseUrl(String.format("%s/inbox/v1/", CommonHelper.getBaseUrl()))
            .addConverterFactory(SysApplication.instance.getGsonConverterFactory())
            .client(SysApplication.instance.createRetrofitClient(ticket))
            .build();
    // Cleared so the next request builds the API from the new Retrofit instance rather than the
    // old one.
    channelApi = null;
  }

  public void getRtmChannels(ApiCallback callback) {
    timber.log.Timber.d("getRTMChannels", new Object[0]);
    makeRequest(callback, () -> {
      // The API is created inside the request supplier, so the first request after each refresh
      // builds it from the current Retrofit.
      if (channelApi == null) channelApi = retrofit.create(InboxChannelApi.class);
      // Channels are asked for by the app's short package name.
      return channelApi.getChannels(SysApplication.shortPackName);
    });
  }
}
