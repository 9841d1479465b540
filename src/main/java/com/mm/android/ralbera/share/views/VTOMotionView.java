/*
 * Draws the upper half of a circular dial split into five 36-degree sectors plus a sixth centre
 * zone, each with an on/off flag in zoneStates. applyLevel sets innerRadius, which is drawn as a
 * filled ring from 3/7 of the radius out to that value. Sectors whose flag is off are painted
 * over, so the ring only shows through sectors that are on. onDraw rebuilds the tap rectangles in
 * zoneRects, and onTouchEvent flips the flag under the finger and reports the whole map to the
 * listener. The map is shared by reference with getStates, setStates and the listener.
 */
package com.mm.android.ralbera.share.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;

public class VTOMotionView extends View {

    private static final int ZONE_COUNT = 6;
    /**
     * radius is half the measured width and also the view height; every shape is placed in
     * sevenths or fourteenths of it.
     */
    private int width;
    private int radius;
    /**
     * 0 means no level applied, so the whole disc is drawn plain; otherwise it is the outer edge
     * of the filled ring.
     */
    private int innerRadius = 0;
    /**
     * Copy of the last applied innerRadius that onMeasure restores.
     */
    private int lastInnerRadius = 0;
    private Paint linePaint;
    private Paint labelPaint;
    private Paint titleTextPaint;
    private Paint activePaint;
    private Paint centerPaint;
    private Paint arcPaint;
    /**
     * Tap targets for zone indices 0..5. Only drawZoneLabels fills them, so touches before the
     * first draw hit nothing.
     */
    private SparseArray<Rect> zoneRects = new SparseArray<>();
    /**
     * Maps zone index 0..5 to on/off. Every index must be present because values are unboxed
     * without null checks.
     */
    private SparseArray<Boolean> zoneStates = new SparseArray<>();
    private ZoneStateListener listener;

    public VTOMotionView(Context context) {
        this(context, null);
    }

