/*
 * Draws a fixed-size round record button: a white filled disc, a blurred glow ring around it, and
 * a progress arc that sweeps clockwise from twelve o'clock. Callers drive it with setProgress,
 * passing a fraction where 1 means a full circle; each setter redraws through invalidate. All
 * sizes come from dp values fixed at construction. onMeasure always reports a square of that size,
 * and the arc geometry relies on that.
 */
package com.mm.android.devicemodule.devicemanager.views;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.Nullable;

import com.mm.android.ralbera.R;

public class RingtoneRecordButton extends View {

    private Paint fillPaint;
    private Paint glowPaint;
    private Paint progressPaint;

    private float radius;
    private float strokeWidth;

    private float progress;
    private final float minProgress = 0;
    private final float maxProgress = 360;

    private static Handler uiHandler = new Handler();

    private RectF progressRect = new RectF();

    private int viewSize = 0;

    public RingtoneRecordButton(Context context) {
        this(context, null);
    }

    public RingtoneRecordButton(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RingtoneRecordButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        progress = 0;
        initPaints();
    }

    private void initPaints() {
        // Software layer because the BlurMaskFilter on the glow paint is not supported by
        // hardware-accelerated drawing.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());
        strokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
        // The 40dp disc radius plus the 10dp stroke puts the arc's outer edge at 50dp. That is
        // inside the 60dp half-width of the 120dp view, which leaves room for the 30 px outer
        // blur.
        viewSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 120, getResources().getDisplayMetrics());

        fillPaint = new Paint();
        fillPaint.setColor(Color.WHITE);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setAntiAlias(true);

        glowPaint = new Paint();
        glowPaint.setColor(getResources().getColor(R.color.record_button_glow));
        glowPaint.setStyle(Paint.Style.FILL);
        glowPaint.setAntiAlias(true);
        glowPaint.setMaskFilter(new BlurMaskFilter(30, BlurMaskFilter.Blur.OUTER));

        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        progressPaint.setColor(getResources().getColor(R.color.record_button_progress));
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(strokeWidth);
        progressPaint.setStrokeCap(Paint.Cap.SQUARE);
    }


    public void resetProgress() {
        progress = 0;
        fillPaint.setColor(Color.WHITE);
        invalidate();
    }

    public void resetFillColor() {
        fillPaint.setColor(Color.WHITE);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, radius, fillPaint);

        // With OUTER blur, only the halo outside the circle is painted, so the glow extends beyond
        // radius + strokeWidth without covering the disc.
        canvas.drawCircle(getWidth() / 2, getHeight() / 2,radius + strokeWidth, glowPaint);


        float progressRingCenterPointXCoordinate = getWidth() / (float)2;
        // The arc path runs through the middle of the stroke, so the ring covers radius to radius
        // + strokeWidth, for example 40dp to 50dp.
        float progressRectRadius = radius + (strokeWidth / (float)2);
        float progressRectHalfEdgeLength = progressRectRadius;

        // The x centre is reused for the y bounds, which matches the vertical centre only because
        // onMeasure measures the view square.
        progressRect.set(progressRingCenterPointXCoordinate - progressRectHalfEdgeLength,
                progressRingCenterPointXCoordinate - progressRectHalfEdgeLength,
                progressRingCenterPointXCoordinate + progressRectHalfEdgeLength,
                progressRingCenterPointXCoordinate + progressRectHalfEdgeLength);
        // The sweep is progress × 360 degrees, starting at -90 (top). Progress 0.25 gives a
        // 90-degree arc ending at three o'clock. Values are not clamped here.
        canvas.drawArc(progressRect, -90, minProgress + (progress * (maxProgress - minProgress)), false, progressPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Parent measure specs are ignored; the view always asks for viewSize in both directions.
        setMeasuredDimension(viewSize, viewSize);
    }

    public void setProgress(float value) {
        // Reaching or passing 1 restores the white fill before the value is stored.
        if (value >= 1) {
            resetFillColor();
        }
        progress = value;
        invalidate();
    }
}
