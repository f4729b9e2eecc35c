/*
 * Saves a downloaded bitmap into the officialApp folder of the app cache under a preference key,
 * without showing it anywhere, so an image can be fetched ahead of its display. Failed, cancelled
 * and started events do nothing, so a failed download writes nothing.
 */
package app.official.config;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import java.io.File;

import mobi.quarador.music.standard.officialApp.OfficialDownloadConfigService;

public final class ConfigImageListener implements com.nostra13.universalimageloader.core.listener.ImageLoadingListener {
    private final Context context;
    private final String preferencesKey;
    private final String url;

    public ConfigImageListener(Context context, String url, String preferencesKey) {
        this.context = context;
        this.url = url;
        this.preferencesKey = preferencesKey;
    }

    @Override
    public void onLoadingComplete(String uriString, View imageAware, Bitmap bitmap) {
        // A null bitmap is skipped, so nothing is written and the preference key is not passed on.
        if (bitmap != null) {
            OfficialDownloadConfigService.Companion companion = OfficialDownloadConfigService.companion;
            Context context = this.context;
            companion.saveBitmap(context, companion.fileForUrl(new File(context.getCacheDir(), "/officialApp"), this.url), bitmap, this.preferencesKey);
        }
    }

    @Override
    public void onLoadingFailed(String uri, View view, com.nostra13.universalimageloader.core.assist.FailReason reason) {
    }

    @Override
    public void onLoadingCancelled(String uri, View view) {
    }

    @Override
    public void onLoadingStarted(String uri, View view) {
    }
}
