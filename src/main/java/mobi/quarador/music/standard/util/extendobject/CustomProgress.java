/*
 * Draws a circular progress indicator: a filled disc inside a ring strokeWidth wide, plus a
 * clockwise arc over the ring that sweeps progress/totalProgress of a full turn. Sizes, colours
 * and the total are read once in the constructor. setProgress stores the value and schedules a
 * redraw.
 */
package mobi.quarador.music.standard.util.extendobject;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import mobi.quarador.music.kristineelezaj.R;

/**
 * description：自定义圆形进度条
 * <br></br>
 */
public class CustomProgress extends View {
    public Paint fillPaint;
    public Paint arcPaint;
    public Paint textPaint;
    public Paint ringPaint;
    public float circleRadius;//圆圈的半径
    public float strokeWidth;//线条的宽度
    public float arcRadius;//绘制圆弧的半径
    public int progress = 0;//当前的进度
    public int totalProgress;//总进度
    public int centerX, centerY;//圆心的坐标

    public int fillColor;
    public int arcColor;
    public int textColor;
    public int ringColor;


    public CustomProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.CustomProgress, 0, 0);
        // Attributes are read by their index in the CustomProgress styleable. Unset ones fall back
        // to defaults: radius 300px, stroke 20px, total 100.
        circleRadius = typedArray.getDimension(2, 300);
        strokeWidth = typedArray.getDimension(4, 20);
        fillColor = typedArray.getColor(1, 0xFF0000FF);
        arcColor = typedArray.getColor(3, 0xFFFF0000);
        totalProgress = typedArray.getInt(6, 100);
        textColor = typedArray.getColor(5, -1);
        ringColor = typedArray.getColor(0, -1);
        typedArray.recycle();
        // A paint stroke straddles its path, so an arc at this radius with width strokeWidth
        // covers exactly the band from circleRadius to circleRadius + strokeWidth. With the
        // defaults, 300 + 10 = 310, which spans 300 to 320.
        arcRadius = circleRadius + strokeWidth / 2;
        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setColor(fillColor);
        fillPaint.setStrokeCap(Paint.Cap.ROUND);
        fillPaint.setStyle(Paint.Style.FILL);
        arcPaint = new Paint();
        arcPaint.setAntiAlias(true);
        arcPaint.setColor(arcColor);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(strokeWidth);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(textColor);
        // The text size is half the inner radius, so it scales with the circle.
        textPaint.setTextSize(circleRadius / 2);
        ringPaint = new Paint();
        ringPaint.setColor(ringColor);
        ringPaint.setAntiAlias(true);
        ringPaint.setStyle(Paint.Style.FILL);
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        float textHeight = (float) Math.ceil(fontMetrics.descent - fontMetrics.ascent);
    }


    @Override
    public void onDraw(Canvas canvas) {
        centerX = getWidth() / 2;
        centerY = getHeight() / 2;
        // The ring colour is drawn as a full disc first and the fill disc is drawn over it, which
        // leaves a visible band strokeWidth wide.
        canvas.drawCircle(centerX, centerY, circleRadius + strokeWidth, ringPaint);
        canvas.drawCircle(centerX, centerY, circleRadius, fillPaint);

        // At zero or negative progress, nothing is drawn over the ring.
        if (progress > 0) {
            RectF rectF = new RectF();
            rectF.left = centerX - arcRadius;
            rectF.top = centerY - arcRadius;
            rectF.right = centerX - arcRadius + arcRadius * 2;
            rectF.bottom = centerY - arcRadius + arcRadius * 2;
            // A start angle of -90 is twelve o'clock, and a positive sweep runs clockwise;
            // progress 25 of 100 gives 0.25 * 360 = 90 degrees.
            canvas.drawArc(rectF, -90, ((float) progress / totalProgress) * 360, false, arcPaint);

            String textProgress = String.valueOf((int) (progress * 1f / totalProgress * 100)) + "%";
            //测量要绘制文字的宽度
            float textWidth = textPaint.measureText(textProgress, 0, textProgress.length());
        }
    }

    public void setProgress(int progress) {
        this.progress = progress;
        // postInvalidate posts the redraw to the UI thread, so this setter can be called from a
        // worker thread.
        postInvalidate();
    }

    /**
     * Only stores the total; the arc reflects it at the next redraw.
     */
    public void setmTotalProgress(int totalProgress) {
        this.totalProgress = totalProgress;
    }
}
