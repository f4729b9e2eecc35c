// Stand-in for AVLoadingIndicatorView (com.wang.avi, not served on Maven Central): a loading indicator of three dots
// that pulse one after another while the view is shown.
package com.wang.avi;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * Animates only while visible and attached; hiding it stops the animation.
 */
public class AVLoadingIndicatorView extends View {
    static final long PERIOD_MS = 750;
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public AVLoadingIndicatorView(Context context) {
        this(context, null);
    }

    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AVLoadingIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Always white: the XML attributes are ignored, while the library's view reads its color
        // and indicator style from them.
        paint.setColor(Color.WHITE);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float spacing = getWidth() / 12f;
        float maxRadius = Math.min((getWidth() - 4 * spacing) / 6f, getHeight() / 2f);
        long now = SystemClock.uptimeMillis();
        for (int i = 0; i < 3; i++) {
            // each dot runs the same pulse, a third of a period after the previous one
            float phase = ((now + i * PERIOD_MS / 3) % PERIOD_MS) / (float) PERIOD_MS;
            float scale = 0.4f + 0.6f * (float) Math.abs(Math.cos(Math.PI * phase));
            float cx = spacing + maxRadius + i * (2 * maxRadius + spacing);
            canvas.drawCircle(cx, getHeight() / 2f, maxRadius * scale, paint);
        }
        if (getVisibility() == VISIBLE && isAttachedToWindow()) {
            postInvalidateOnAnimation();
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility == VISIBLE) {
            invalidate();
        }
    }
}
