/*
 * Handles the forum-list API reply during config loading. On a non-empty list it takes the first
 * forum's API base URL, rebuilds the service clients, reports progress 40 and fetches that forum's
 * config. Any other reply, including an error or an exception, reports -1 to the service.
 */
package app.official.config;

import app.api.ApiCallback;
import app.api.ServiceManager;
import util.log.AppLogger;

import io.swagger.client.forum.model.Forum;
import io.swagger.client.forum.model.ForumGetForumsResponse;

import java.util.List;

import mobi.quarador.music.standard.officialApp.OfficialDownloadConfigService;

public final class ForumConfigCallback implements ApiCallback {
    public final String target;
    public final OfficialDownloadConfigService service;

    @Override
    public void onError(Object obj) {
        OfficialDownloadConfigService.notifyProgress(this.service, -1);
    }

    @Override
    public void onSuccess(Object result) {
        try {
            if (result instanceof ForumGetForumsResponse) {
                List list = ((ForumGetForumsResponse) result).getData();
                // An empty list, a null list or a reply of another type all fall through to the -1
                // report below.
                if (list != null && list.size() > 0) {
                    OfficialDownloadConfigService.companion.setApiBaseUrl(((Forum) list.get(0)).getApiBaseUrl());
                    // Clients are refreshed after the base URL is stored, so the following config
                    // fetch uses the new URL.
                    ServiceManager.getInstance().refreshServiceClients();
                    AppLogger.instance.debug("apiBaseUrlByForum +" + OfficialDownloadConfigService.companion.getApiBaseUrl(), new Object[0]);
                    this.service.updateProgress(40);
                    // The return skips the -1 report that follows.
                    this.service.fetchForumConfig(this.target, "");
                    return;
                }
            }
            OfficialDownloadConfigService.notifyProgress(this.service, -1);
        } catch (Exception e) {
            AppLogger.instance.error(e.toString(), new Object[0]);
            OfficialDownloadConfigService.notifyProgress(this.service, -1);
        }
    }

    public ForumConfigCallback(OfficialDownloadConfigService officialDownloadConfigService, String str) {
        this.service = officialDownloadConfigService;
        this.target = str;
    }
}
