/*
 * Handles the reply to a config-update request. When the response carries a config with an update
 * time, it checks whether that config is newer than the one ForumConfigManager holds. If it is, it
 * caches the images, prepares the sticker cache and installs the config.
 */
package mobi.quarador.music.standard.officialApp;

import android.text.TextUtils;

import app.api.ApiCallback;
import app.config.ForumConfigManager;

import io.swagger.client.forum.model.ForumConfig;
import io.swagger.client.forum.model.ForumGetConfigResponse;

import mobi.quarador.music.standard.application.SysApplication;

import org.joda.time.DateTime;

import util.log.AppLogger;

public final class ConfigUpdateCallback implements ApiCallback{
    /**
     * When null or empty, the newer-than check is skipped and any received config is applied.
     */
    private final String lastUpdatedAt;

    public ConfigUpdateCallback(String lastUpdatedAt) {
        this.lastUpdatedAt = lastUpdatedAt;
    }

    @Override
    public void onSuccess(Object o) {
        try {
            if (o instanceof ForumGetConfigResponse && ((ForumGetConfigResponse) o).getData() != null && ((ForumGetConfigResponse) o).getData().getUpdatedAt() != null) {
                ForumConfig data = ((ForumGetConfigResponse) o).getData();
                boolean shouldUpdate = true;
                if(!TextUtils.isEmpty(lastUpdatedAt)) {
                    DateTime newUpdate = new DateTime(data.getUpdatedAt());
                    // Defaults to the epoch, so with no stored config or time any later received
                    // time wins.
                    DateTime oldUpdate = new DateTime(0L);
                    if (ForumConfigManager.instance.getForumWrapper() != null && ForumConfigManager.instance.getForumWrapper().getUpdatedAt() != null)
                        oldUpdate = new DateTime(ForumConfigManager.instance.getForumWrapper().getUpdatedAt());

                    // Strictly greater: an equal time, e.g. the same updatedAt fetched twice,
                    // leaves the stored config untouched.
                    shouldUpdate = newUpdate.compareTo(oldUpdate) > 0;
                }
                if (shouldUpdate) {
                    if(SysApplication.instance.isOfficialApp()) {
                        OfficialDownloadConfigService.companion.cacheImages( data );
                    }
                    if(data.getStickerBundleUrls() != null && data.getStickerBundleUrls().size() > 0 ){
                        // True clears the sticker cache before the bundles are checked again.
                        OfficialDownloadConfigService.companion.prepareCache(true);
                    }
                    ForumConfigManager.instance.updateForumConfig(data);
                }
            }
        }catch(Exception ex){
            // Any failure while applying is only logged; nothing is retried.
            AppLogger.error("update data error: " + ex);
        }
    }

    /**
     * Request errors are ignored, so the current config stays in place.
     */
    @Override
    public void onError(Object o) {
    }

}
