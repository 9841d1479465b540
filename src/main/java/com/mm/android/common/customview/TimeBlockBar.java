package com.mm.android.common.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A bar over one day (24 hours, left to right) with the given time spans filled in. The scale
 * zooms in (scale 2 shows 12 hours) and the progress, in seconds, is the time at the left edge.
 * Faint marks divide the bar every 6 hours of the visible window.
 */
public class TimeBlockBar extends View {

    private static final long DAY_SECONDS = 24 * 60 * 60;

    private final Paint backgroundPaint = new Paint();
    private final Paint fillPaint = new Paint();
    private final Paint markPaint = new Paint();
    private final List<SeekBarRange> clipRects = new ArrayList<>();
    private float scale = 1f;
    private float progress = 0f;

    public TimeBlockBar(Context context) {
        this(context, null);
    }

    public TimeBlockBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        backgroundPaint.setColor(0xFFEEEEEE);
        fillPaint.setColor(Color.GRAY);
        markPaint.setColor(0xFFCCCCCC);
        markPaint.setStrokeWidth(Math.max(1f, context.getResources().getDisplayMetrics().density));
    }

    public void setFillColor(int color) {
        fillPaint.setColor(color);
        invalidate();
    }

    /** Replaces the spans shown. */
    public void setClipRects(List<? extends SeekBarRange> ranges) {
        clipRects.clear();
        if (ranges != null) {
            clipRects.addAll(ranges);
        }
        invalidate();
    }

    /** Zoom factor, at least 1 (the whole day). */
    public void setScale(float scale) {
        this.scale = Math.max(1f, scale);
        setProgress(progress);
    }

    /** The time at the left edge, in seconds; kept so that the window stays within the day. */
    public void setProgress(float progress) {
        float window = DAY_SECONDS / scale;
        this.progress = Math.max(0f, Math.min(progress, DAY_SECONDS - window));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        canvas.drawRect(0, 0, width, height, backgroundPaint);
        float window = DAY_SECONDS / scale;
        float pxPerSecond = width / window;
        for (SeekBarRange range : clipRects) {
            float left = (range.start - progress) * pxPerSecond;
            float right = (range.end - progress) * pxPerSecond;
            if (right <= 0 || left >= width || right <= left) {
                continue;
            }
            canvas.drawRect(Math.max(0, left), 0, Math.min(width, right), height, fillPaint);
        }
        for (int i = 1; i < 4; i++) {
            float x = width * i / 4f;
            canvas.drawLine(x, 0, x, height, markPaint);
        }
    }
}
