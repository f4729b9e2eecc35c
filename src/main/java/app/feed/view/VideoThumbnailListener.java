/*
 * Listens to a thumbnail image load and fits the view to the loaded image. Failures and releases
 * are only logged. When the final image arrives, the progress bar is hidden unless
 * switchVideoPlayOnStart is set. The thumbnail is resized when its shape does not match the image.
 * The zoom builder is registered only once image info is available.
 */
package app.feed.view;

import android.graphics.drawable.Animatable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.ablanco.zoomy.Zoomy;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;

import quarador.android.a883.R;

import kotlin.jvm.internal.Intrinsics;

import mobi.quarador.music.standard.application.SysApplication;

import timber.log.Timber;

public final class VideoThumbnailListener extends BaseControllerListener {
    public final ProgressBar progressBar;
    public final SimpleDraweeView thumbnailView;
    public final Zoomy.Builder callback;

    public VideoThumbnailListener(ProgressBar progressBar, SimpleDraweeView thumbnailView, Zoomy.Builder callback) {
        super();
        this.progressBar = progressBar;
        this.thumbnailView = thumbnailView;
        this.callback = callback;
    }

    @Override
    public void onFailure(String id, Throwable throwable) {
        super.onFailure(id, throwable);
        String str = "showVideoThumbnail - onFailure - throwable: " + throwable;
        Object[] arg = new Object[]{};
        Timber.d(str, arg);
    }

    @Override
    public void onFinalImageSet(String id, Object observer, Animatable animatable) {
        // The cast fails for any other type, and a null value skips both the resize and the zoom
        // registration.
        final ImageInfo imageInfo = (ImageInfo) observer;
        super.onFinalImageSet(id, imageInfo, animatable);
        String str = "showVideoThumbnail - onFinalImageSet - id: " + id;
        Object[] arg = new Object[]{};
        Timber.v(str, arg);
        ProgressBar progress = progressBar;
        // The progress bar stays visible when playback is set to start at once.
        if (progress != null && !SysApplication.switchVideoPlayOnStart) {
            progress.setVisibility(View.GONE);
        }

        if (imageInfo != null) {
            final ImageView thumbnail = thumbnailView;

            int width = imageInfo.getWidth();
            int height = imageInfo.getHeight();
            ViewGroup.LayoutParams layoutParams = thumbnail.getLayoutParams();

            // Float division never throws. A zero height gives Infinity or NaN, and NaN never
            // equals a ratio, so such views are resized.
            float currentRatio = (float) layoutParams.width / (float) layoutParams.height;
            float imageRatio = (float) width / (float) height;
            // Resize when the aspect ratio differs or the view has no size yet
            if (currentRatio != imageRatio || layoutParams.width <= 0 || layoutParams.height <= 0) {
                // Landscape image
                if (width > height) {
                    // A landscape image keeps its width and gets a height of 200 dp. For example,
                    // a 1280×720 image gets a 200 dp tall view.
                    layoutParams.height = SysApplication.instance.convertDpToPx(200);
                } else {
                    // Portrait or square image
                    SysApplication application = SysApplication.instance;
                    Intrinsics.checkExpressionValueIsNotNull(application, "SysApplication.getInstance()");
                    // Portrait and square images get a height equal to the screen width. For
                    // example, a 720×1280 image is resized this way.
                    layoutParams.height = application.getScreenWidth();
                    ViewParent currentParent = thumbnail.getParent();
                    if (currentParent != null && currentParent instanceof View) {
                        View blurView = ((View) currentParent).findViewById(R.id.blur_video);
                        if (blurView != null) {
                            // The blur view receives the same LayoutParams object, so it has the
                            // thumbnail's exact size.
                            blurView.setLayoutParams(layoutParams);
                        }
                    }
                }

                // Views that already have the image's exact ratio and a positive size are not
                // touched.
                thumbnail.setLayoutParams(layoutParams);
            }

            if (callback != null) {
                // Registration waits until image info exists, so zoom stays off after a failed
                // load.
                callback.register();
            }
        }
    }

    @Override
    public void onRelease(String id) {
        super.onRelease(id);
        String str = "showVideoThumbnail - onRelease - id: " + id;
        Object[] arg = new Object[]{};
        Timber.v(str, arg);
    }
}
