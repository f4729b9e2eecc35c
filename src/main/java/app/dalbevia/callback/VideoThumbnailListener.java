/*
 * Fresco controller listener for a post's video thumbnail. When the final image arrives, it sizes
 * the thumbnail view from the image's pixel size if no height is set yet. It then hides the video
 * progress bar unless videos play on start. Failure and release are only logged.
 */
package app.dalbevia.callback;

import android.graphics.drawable.Animatable;
import android.view.View;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.mainView.viewHolder.DalbeViaHolder;

import timber.log.Timber;

public class VideoThumbnailListener extends BaseControllerListener {
	public final DalbeViaHolder holder;

	public VideoThumbnailListener(DalbeViaHolder holder) {
		super();
		this.holder = holder;
	}

	@Override
	public void onFinalImageSet(String id, Object imageInfo, Animatable animatable) {
		ImageInfo info = (ImageInfo) imageInfo;
		super.onFinalImageSet(id, info, animatable);
		Timber.d("showVideoThumbnail - onFinalImageSet - id: " + id, new Object[0]);
		// A null image info stops here, so no sizing happens and the progress bar stays as it was.
		if(info == null)
			return;
		// A height of zero or less, such as wrap_content (-2), means no fixed height yet, so the
		// image's width and height set the size; an explicit height is kept.
		if(holder.ivVideoThumbnail.getLayoutParams().height <= 0)
			holder.sizeImageView(holder.ivVideoThumbnail, info.getWidth(), info.getHeight());
		// When videos play on start, the progress bar is left visible.
		if(holder.pbVideo != null && !SysApplication.switchVideoPlayOnStart)
			holder.pbVideo.setVisibility(View.GONE);
	}

	@Override
	public void onFailure(String id, Throwable throwable) {
		super.onFailure(id, throwable);
		Timber.d("showVideoThumbnail - onFailure - throwable: " + throwable, new Object[0]);
	}

	@Override
	public void onRelease(String id) {
		super.onRelease(id);
		Timber.d("showVideoThumbnail - onRelease - id: " + id, new Object[0]);
	}
}
