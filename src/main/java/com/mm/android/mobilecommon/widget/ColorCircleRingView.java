/*
 * onDraw paints two concentric circles from two paints: a fill whose colour setCircleColor changes
 * (white until then) and a grey stroke. Both circles share one radius, so the ring sits on the
 * circle's edge.
 */
package com.mm.android.mobilecommon.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A filled circle of the chosen colour inside a thin grey ring, as large as the view allows.
 */
public class ColorCircleRingView extends View {

    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ColorCircleRingView(Context context) {
        this(context, null);
    }

    public ColorCircleRingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        circlePaint.setColor(Color.WHITE);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setColor(0xFFDDDDDD);
        // The ring is one dp wide but never under one pixel, so on a density of 0.75 it is still
        // 1px.
        ringPaint.setStrokeWidth(Math.max(1f, context.getResources().getDisplayMetrics().density));
    }

    public void setCircleColor(int color) {
        circlePaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The radius is reduced by the stroke width so the ring stays inside the view. For
        // example, a 48x40 view at density 2 gives 20 − 2 = 18.
        float radius = Math.min(cx, cy) - ringPaint.getStrokeWidth();
        // A view too small for the ring draws nothing at all.
        if (radius <= 0) {
            return;
        }
        canvas.drawCircle(cx, cy, radius, circlePaint);
        // The ring is drawn after the fill so it lies on top of the circle's edge.
        canvas.drawCircle(cx, cy, radius, ringPaint);
    }
}
