/*
 * Draws a square crop window over an image: it shades everything outside a rounded rectangle,
 * outlines that rectangle, and can draw rule-of-thirds guidelines. The window edges live in static
 * CropBounds values shared by every user of them. init sets them from the screen width and the
 * offsets, onDraw reads them on every frame, and getImageBounds reports them as a Rect. The
 * attribute constructor fills in offsets, corner radius, shade color and the guideline flag before
 * calling init.
 */
package mobi.quarador.music.standard.cropper.cropoverlay;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import app.core.shared.features.cropper.listeners.ImageBoundsProvider;
import app.core.shared.features.cropper.overlay.edge.CropBounds;

import mobi.quarador.music.kristineelezaj.R;

public class CropOverlayView extends View implements ImageBoundsProvider {
    /**
     * Alpha 204 of 255 makes the shade mostly opaque, so the image stays faintly visible outside
     * the window.
     */
    public static final int DEFAULT_SHADE_COLOR = Color.argb(204, 41,48, 63);
    public Paint borderPaint;
    public RectF cropRect;
    public Path cropPath;
    public Context context;

    // default values for preferences
    public boolean defaultShowGuidelines = true;
    /**
     * These defaults are in pixels and apply only when the matching XML attribute is absent.
     */
    public int defaultOffsetTop = 100;
    public int defaultOffsetLeft = 50;
    public int defaultMinSize = 500;
    public int defaultMaxSize = 700;
    public int defaultWidth = 600;
    /**
     * cropWidth and frameWidth start from defaultWidth, but init always overwrites them from the
     * screen width.
     */
    public int cropWidth = defaultWidth;
    public int frameWidth = cropWidth;

    // crop offset top value
    public int offsetTop;
    public int offsetLeft;
    public int cornerRadius;
    public int overlayColor;

    public Paint guidelinePaint;

    // if user wants guidelines
    public boolean guidelinesEnabled;

    /**
     * No attributes are read here, so offsets, cornerRadius and overlayColor keep their Java
     * defaults of 0, and guidelines stay off.
     */
    public CropOverlayView(Context context) {
        super(context);
        init(context);
        this.context = context;
    }

