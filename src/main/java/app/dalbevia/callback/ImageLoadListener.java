/*
 * Fresco controller listener for a feed item's image: on failure it logs and shows the image
 * progress bar, and once the final image is set it hides that bar, except for one item type and
 * state, and registers a zoom overlay on the image group.
 */
package app.dalbevia.callback;

import android.graphics.drawable.Animatable;
import android.view.View;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;

import app.model.FanFeed;

import mobi.quarador.music.standard.mainView.viewHolder.DalbeViaHolder;

import timber.log.Timber;

public class ImageLoadListener extends BaseControllerListener
{
    public final DalbeViaHolder holder;
    public final FanFeed item;

    public ImageLoadListener(DalbeViaHolder holder, FanFeed item)
    {
        this.holder = holder;
        this.item = item;
    }

    @Override
    public void onFailure(String id, Throwable throwable)
    {
        super.onFailure(id, throwable);
        Timber.d("throwable = " + throwable);
        this.holder.pbImage.setVisibility(View.VISIBLE);
    }

    @Override
    public void onFinalImageSet(String id, Object imageInfo, Animatable animatable)
    {
        ImageInfo info = (ImageInfo) imageInfo;
        super.onFinalImageSet(id, info, animatable);
        Timber.v("onFinalImageSet");
        if (info != null)
        {
            // The bar stays visible only for items with type 1 and state 3; every other
            // combination hides it.
            if (item.type != 1 || item.state != 3)
                holder.pbImage.setVisibility(View.GONE);
            holder.createZoomOverlay(false, holder.vImageGroup, item).register();
        }
    }

}
