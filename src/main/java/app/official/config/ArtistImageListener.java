/*
 * Handles the result of one image download started for a view. A decoded bitmap is shown in the
 * view given at construction, as its image if it is an ImageView and as its background otherwise.
 * It is then saved through OfficialDownloadConfigService into the officialApp folder of the app
 * cache, under the given preference key, so later calls can read it locally. A failed load shows
 * the placeholder instead, and start and cancel events are ignored.
 */
package app.official.config;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import java.io.File;

import mobi.quarador.music.standard.officialApp.OfficialDownloadConfigService;

public final class ArtistImageListener implements com.nostra13.universalimageloader.core.listener.ImageLoadingListener {
    private final Context context;
    private final int placeholderRes;
    private final String preferencesKey;
    private final String url;
    private final View view;

    public ArtistImageListener(View view, Context context, String url, String preferencesKey, int placeholderRes) {
        this.view = view;
        this.context = context;
        this.url = url;
        this.preferencesKey = preferencesKey;
        this.placeholderRes = placeholderRes;
    }

    @Override
    public void onLoadingComplete(String uri, View view, Bitmap bitmap) {
        // A null bitmap leaves the view unchanged, and no placeholder is shown on this path.
        if (bitmap != null) {
            if (this.view instanceof ImageView) {
                ((ImageView) this.view).setImageBitmap(bitmap);
            } else {
                this.view.setBackground(new BitmapDrawable(this.context.getResources(), bitmap));
            }
            OfficialDownloadConfigService.Companion companion = OfficialDownloadConfigService.companion;
            Context context = this.context;
            companion.saveBitmap(context, companion.fileForUrl(new File(context.getCacheDir(), "/officialApp"), this.url), bitmap, this.preferencesKey);
        }
    }

    @Override
    public void onLoadingFailed(String uri, View view, com.nostra13.universalimageloader.core.assist.FailReason reason) {
        // The placeholder goes on the view stored at construction; the callback's view argument is
        // not read.
        OfficialImageHelper.Companion.showPlaceholder(this.view, this.placeholderRes);
    }

    @Override
    public void onLoadingCancelled(String uri, View view) {
    }

    @Override
    public void onLoadingStarted(String uri, View view) {
    }
}