    public final void init(Context context) {

        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;

        // Example: a screen width of 1080 with offsetLeft 50 gives frameWidth 980, so the margins
        // on both sides are equal.
        frameWidth = screenWidth - offsetLeft * 2;

        // width and height are same in this general case
        cropWidth = frameWidth;

        // Using cropWidth for both axes keeps the window square. With offsetTop 100 it spans left
        // 50, top 100, right 1030 and bottom 1080.
        int cropWidthRight = offsetLeft + cropWidth;
        int cropWidthBottom = offsetTop + cropWidth;


        Paint manipulationPaint = new Paint();
        manipulationPaint.setColor(Color.parseColor("#AAFFFFFF"));
        // Converts 1 dp into pixels for the border stroke, so the border keeps the same physical
        // thickness across screen densities.
        float mLineThickness = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                1,
                context.getResources().getDisplayMetrics()
        );

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.parseColor("#AAFFFFFF"));
        paint.setStrokeWidth(mLineThickness);
        paint.setStyle(Paint.Style.STROKE);
        borderPaint = paint;

        Paint guidelinePaint = new Paint();
        guidelinePaint.setColor(Color.parseColor("#AAFFFFFF"));
        // The guideline stroke is a fixed 2 pixels and is not scaled for density.
        guidelinePaint.setStrokeWidth(2);
        this.guidelinePaint = guidelinePaint;

        // These static bounds are shared, so any code reading CropBounds sees the window set by
        // the most recent init.
        CropBounds.TOP.coordinate = offsetTop;
        CropBounds.BOTTOM.coordinate = cropWidthBottom;

        CropBounds.LEFT.coordinate = offsetLeft;
        CropBounds.RIGHT.coordinate = cropWidthRight;

        this.cropRect = new RectF(CropBounds.LEFT.coordinate, CropBounds.TOP.coordinate, CropBounds.RIGHT.coordinate, CropBounds.BOTTOM.coordinate);

        this.cropPath = new Path();
    }

    @Override
    public Rect getImageBounds() {
        // The float coordinates are cast to int, which drops any fractional part.
        return new Rect((int) CropBounds.LEFT.coordinate,
                (int) CropBounds.TOP.coordinate,
                (int) CropBounds.RIGHT.coordinate,
                (int) CropBounds.BOTTOM.coordinate
        );
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        // The clip is saved and restored so that only the shading is clipped. The border drawn
        // after restore is not.
        canvas.save();

        this.cropRect.left = CropBounds.LEFT.coordinate;
        this.cropRect.top = CropBounds.TOP.coordinate;
        this.cropRect.right = CropBounds.RIGHT.coordinate;
        this.cropRect.bottom = CropBounds.BOTTOM.coordinate;
        this.cropPath.addRoundRect(this.cropRect, cornerRadius, cornerRadius, Path.Direction.CW);
        // DIFFERENCE removes the rounded window from the clip, so drawColor shades only the area
        // outside it.
        canvas.clipPath(this.cropPath, Region.Op.DIFFERENCE);
        canvas.drawColor(overlayColor);

        // addRoundRect appends to the path, so without this reset a new rectangle would pile up on
        // every frame.
        this.cropPath.reset();

        canvas.restore();
        canvas.drawRoundRect(this.cropRect, cornerRadius, cornerRadius, borderPaint);

        if (guidelinesEnabled) {

            // draw rule of thirds lines
            float left = CropBounds.LEFT.coordinate;
            float top = CropBounds.TOP.coordinate;
            float right = CropBounds.RIGHT.coordinate;
            float bottom = CropBounds.BOTTOM.coordinate;

            // Example: a 980-pixel-wide window gives thirds of about 326.67, so the vertical lines
            // fall at left + 326.67 and right − 326.67.
            float oneThirdCropWidth = CropBounds.getWidth() / 3.0F;
            float oneThirdCropHeight = CropBounds.getHeight() / 3.0F;
            canvas.drawLine(left + oneThirdCropWidth, top, left + oneThirdCropWidth, bottom, guidelinePaint);
            canvas.drawLine(right - oneThirdCropWidth, top, right - oneThirdCropWidth, bottom, guidelinePaint);
            canvas.drawLine(left, top + oneThirdCropHeight, right, top + oneThirdCropHeight, guidelinePaint);
            canvas.drawLine(left, bottom - oneThirdCropHeight, right, bottom - oneThirdCropHeight, guidelinePaint);
        }
    }

    /**
     * Sets whether the guidelines are drawn inside the crop area.
     *
     * @param show boolean
     */
    public void setGuidelines(boolean show) {
        guidelinesEnabled = show;
    }


    public CropOverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;

        // The indexes 0 to 6 below are positions within R.styleable.CropOverlayView, so they must
        // follow that attribute order.
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.CropOverlayView,
                0, 0);

        try {
            guidelinesEnabled = typedArray.getBoolean(1, defaultShowGuidelines);
            offsetTop = typedArray.getDimensionPixelSize(3, defaultOffsetTop);
            offsetLeft = typedArray.getDimensionPixelSize(2, defaultOffsetLeft);

            // get size preferences but do not use

            typedArray.getDimensionPixelSize(5, defaultMinSize);
            typedArray.getDimensionPixelSize(4, defaultMaxSize);

            // When the attribute is absent, the corner radius defaults to 6 dp converted to
            // pixels.
            cornerRadius = typedArray.getDimensionPixelSize(0, (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    6,
                    this.context.getResources().getDisplayMetrics())));
            overlayColor = typedArray.getColor(6, DEFAULT_SHADE_COLOR);

        } finally {
            // The TypedArray is recycled in finally so it is released even if reading an attribute
            // throws.
            typedArray.recycle();
        }

        // init runs after the attributes are read, so the offsets loaded from XML shape the window
        // bounds.
        init(context);
    }

}