    public VTOMotionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VTOMotionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        width = MeasureSpec.getSize(widthMeasureSpec);
        radius = width / 2;
        // The height is half the width, so with the centre at (radius, radius) only the upper
        // semicircle is visible.
        setMeasuredDimension(width, radius);
        // Every re-measure restores the last applied fill.
        innerRadius = lastInnerRadius;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Order matters: the centre fill goes first, arcs cover the off sectors, then the dial
        // lines and text sit on top.
        drawCenter(canvas);
        drawZoneArcs(canvas);
        drawDial(canvas);
        drawZoneLabels(canvas);
        drawLabels(canvas);
    }

    private void drawLabels(Canvas canvas) {
        Paint.FontMetricsInt fmi = titleTextPaint.getFontMetricsInt();
        // Title strip at the top edge, 3/7 of the radius wide and 1/14 high. The baseline formula
        // centres the text vertically using the font's top and bottom metrics.
        Rect r = new Rect(radius - radius * 3 / 14, 0, radius + radius * 3 / 14, radius * 1 / 14);
        int baseline = (r.bottom + r.top - fmi.bottom - fmi.top) / 2;
        canvas.drawText("20FT", r.centerX(), baseline,  titleTextPaint);

        // This label sits just above the 4/7 mark, where the sector lines end.
        r = new Rect(radius - radius * 3 / 14, radius * 4 / 7 - radius * 1 / 14, radius + radius * 3 / 14, radius * 4 / 7);
        baseline = (r.bottom + r.top - fmi.bottom - fmi.top) / 2;
        canvas.drawText("5FT", r.centerX(), baseline,  titleTextPaint);
    }

    private void drawDial(Canvas canvas) {
        // Circles at the full, 6/7 and 3/7 radius, each pulled in 2px so the 3px outer stroke
        // stays inside the view.
        canvas.drawCircle(radius, radius, radius - 2, linePaint);
        canvas.drawCircle(radius, radius, radius * 6 / 7 - 2, linePaint);
        canvas.drawCircle(radius, radius, radius * 3 / 7 - 2, linePaint);
        canvas.save();
        // Starting 54 degrees left of vertical and stepping by 36 gives lines at -54, -18, 18 and
        // 54 degrees. With the flat bottom edge these split the half disc into five 36-degree
        // sectors; each line runs from the rim to 3/7 of the radius from the centre.
        canvas.rotate(-(36 + 36 / 2), radius, radius);
        canvas.drawLine(radius, 0, radius, radius * 4 / 7, linePaint);
        canvas.rotate(36, radius, radius);
        canvas.drawLine(radius, 0, radius, radius * 4 / 7, linePaint);
        canvas.rotate(36, radius, radius);
        canvas.drawLine(radius, 0, radius, radius * 4 / 7, linePaint);
        canvas.rotate(36, radius, radius);
        canvas.drawLine(radius, 0, radius, radius * 4 / 7, linePaint);
        canvas.restore();
    }

    private void drawCenter(Canvas canvas) {
        int x = radius;
        int y = radius;
        int r;
        // With no level, the fill covers the whole disc. Otherwise the active circle is drawn
        // first and the inner 3/7 disc covers its middle, leaving a ring out to innerRadius.
        if (innerRadius == 0) {
            r = radius;
        } else {
            r = radius * 3 / 7;
            canvas.drawCircle(radius, radius, innerRadius, activePaint);
        }
        canvas.drawCircle(x, y, r, centerPaint);
    }

    private void drawZoneArcs(Canvas canvas) {
        // The arc path runs at 5/7 of the radius with a stroke 4/7 thick, so it covers 3/7 out to
        // the full radius, the same band as the ring.
        RectF rectF = new RectF(radius * 2 / 7, radius * 2 / 7,
                radius * 2 - radius * 2 / 7, radius * 2 - radius * 2/7);
        arcPaint.setStrokeWidth(radius * 4 / 7);
        // Only zones 0..4 get arcs. Android angles run clockwise from three o'clock, so zone 0
        // spans 180..216 degrees on the left and zone 4 ends at 360 on the right. An off zone is
        // painted over, hiding the ring there.
        for (int i = 0; i < 5; i++) {
            if (!zoneStates.get(i)) {
                canvas.drawArc(rectF, 36 * i + 180, 36, false, arcPaint);
            }
        }
    }

    private void drawZoneLabels(Canvas canvas) {
        // Rebuilt on every draw from the current radius, so the rectangles follow size changes.
        // Index 5 is the centre area just above the bottom edge.
        zoneRects.put(0,
                new Rect(radius * 3/7 - radius * 3/14, radius - radius * 3/7,
                        radius * 3/7 + radius * 3 / 14, radius));
        zoneRects.put(1,
                new Rect(radius * 5/7 - radius * 3/14 - radius * 1/14, radius - radius * 6/7 + radius * 1/7,
                        radius * 5/7 + radius * 3 / 14 - radius * 1/14, radius - radius * 3/7 + radius * 1/7));
        zoneRects.put(2,
                new Rect(radius - radius * 3/14, radius * 1/7,
                        radius + radius * 3 / 14, radius * 4/7));
        zoneRects.put(3,
                new Rect(radius * 4/7 + radius * 5/7 - radius * 3/14 + radius * 1/14, radius - radius * 6/7 + radius * 1/7,
                        radius * 4/7 + radius * 5/7 + radius * 3 / 14 + radius * 1/14, radius - radius * 3/7 + radius * 1/7));
        zoneRects.put(4,
                new Rect(radius * 8/7 + radius * 3/7 - radius * 3/14, radius - radius * 3/7,
                        radius * 8/7 + radius * 3/7 + radius * 3 / 14, radius));
        zoneRects.put(5,
                new Rect(radius - radius * 3/14, radius - radius * 3/14,
                        radius + radius * 3 / 14, radius));
        Paint.FontMetricsInt fmi = labelPaint.getFontMetricsInt();

        for (int i = 0; i < zoneRects.size(); i++) {
            Rect r = zoneRects.get(i);
            int baseline = (r.bottom + r.top - fmi.bottom - fmi.top) / 2;
            String content = "Zone" + (i + 1) + (zoneStates.get(i) ? " On" : " Off");
            // Index 5 is always labelled Off, whatever its flag holds.
            if (i == 5) {
                content = "Zone" + (i + 1) + " Off";
            }
            canvas.drawText(content, r.centerX(), baseline,  labelPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            // Only the first rectangle containing the touch point is handled. The centre zone is
            // forced off rather than toggled.
            for (int i = 0; i < zoneRects.size(); i++) {
                if (zoneRects.get(i).contains((int) event.getX(), (int) event.getY())) {
                    if (i == 5) {
                        zoneStates.put(i, false);
                    } else {
                        zoneStates.put(i, !zoneStates.get(i));
                    }
                    invalidate();
                    break;
                }
            }
            // Runs on every down event, even when nothing was hit. listener has no null check, so
            // setListener must be called before touches arrive.
            listener.onStatesChanged(zoneStates);
        }
        // Every event is consumed so the view keeps receiving the rest of the gesture.
        return true;
    }

    private void initPaints() {
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setColor(Color.BLACK);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(3);

        labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        labelPaint.setColor(Color.WHITE);
        labelPaint.setStyle(Paint.Style.FILL);
        labelPaint.setStrokeWidth(3);
        labelPaint.setTextSize(30);
        labelPaint.setTextAlign(Paint.Align.CENTER);

        titleTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        titleTextPaint.setColor(Color.WHITE);
        titleTextPaint.setStyle(Paint.Style.FILL);
        titleTextPaint.setStrokeWidth(1);
        titleTextPaint.setTextSize(35);
        titleTextPaint.setTextAlign(Paint.Align.CENTER);

        activePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        activePaint.setColor(Color.parseColor("#ff16a1f5"));
        activePaint.setStyle(Paint.Style.FILL);

        arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        arcPaint.setColor(Color.parseColor("#2F4F4F"));
        arcPaint.setStyle(Paint.Style.STROKE);

        centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        centerPaint.setColor(Color.parseColor("#2F4F4F"));
        centerPaint.setStyle(Paint.Style.FILL);

        // Initial state: zones 0..4 on, centre zone 5 off.
        for (int i = 0; i < ZONE_COUNT; i++) {
            zoneStates.put(i, true);
            if (i == 5) {
                zoneStates.put(i, false);
            }
        }
    }

    /**
     * Levels outside 5..20 are ignored, and the result is always false. For radius 350, level 12
     * gives 150 + 200*7/15 = 150 + 93 = 243, evaluated left to right in integers. Before the first
     * measure radius is 0, so the fill stays 0. Applying a level also turns zone 5 off.
     */
    public boolean applyLevel(int level) {
        if (level >= 5 && level <= 20) {
            // levels 5..20 map linearly from 3/7 of the radius up to the full radius
            innerRadius = radius * 3 / 7 + radius * 4 / 7 * (level - 5) / 15;
            lastInnerRadius = innerRadius;
            zoneStates.put(5, false);
            // postInvalidate lets this be called from a thread other than the UI thread.
            postInvalidate();
        }
        return false;
    }

    /**
     * Only reads the given map, which must hold all six indices. If none is on, zone 5 is turned
     * off and the fill is cleared along with its saved copy, so a later measure will not restore
     * it. The map itself is not adopted; setStates does that.
     */
    public void setInitArea(SparseArray<Boolean> zoneStates) {
        boolean others = false;
        for (int i = 0; i < ZONE_COUNT; i++) {
            if (zoneStates.get(i)) {
                others = true;
                break;
            }
        }
        if (!others) {
            this.zoneStates.put(5, false);
            innerRadius = 0;
            lastInnerRadius = 0;
        }
        postInvalidate();
    }

    public SparseArray<Boolean> getStates() {
        // Returns the live map, not a copy, so edits by the caller change what is drawn.
        return zoneStates;
    }

    public void setListener(ZoneStateListener listener) {
        this.listener = listener;
    }

    public void setStates(SparseArray<Boolean> states) {
        // Keeps the caller's map by reference, so later taps change it; it must hold indices 0..5.
        zoneStates = states;
        postInvalidate();

    }

    public interface ZoneStateListener{
        void onStatesChanged(SparseArray<Boolean> states);
    }

}
