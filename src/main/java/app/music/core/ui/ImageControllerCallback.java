/*
 * Fresco controller listener bound to one activity and one fan post. Both overrides call the base
 * method first and then change the activity's views. A failure logs the error and shows pbImage. A
 * final image hides pbImage and registers a popup menu for the item on vImageGroup.
 */
package app.music.core.ui;

import android.graphics.drawable.Animatable;
import android.view.View;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;

import app.model.FanFeed;

import mobi.quarador.music.standard.DalbeViaSingleActivity;

import timber.log.Timber;

/**
 * Fresco listener for the open fan post's image: once the image is set the spinner goes and the
 * zoom overlay is registered; a failed load leaves the spinner showing.
 */
public class ImageControllerCallback extends BaseControllerListener<ImageInfo> {
    public final DalbeViaSingleActivity activity;
    public final FanFeed item;

    public ImageControllerCallback(DalbeViaSingleActivity activity, FanFeed item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public void onFailure(String id, Throwable throwable) {
        super.onFailure(id, throwable);
        Timber.d("throwable = " + throwable);
        activity.pbImage.setVisibility(View.VISIBLE);
    }

    @Override
    public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
        super.onFinalImageSet(id, imageInfo, animatable);
        // A null ImageInfo leaves the spinner and the menu as they were, so the menu is only
        // registered once an image is actually set.
        if (imageInfo != null) {
            activity.pbImage.setVisibility(View.GONE);
            activity.createPopupMenu(false, activity.vImageGroup, item).register();
        }
    }
}
