/*
 * Universal Image Loader listener for the open fan post's video thumbnail; only completion changes
 * the UI, while a failure is just logged and pbVideo stays as it was.
 */
package app.music.core.ui;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import mobi.quarador.music.standard.DalbeViaSingleActivity;
import mobi.quarador.music.standard.application.SysApplication;

import timber.log.Timber;

/**
 * Loading of the open fan post's video thumbnail: a loaded thumbnail takes the spinner away unless
 * the video plays on start.
 */
public class ThumbnailLoadListener extends SimpleImageLoadingListener {
    public final DalbeViaSingleActivity activity;

    public ThumbnailLoadListener(DalbeViaSingleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        Timber.v("showVideoThumbnail - onLoadingComplete - uri: " + imageUri);
        // The null check covers a screen without pbVideo; with switchVideoPlayOnStart set, the
        // spinner is left showing here even after the thumbnail has loaded.
        if (activity.pbVideo != null && !SysApplication.switchVideoPlayOnStart) {
            activity.pbVideo.setVisibility(View.GONE);
        }
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        Timber.d("showVideoThumbnail - onLoadingFailed - uri: " + imageUri + ", reason: " + failReason);
    }
}
