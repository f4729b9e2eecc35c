/*
 * An image view that scales its drawable so it covers the whole padded area and crops whatever
 * overflows. Two bias fractions choose which part of the drawable stays visible. Each constructor
 * switches to the matrix scale type so that the matrix built in onSizeChanged is the one used for
 * drawing.
 */
package mobi.quarador.music.standard.util.extendobject;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

public final class CropImageView extends AppCompatImageView {
    /**
     * Share of the horizontal overflow that is cropped from the left: 0 keeps the left edge, 0.5
     * centres the image, 1 keeps the right edge.
     */
    public float horizontalBias = 0.5f;
    /**
     * Works the same way for the vertical overflow; the default of 0 keeps the top edge.
     */
    public float verticalBias;

    public CropImageView(Context context) {
        super(context);
        setScaleType(ImageView.ScaleType.MATRIX);
    }

    public CropImageView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        setScaleType(ImageView.ScaleType.MATRIX);
    }

    public CropImageView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        setScaleType(ImageView.ScaleType.MATRIX);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        Matrix imageMatrix = getImageMatrix();
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        int drawableHeight = 0;
        int drawableWidth = getDrawable() != null ? getDrawable().getIntrinsicWidth() : 0;
        if (getDrawable() != null) {
            drawableHeight = getDrawable().getIntrinsicHeight();
        }
        float viewHeight = height;
        float viewWidth = width;
        // Scale so that the drawable covers the whole view
        float scale = viewWidth / ((float) drawableWidth);
        // Cross-multiplied aspect test: a drawable that is relatively wider than the view is
        // fitted by height. Example: view 1000x500, drawable 400x400: 200000 > 400000 fails, so
        // the scale stays 1000/400 = 2.5, the source rect is 400x200, and top = 200 *
        // verticalBias.
        if (drawableWidth * height > drawableHeight * width) {
            scale = viewHeight / ((float) drawableHeight);
        }
        float srcWidth = viewWidth / scale;
        float srcHeight = viewHeight / scale;
        float left = (((float) drawableWidth) - srcWidth) * this.horizontalBias;
        float top = (((float) drawableHeight) - srcHeight) * this.verticalBias;
        // Both rects share one aspect ratio, so FILL applies a single uniform scale.
        imageMatrix.setRectToRect(new RectF(left, top, srcWidth + left, srcHeight + top), new RectF(0.0f, 0.0f, viewWidth, viewHeight), Matrix.ScaleToFit.FILL);
        setImageMatrix(imageMatrix);
    }
}
