package mobi.quarador.music.standard.video;

import android.content.Context;

import com.devbrackets.android.exomedia.core.video.ResizingTextureView;

/**
 * The surface an EscapeVideoView draws its video on; refresh() fits the frame again after the
 * container was resized.
 */
public class EscapeExoVideoView extends ResizingTextureView {

    public EscapeExoVideoView(Context context) {
        super(context);
    }

    public void refresh() {
        updateTransform();
        requestLayout();
    }
}
