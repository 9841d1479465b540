/*
 * A fixed-size circular record button drawn in software: a filled disc, a blurred glow around it,
 * and a translucent progress arc on the rim that grows clockwise from the top. Callers feed a
 * fraction through setProgress; once it reaches 1 the disc turns white, and only reset brings back
 * zero progress and a red disc. Radius, ring width and view size are converted from dp once, in
 * the constructor, and drawing uses them unchanged.
 */
package com.mm.android.ralbera.share.views;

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

import com.mm.android.lorex.R;

public class RingtoneRecordButton extends View {
    private Paint fillPaint;
    private Paint glowPaint;
    private Paint progressPaint;
    private float radius;
    private float ringWidth;
    private static Handler uiHandler = new Handler();
    private RectF arcBounds = new RectF();
    private final float startAngle = 0;
    private final float fullSweep = 360;
    private int size = 0;

    private float progress = 0;

    public RingtoneRecordButton(Context context) {
        this(context, null);
    }

    public RingtoneRecordButton(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RingtoneRecordButton(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaints();
    }

    private void initPaints() {
        // Software rendering is needed for the BlurMaskFilter glow, since hardware-accelerated
        // canvases ignore mask filters on older Android releases.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());
        ringWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics());
        // A 120 dp square leaves room around the 45 dp disc-plus-ring for the 20 px outer blur.
        size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 120, getResources().getDisplayMetrics());
        fillPaint = new Paint();
        fillPaint.setColor(Color.RED);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setAntiAlias(true);
        glowPaint = new Paint();
        glowPaint.setColor(getResources().getColor(R.color.c53));
        glowPaint.setStyle(Paint.Style.FILL);
        glowPaint.setAntiAlias(true);
        // OUTER blur paints only the halo outside the shape, so the glow disc drawn with radius
        // plus ring width shows as a soft band beyond the red disc.
        glowPaint.setMaskFilter(new BlurMaskFilter(20, BlurMaskFilter.Blur.OUTER));

        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        progressPaint.setColor(Color.parseColor("#33ff1d1d"));
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(ringWidth);
        progressPaint.setStrokeCap(Paint.Cap.SQUARE);
    }

    public void reset() {
        progress = 0;
        fillPaint.setColor(Color.RED);
        invalidate();
    }

    public void setCompletedColor() {
        fillPaint.setColor(Color.WHITE);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawCircle(getWidth()/2, getHeight()/2, radius, fillPaint);
        // The glow disc is larger than the fill, so it is drawn second; its blur lies entirely
        // outside, leaving the fill visible.
        canvas.drawCircle(getWidth()/2, getHeight()/2, radius + ringWidth, glowPaint);
        float cx = getWidth() / 2.0f;
        // The vertical centre is taken from the width, so the arc lines up with the circles only
        // while the view is square, as onMeasure makes it.
        float cy = cx;
        // Half the stroke width is added so the stroke covers the band from radius to radius plus
        // ring width, e.g. 40 dp + 2.5 dp.
        float hw = radius + ringWidth / 2.0f;
        arcBounds.set(cx - hw, cy - hw, cx + hw, cy + hw);
        // Subtracting 90 starts at twelve o'clock; progress 0.25 sweeps 90 degrees to three
        // o'clock, and sweeps of 360 or more draw the full circle.
        canvas.drawArc(arcBounds, startAngle - 90, 0 + progress * fullSweep, false, progressPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Parent constraints are ignored; the view is always size by size pixels.
        setMeasuredDimension(size, size);
    }

    public void setProgress(float progress) {
        // White is set once progress reaches 1; later values below 1 leave it white until reset.
        if (progress >= 1.0f)
            setCompletedColor();
        this.progress = progress;
        invalidate();
    }
}
