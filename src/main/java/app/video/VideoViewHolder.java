/*
 * Gives access to a list row's video container, loading indicator and preview image.
 */
package app.video;

import android.widget.ProgressBar;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;

public interface VideoViewHolder {

    AspectRatioFrameLayout getVideoLayout();

    ProgressBar getProgressBar();

    SimpleDraweeView getImageView();
}
