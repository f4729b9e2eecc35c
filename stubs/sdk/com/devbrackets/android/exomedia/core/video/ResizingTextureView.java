// Stand-in for ExoMedia's ResizingTextureView (com.devbrackets.android:exomedia 4.x, not served on Maven Central).
package com.devbrackets.android.exomedia.core.video;

import android.content.Context;
import android.graphics.Matrix;
import android.view.TextureView;

import com.devbrackets.android.exomedia.core.video.scale.ScaleType;

/**
 * TextureView that fits the video frame into its own bounds according to a ScaleType, using the
 * texture transform (the frame is stretched to the view by default).
 */
public class ResizingTextureView extends TextureView {
    protected int videoWidth;
    protected int videoHeight;
    protected ScaleType scaleType = ScaleType.FIT_CENTER;

    public ResizingTextureView(Context context) {
        super(context);
    }

    public void setScaleType(ScaleType scaleType) {
        this.scaleType = scaleType;
        updateTransform();
    }

    /**
     * Records the frame size reported by the player and refits the frame.
     */
    public void updateVideoSize(int width, int height) {
        videoWidth = width;
        videoHeight = height;
        updateTransform();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateTransform();
    }

    /**
     * Scales the stretched frame back to its own aspect ratio: FIT_CENTER shrinks one side so all
     * of it shows, CENTER_CROP grows one side so the view is filled.
     */
    protected void updateTransform() {
        int viewWidth = getWidth();
        int viewHeight = getHeight();
        if (viewWidth == 0 || viewHeight == 0 || videoWidth == 0 || videoHeight == 0) {
            return;
        }
        float viewRatio = (float) viewWidth / viewHeight;
        float videoRatio = (float) videoWidth / videoHeight;
        float scaleX = 1f;
        float scaleY = 1f;
        boolean wider = videoRatio > viewRatio;
        if (scaleType == ScaleType.CENTER_CROP) {
            if (wider) {
                scaleX = videoRatio / viewRatio;
            } else {
                scaleY = viewRatio / videoRatio;
            }
        } else {
            if (wider) {
                scaleY = viewRatio / videoRatio;
            } else {
                scaleX = videoRatio / viewRatio;
            }
        }
        Matrix matrix = new Matrix();
        matrix.setScale(scaleX, scaleY, viewWidth / 2f, viewHeight / 2f);
        setTransform(matrix);
        invalidate();
    }
}
