/*
 * Keeps a pan-and-zoom image covering a crop area. Each matrix the PhotoView base class applies
 * passes through setImageMatrix. There the drawable's rectangle is mapped to view coordinates and
 * compared with the rectangle from imageBoundsListener. offset() works out the shift on each axis,
 * and the shifted copy is what gets drawn. getDisplayRect reads the matrix back, so callers see
 * the corrected position. With no listener or no drawable, matrices pass through unchanged.
 */
package mobi.quarador.music.standard.cropper.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import app.core.shared.features.cropper.listeners.ImageBoundsProvider;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * Zoomable image of the cropper: pans and zooms like PhotoView, but the picture is always moved
 * back so it covers the crop area given by the bounds listener.
 */
public class PhotoView extends uk.co.senab.photoview.PhotoView {
    /**
     * Set through setImageBoundsListener, which also lays the image out again. Assigning the field
     * directly skips that.
     */
    public ImageBoundsProvider imageBoundsListener;

    public PhotoView(Context context) {
        super(context);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setImageBoundsListener(ImageBoundsProvider listener) {
        imageBoundsListener = listener;
        // Re-running the attacher's layout sends a fresh matrix through setImageMatrix, so the new
        // bounds take effect at once.
        update();
    }

    /**
     * Lays the image out again after the scale limits or the drawable changed.
     */
    public void update() {
        // Only a PhotoViewAttacher implementation can be told to update; for any other
        // implementation this does nothing.
        if (getIPhotoViewImplementation() instanceof PhotoViewAttacher) {
            ((PhotoViewAttacher) getIPhotoViewImplementation()).update();
        }
    }

    @Override
    public void setImageMatrix(Matrix matrix) {
        Drawable drawable = getDrawable();
        ImageBoundsProvider listener = imageBoundsListener;
        if (matrix == null || drawable == null || listener == null) {
            super.setImageMatrix(matrix);
            return;
        }
        Rect bounds = listener.getImageBounds();
        RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        // Maps the drawable's own size to where the matrix puts it on screen.
        matrix.mapRect(rect);
        float dx = offset(rect.left, rect.right, bounds.left, bounds.right);
        float dy = offset(rect.top, rect.bottom, bounds.top, bounds.bottom);
        // With no shift needed, the caller's matrix is applied as given.
        if (dx == 0 && dy == 0) {
            super.setImageMatrix(matrix);
            return;
        }
        // The shift is made on a copy, so the matrix object passed in stays unchanged.
        Matrix adjusted = new Matrix(matrix);
        adjusted.postTranslate(dx, dy);
        super.setImageMatrix(adjusted);
    }

    /**
     * Shift that makes [start, end] cover [min, max]; an image narrower than the area is centered
     * on it.
     */
    static float offset(float start, float end, float min, float max) {
        // Example: an image at 50..1250 against a crop area of 0..1000 is 1200 wide, not narrower,
        // and starts past the area's left edge, so the result is -50. At 100..700 it is narrower
        // (600 < 1000), so it is centered: 500 - 400 = 100.
        if (end - start < max - min) {
            return (min + max) / 2f - (start + end) / 2f;
        }
        if (start > min) {
            return min - start;
        }
        if (end < max) {
            return max - end;
        }
        return 0;
    }

    /**
     * The image's rectangle as it is drawn, after it was kept inside the crop area.
     */
    @Override
    public RectF getDisplayRect() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return null;
        }
        RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        // The image matrix is the last one applied, including any shift made in setImageMatrix.
        getImageMatrix().mapRect(rect);
        return rect;
    }
}
