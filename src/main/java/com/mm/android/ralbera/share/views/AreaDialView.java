package com.mm.android.ralbera.share.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Half-disc dial split into equal detection areas, left to right. An area that is on is drawn in
 * the active colour out to the detection range (percent of the radius); a tap on an area turns it
 * on or off. Subclasses keep the area states in the form their screens use.
 */
public abstract class AreaDialView extends View {
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint offPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint onPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    /** Detection range in percent of the radius; 100 until set. */
    private int rangePercent = 100;

    public AreaDialView(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setColor(Color.WHITE);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(3);
        offPaint.setColor(Color.parseColor("#2F4F4F"));
        onPaint.setColor(Color.parseColor("#FF16A1F5"));
    }

    protected abstract int getAreaCount();

    protected abstract boolean isAreaOn(int area);

    /** Turns the area on or off after a tap; the subclass tells its listener. */
    protected abstract void toggleArea(int area);

    /** Shows the detection range, in percent of the radius (0..100). */
    protected void showRange(int percent) {
        rangePercent = Math.max(0, Math.min(100, percent));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // the upper half of a circle as wide as the view
        setMeasuredDimension(width, width / 2);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getAreaCount();
        float radius = getWidth() / 2f;
        if (count == 0 || radius == 0) {
            return;
        }
        float sweep = 180f / count;
        oval.set(0, 0, 2 * radius, 2 * radius);
        canvas.drawArc(oval, 180, 180, true, offPaint);
        float range = radius * rangePercent / 100f;
        RectF rangeOval = new RectF(radius - range, radius - range, radius + range, radius + range);
        for (int i = 0; i < count; i++) {
            if (isAreaOn(i)) {
                canvas.drawArc(rangeOval, 180 + sweep * i, sweep, true, onPaint);
            }
            canvas.drawArc(oval, 180 + sweep * i, sweep, true, linePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() != MotionEvent.ACTION_UP || getAreaCount() == 0) {
            return true;
        }
        float radius = getWidth() / 2f;
        float dx = event.getX() - radius;
        float dy = radius - event.getY();
        if (dy < 0 || Math.hypot(dx, dy) > radius) {
            return true;
        }
        // 0 degrees at the left edge, 180 at the right
        double angle = 180 - Math.toDegrees(Math.atan2(dy, dx));
        int area = Math.min(getAreaCount() - 1, (int) (angle / (180.0 / getAreaCount())));
        toggleArea(area);
        invalidate();
        return true;
    }
}
