// Stand-in for HappyBubble's BubbleLayout (com.xujiaji.happybubble, not served on Maven Central): a FrameLayout drawn
// as a rounded bubble with a small arrow ("look") on one side and a soft shadow.
package com.xujiaji.happybubble;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The look points down from the bottom edge by default (a bubble shown above what it explains);
 * BubbleDialog moves it to the side facing the clicked view.
 */
public class BubbleLayout extends FrameLayout {
    public enum Look { LEFT, TOP, RIGHT, BOTTOM }

    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Path path = new Path();
    protected final float density;
    protected Look look = Look.BOTTOM;
    /** Center of the look along its edge, in px from the left (or top) of this layout; -1 centers it. */
    protected int lookPosition = -1;
    protected int lookLength;
    protected int lookWidth;
    protected int radius;
    protected int shadowRadius;
    protected int shadowColor = Color.GRAY;
    /**
     * The bubble is always white in this stub because nothing sets this field, unlike
     * HappyBubble's BubbleLayout, which offers setBubbleColor.
     */
    protected int bubbleColor = Color.WHITE;

    /**
     * This stub reads none of the custom XML attributes from attrs, unlike HappyBubble's
     * BubbleLayout, which can take its look, sizes and colors from layout attributes.
     */
    public BubbleLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        density = context.getResources().getDisplayMetrics().density;
        lookLength = Math.round(10 * density);
        lookWidth = Math.round(14 * density);
        radius = Math.round(8 * density);
        shadowRadius = Math.round(3 * density);
        setWillNotDraw(false);
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        updatePadding();
    }

    public void setShadowColor(int color) {
        shadowColor = color;
        invalidate();
    }

    public void setLook(Look look) {
        this.look = look;
        updatePadding();
    }

    public void setLookPosition(int position) {
        lookPosition = position;
        invalidate();
    }

    protected void updatePadding() {
        int p = shadowRadius + Math.round(4 * density);
        setPadding(p + (look == Look.LEFT ? lookLength : 0), p + (look == Look.TOP ? lookLength : 0),
                p + (look == Look.RIGHT ? lookLength : 0), p + (look == Look.BOTTOM ? lookLength : 0));
        requestLayout();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float s = shadowRadius;
        RectF body = new RectF(s + (look == Look.LEFT ? lookLength : 0), s + (look == Look.TOP ? lookLength : 0),
                getWidth() - s - (look == Look.RIGHT ? lookLength : 0), getHeight() - s - (look == Look.BOTTOM ? lookLength : 0));
        path.reset();
        path.addRoundRect(body, radius, radius, Path.Direction.CW);
        boolean vertical = look == Look.TOP || look == Look.BOTTOM;
        float center = lookPosition >= 0 ? lookPosition : (vertical ? getWidth() / 2f : getHeight() / 2f);
        float min = (vertical ? body.left : body.top) + radius + lookWidth / 2f;
        float max = (vertical ? body.right : body.bottom) - radius - lookWidth / 2f;
        center = Math.max(min, Math.min(max, center));
        Path arrow = new Path();
        switch (look) {
            case TOP:
                arrow.moveTo(center - lookWidth / 2f, body.top);
                arrow.lineTo(center, body.top - lookLength);
                arrow.lineTo(center + lookWidth / 2f, body.top);
                break;
            case BOTTOM:
                arrow.moveTo(center - lookWidth / 2f, body.bottom);
                arrow.lineTo(center, body.bottom + lookLength);
                arrow.lineTo(center + lookWidth / 2f, body.bottom);
                break;
            case LEFT:
                arrow.moveTo(body.left, center - lookWidth / 2f);
                arrow.lineTo(body.left - lookLength, center);
                arrow.lineTo(body.left, center + lookWidth / 2f);
                break;
            default:
                arrow.moveTo(body.right, center - lookWidth / 2f);
                arrow.lineTo(body.right + lookLength, center);
                arrow.lineTo(body.right, center + lookWidth / 2f);
                break;
        }
        arrow.close();
        path.addPath(arrow);
        paint.setColor(bubbleColor);
        paint.setShadowLayer(shadowRadius, 0, 0, shadowColor);
        canvas.drawPath(path, paint);
        super.onDraw(canvas);
    }
}
