/*
 * Draws a zoomable, draggable time ruler spanning hoursPerDay hours from startDate, with a thumb
 * fixed at the view's center, colored recorded-clip blocks and tick labels whose density follows
 * the zoom. Time maps to pixels like this: contentWidth pixels cover windowSeconds, time zero sits
 * at viewLeft, and progress is the time under centerX. onTouchEvent sends one finger to dragBy and
 * two fingers to setScale, zoomAt and applyScale. Each gesture end commits baseWidth, startLeft
 * and startRight, which the next gesture starts from. A drag end schedules a SeekTask that calls
 * onTimedSeek on the UI thread after 800 ms, unless a later press or release cancels it first.
 */
package com.mm.android.playmodule.liveplaybackmix;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.FontMetrics;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.mm.android.playmodule.R;
import com.mm.android.playmodule.liveplaybackmix.entity.ClipRect;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class DateSeekBar extends View {

    public static final int MODE_IDLE = 0;
    @SuppressWarnings("unused")
    private static final int MODE_PRESSED = 1;
    /**
     * Gesture modes held in touchMode: TOUCH_DRAG for one pointer and TOUCH_ZOOM once a second
     * pointer goes down. TOUCH_NONE is set after any pointer lifts, so moves of a remaining finger
     * are ignored until the next press.
     */
    private static final int TOUCH_NONE = 0;
    private static final int TOUCH_DRAG = 1;
    private static final int TOUCH_ZOOM = 2;
    /**
     * Delay between releasing a drag and the onTimedSeek callback. A new press or release within
     * it cancels the pending seek, so only the last of several rapid drags reaches the listener.
     */
    private static final int SEEK_DELAY_MS = 800;
    
    private int touchMode = 0;

    private OnDateSeekListener listener;
    private int lineColor;
    private int clipColor;
    private int textColor;
    private int thumbColor;

    /**
     * Static, so it and windowSeconds are shared by every DateSeekBar instance; initAttrs of each
     * new instance overwrites them with its own hours attribute.
     */
    private static int hoursPerDay = 24;

    /**
     * Content width committed at the end of the last zoom or gesture. zoomAt factors and the
     * progress formula both measure against it rather than the live contentWidth.
     */
    private float baseWidth = 0;
    private float viewHeight = 0;
    private float viewWidth = 0;

    /**
     * Pixel width of the whole time window at the current zoom; viewLeft is the x of time zero and
     * viewRight the x of the window's end.
     */
    private float contentWidth = 0;
    /**
     * Half the view width. viewLeft may not exceed it and viewRight may not drop below viewWidth
     * minus it, so the window's start or end can scroll up to the center thumb but no further.
     */
    private float halfWidth;
    private float viewLeft = 0;
    private float viewRight = 0;
    /**
     * x of the thumb, set to the view's center at first layout; the time under this x is the
     * progress.
     */
    private float centerX = 0;
    /**
     * Anchor for zooming: the time at pivotX stays in place while contentWidth grows or shrinks.
     */
    private float pivotX = 0;
    private float pivotY = 0;

    private float downX = 0;
    private float downY = 0;

    private float textSize = sp(12);

    /**
     * Window length in seconds, e.g. 86400 for the default 24 hours; initAttrs recomputes it from
     * the hours attribute.
     */
    private static int windowSeconds = hoursPerDay * 3600;
    private final int MAX_SCALE = 50;
    /**
     * Seconds from startDate to the time under the thumb, derived as (centerX - viewLeft) /
     * baseWidth * windowSeconds.
     */
    private float progress = 0;
    /**
     * Zoom relative to the width at which the whole window fits the view; setScale and applyScale
     * keep it between 1 and MAX_SCALE.
     */
    private float scale = 1f;

    /**
     * Snapshot of viewLeft and viewRight at the last commit. dragBy adds the total finger offset
     * to these and zoomAt scales them about the pivot, so neither accumulates per event.
     */
    private float startLeft = 0;
    private float startRight = 0;
    private float startSpan = 0;
    /**
     * Pointer distance at the previous zoom move. It is 0 until the first move, so the first ratio
     * is taken against startSpan.
     */
    private float lastSpan = 0;

    private Date startDate;
    private Date endDate;

    private boolean canTouch = true;
    /**
     * Passed unchanged to onTimedSeek as its index argument.
     */
    private int winIndex;

    private Timer timer = null;
    private TimerTask timerTask = null;

    /**
     * Set on the first press and not cleared here. Until then, updateSize re-centers on the
     * current progress after each size change.
     */
    boolean touched = false;

    /**
     * Clip blocks kept sorted by order; null means none, and drawClipRects then draws nothing.
     */
    private ArrayList<ClipRect> clipRects;

    public DateSeekBar(Context context) {
        this(context, null);
    }

    public DateSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.seekBarStyle);
    }

    public DateSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs);
    }

    /**
     * Clamp view bounds within the valid scrollable area.
     * Handles edge case where content is narrower than view by forcing it to
     * fill the width.
     */
    private void clampBounds() {
        if (contentWidth < viewWidth) {
            // Content is smaller than view — force viewLeft to origin, fill entire width
            contentWidth = viewWidth;
            viewLeft = 0;
            viewRight = viewWidth - viewLeft;
        }
        // With halfWidth 540 on a 1080 px view, a viewLeft above 540 would put time zero right of
        // the thumb, and a viewRight below 540 would put the window end left of it; both are
        // pinned to 540.
        if (viewLeft > halfWidth) {
            viewLeft = halfWidth;
        }
        if (viewRight < viewWidth - halfWidth) {
            viewRight = viewWidth - halfWidth;
        }
    }

    private int dp(float dip) {
        float dengxin = getContext().getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel, e.g. 8 dp at density 2.75
        // gives 22.5, which truncates to 22.
        int px = (int) (dip * dengxin + 0.5f);
        return px;
    }

    /**
     * Draw the background color area, extending halfWidth beyond both edges
     * of the content.
     */
    private void drawBackground(Canvas canvas) {
        Paint rectpaint = new Paint();
        rectpaint.setAntiAlias(true);
        rectpaint.setStyle(Style.FILL);
        int color = lineColor;
        rectpaint.setColor(color);
        // Extends halfWidth past both ends so the band still covers the view when viewLeft sits at
        // halfWidth or viewRight at viewWidth minus halfWidth.
        canvas.drawRect(viewLeft - halfWidth, 0, viewRight + halfWidth, viewHeight, rectpaint);
    }

    private void drawTick(Canvas canvas, Paint paint, float scaleFactor, float x, String timeText) {
        // Ticks outside the visible width are skipped together with their labels.
        if (x < 0 || x > viewWidth) {
            return;
        }

        float textWidth = 0;
        int textHeight = 0;
        if (!TextUtils.isEmpty(timeText)) {
            textWidth = paint.measureText(timeText);
            FontMetrics fm = paint.getFontMetrics();
            // Text height from ascent to descent, rounded up. Adding scaleFactor to it puts the
            // label's baseline just below the top tick.
            textHeight = (int) Math.ceil(fm.descent - fm.ascent);
        }

        // 画刻度线
        canvas.drawLine(x, 0, x, scaleFactor, paint);
        // scaleFactor is the tick length: one line hangs from the top edge and a mirror line rises
        // from the bottom edge.
        canvas.drawLine(x, viewHeight, x, viewHeight - scaleFactor, paint);

        // 画时间文字
        if (!TextUtils.isEmpty(timeText)) {
            // The paint is left-aligned, so subtracting half the measured width centers the label
            // on x.
            canvas.drawText(timeText, x - textWidth / 2, textHeight + scaleFactor, paint);
        }
    }

    /**
     * Draw clip record segments on the seek bar.
     * Shows colored blocks indicating recorded content periods.
     */
    private void drawClipRects(Canvas canvas) {
        if (clipRects == null || clipRects.size() <= 0) {
            return;
        }

        Paint rectpaint = new Paint();
        rectpaint.setAntiAlias(true);
        rectpaint.setStyle(Style.FILL);

        for (ClipRect rect : clipRects) {
            // Seconds map to x linearly. With windowSeconds 86400, contentWidth 2000 and viewLeft
            // -500, a clip starting at 43200 begins at 2000 * 0.5 - 500 = 500.
            float start = contentWidth * rect.startTime / windowSeconds + viewLeft;
            float end = contentWidth * rect.endTime / windowSeconds + viewLeft;
            int color = rect.color;
            // A color of -1 makes the clip use clipColor from the attributes.
            if (color == -1) {
                color = clipColor;
            }
            rectpaint.setColor(color);

            // Very short clips are widened to 1 px so they stay visible when zoomed out.
            if (Math.abs(end - start) < 1) {
                end = start + 1;
            }

            // Skip if out of view bounds
            if (end <= 0 || start >= viewWidth) {
                continue;
            }

            canvas.drawRect(start, 0, end, viewHeight, rectpaint);
        }
    }

    public static final float MID_SCALE = 6;

    private void drawTicks(Canvas canvas) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Style.FILL);
        paint.setColor(textColor);
        paint.setTextAlign(Align.LEFT);
        // Pixels per minute. The loop visits every minute from 0 through hoursPerDay * 60
        // inclusive, so the window end gets a tick too.
        float denseWidth = contentWidth / (hoursPerDay * 60);
        paint.setTextSize(textSize);
        float dp8 = dp(8);
        Integer zero = Integer.valueOf(0);
        // Scale never drops below 1 here, and the bands below cover 1 upward without gaps, so each
        // frame uses exactly one band.
        float s = scale;
        int i = 0;
        while (i <= hoursPerDay * 60) {
            float x = i * denseWidth + viewLeft;
            if (x >= 0 && x <= viewWidth) {
                // scale在1到2.4之间时，每6小时一条本刻度线，每小时一条次刻度线
                // 时间点，每6小时显示
                if (s >= 1 && s < 2.4) {
                    if (i % 360 == 0) {
                        // Hours come straight from i / 60, so they keep counting past 23, e.g.
                        // minute 1800 of a 48-hour window reads 30:00.
                        String timeText = String.format(Locale.US, "%02d:%02d",
                                i / 60, zero);
                        drawTick(canvas, paint, dp8, x, timeText);
                    } else if (i % 60 == 0) {
                        drawTick(canvas, paint, dp8 / 2, x, null);
                    }
                }

                // scale大于等于2.4时，每小时一条本刻度线，10分钟次刻度线
                // 时间点，每2小时显示
                if (s >= 2.4 && s < 4) {
                    if (i % 60 == 0) {
                        String timeText = null;
                        // In this band only even hours get a label; odd-hour major ticks are drawn
                        // without text.
                        if ((i / 60) % 2 == 0) {
                            timeText = String.format(Locale.US, "%02d:%02d",
                                    i / 60, zero);
                        }
                        drawTick(canvas, paint, dp8, x, timeText);
                    } else if (i % 10 == 0) {
                        drawTick(canvas, paint, dp8 / 2, x, null);
                    }
                }

                // scale大于等于4时，每小时一本刻度线，10分钟次刻度线
                // 时间点，每小时显示
                if (s >= 4 && s < 12) {
                    if (i % 60 == 0) {
                        String timeText = String.format(Locale.US, "%02d:%02d",
                                i / 60, zero);
                        drawTick(canvas, paint, dp8, x, timeText);
                    } else if (i % 10 == 0) {
                        drawTick(canvas, paint, dp8 / 2, x, null);
                    }
                }

                // scale大于等于12时，每30分钟一本刻度线，5分钟次刻度线
                // 时间点，每30分钟显示
                if (s >= 12 && s < 24) {
                    if (i % 30 == 0) {
                        // Minutes depend on which half hour i falls in: i 90 gives (3 % 2) * 30 =
                        // 30 and reads 01:30, while i 120 reads 02:00.
                        String timeText = String.format(Locale.US, "%02d:%02d",
                                i / 60, (i / 30) % 2 * 30);
                        drawTick(canvas, paint, dp8, x, timeText);
                    } else if (i % 5 == 0) {
                        drawTick(canvas, paint, dp8 / 2, x, null);
                    }
                }

                // scale大于等于24时，每10分钟显示一条本刻线，2分钟显示一条次
                // 时间点，每10分钟显示
                if (s >= 24) {
                    if (i % 10 == 0) {
                        // At the finest band the minute is taken as i % 60, e.g. i 130 reads
                        // 02:10.
                        String timeText = String.format(Locale.US, "%02d:%02d",
                                i / 60, i % 60);
                        drawTick(canvas, paint, dp8, x, timeText);
                    } else if (i % 2 == 0) {
                        drawTick(canvas, paint, dp8 / 2, x, null);
                    }
                }
            }
            i++;
        }
    }

    private void drawThumb(Canvas c) {

        Paint p = new Paint();
        p.setStyle(Style.FILL);
        p.setColor(thumbColor);
        p.setAntiAlias(true);
        // Triangle width and height in pixels; the line stops h short of both edges, where the
        // triangles' tips meet it.
        int w = dp(11);
        int h = dp(5);
        p.setStrokeWidth(0);
        c.drawLine(centerX, h, centerX, viewHeight - h, p);
        Path path = new Path();
        // Top triangle: its base runs along the top edge and its tip points down to y = h.
        path.moveTo(centerX - w / 2f, 0);
        path.lineTo(centerX + w / 2f, 0);
        path.lineTo(centerX, h);
        path.close();
        c.drawPath(path, p);

        // The bottom triangle is added to the same path without a reset, so this drawPath fills
        // both triangles; its tip points up to viewHeight - h.
        path.moveTo(centerX - w / 2f, viewHeight);
        path.lineTo(centerX, viewHeight - h);
        path.lineTo(centerX + w / 2f, viewHeight);
        path.close();
        c.drawPath(path, p);
    }

    /**
     * 初始化自定义属性
     */
    private void initAttrs(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DateSeekBar);
        lineColor = a.getColor(R.styleable.DateSeekBar_lineColor, Color.WHITE);
        clipColor = a.getColor(R.styleable.DateSeekBar_clipColor, Color.GREEN);
        textSize = a.getDimension(R.styleable.DateSeekBar_textSize, sp(12));
        textColor = a.getColor(R.styleable.DateSeekBar_textColor, Color.GRAY);
        sp(a.getDimension(R.styleable.DateSeekBar_extraTextSize, 14));
        a.getColor(R.styleable.DateSeekBar_extraTextColor, Color.GRAY);
        thumbColor = a.getColor(R.styleable.DateSeekBar_thumbColor, 0xff1b81dc);

        // Default 24 hours; this writes the static value shared by all instances.
        hoursPerDay = a.getInt(R.styleable.DateSeekBar_hours, 24);
        a.recycle();

        windowSeconds = hoursPerDay * 60 * 60;
        // Progress starts at half the window, e.g. 43200 s for 24 hours, so the thumb begins
        // mid-window.
        progress = windowSeconds / 2;

        // startDate defaults to the moment the view is built; getCurTime and seeks add progress to
        // it.
        setStartDate(new Date());
    }

    /**
     * 设置两指缩放时的中心点
     */
    private void startPivot(MotionEvent me) {

        // Zoom is anchored at the thumb rather than between the fingers, so the time under the
        // thumb, and so progress, stays put while pinching.
        pivotX = centerX;
        pivotY = me.getY(0) + me.getY(1);
        pivotY = pivotY / 2;
    }

    /**
     * Apply a zoom factor, clamping scale to [1, MAX_SCALE].
     */
    private void applyScale(float factor) {
        // factor is relative (new over old), so multiplying yields the absolute scale, e.g. 2 ×
        // 1.5 = 3.
        scale *= factor;
        if (scale > MAX_SCALE) {
            scale = MAX_SCALE;
        }
        else if (scale < 1) {
            scale = 1;
        }
        if (viewLeft > halfWidth) {
            viewLeft = halfWidth;
        }
        if (viewRight < viewWidth - halfWidth) {
            viewRight = viewWidth - halfWidth;
        }
        // Commits the zoomed width and edges as the new base. The next zoomAt or dragBy starts
        // from them instead of reapplying the factor to old values.
        baseWidth = contentWidth;
        startLeft = viewLeft;
        startRight = viewRight;
        clampBounds();
    }

    /**
     * Drag the view by the given offset.
     * Clamps movement at boundaries to prevent scrolling past the scrollable
     * range.
     */
    private void dragBy(float dx, float dy) {
        // Capture original startLeft/startRight before any modification
        float origLeft = startLeft;
        float origRight = startRight;
        float adjustedDx = dx;

        // dx is the total offset since the press (x - downX), added to the committed startLeft and
        // startRight.
        if (origLeft + dx > halfWidth) {
            // Can't go further right: clamp
            viewLeft = halfWidth;
            // Example: halfWidth 540, origLeft 400, dx 300 gives viewLeft 540 and adjustedDx 140.
            // viewRight shifts by the same 140, so the width is kept.
            adjustedDx = halfWidth - origLeft;
            viewRight = origRight + adjustedDx;
        }
        else if (origRight + dx < viewWidth - halfWidth) {
            // Can't go further left: clamp
            adjustedDx = (viewRight = viewWidth - halfWidth) - origRight;
            viewLeft = origLeft + adjustedDx;
        }
        else {
            viewLeft = origLeft + adjustedDx;
            viewRight = origRight + adjustedDx;
        }

        clampBounds();
        invalidate();
    }

    /**
     * Reset view dimensions and position after size change.
     */
    private void updateSize(int w, int h, int oldw) {
        viewHeight = h;
        viewWidth = w;

        // contentWidth is 0 only before the first layout. This branch sets the unzoomed state:
        // content as wide as the view and the thumb at its center.
        if (contentWidth == 0) {
            // First layout
            contentWidth = viewWidth;
            viewLeft = 0;
            viewRight = viewLeft + viewWidth;
            halfWidth = viewWidth / 2.0f;
            centerX = viewWidth / 2.0f;
        }
        else {
            // Resize — scale existing values proportionally
            contentWidth = contentWidth * w / (float) oldw;
            viewLeft = viewLeft * w / (float) oldw;
            viewRight = viewRight * w / (float) oldw;
            halfWidth = halfWidth * w / (float) oldw;
            centerX = centerX * w / (float) oldw;
        }

        // Commits the new geometry as the base for the next gesture; pivotX becomes half the
        // content width.
        startLeft = viewLeft;
        startRight = viewRight;
        baseWidth = contentWidth;
        pivotX = baseWidth / 2.0f;
        pivotY = 0;

        // Before any touch, re-centers the window on progress, so the initial mid-window progress
        // takes effect once the size is known.
        if (touched == false) {
            setProgress(getProgress());
        }
    }

    /**
     * Zoom about the given pivot point.
     * @param s scale factor
     * @param px pivot x
     * @param py pivot y (currently unused)
     */
    private void zoomAt(float s, float px, float py) {

        // If the zoom would shrink content below the view width, the factor is raised so content
        // exactly fills the view.
        if (baseWidth * s < viewWidth) {
            s = viewWidth / baseWidth;
            contentWidth = viewWidth;
        }
        else {
            contentWidth = baseWidth * s;
        }

        // Keeps the time under px fixed. With px 540, startLeft -1000 and s 2, viewLeft becomes
        // 540 - 1540 * 2 = -2540, and (540 + 2540) / (2 * base) equals (540 + 1000) / base.
        viewLeft = px - (px - startLeft) * s;
        viewRight = px + (startRight - px) * s;
    }

    /**
     * sp转px
     */
    private int sp(float sp) {
        // Uses scaledDensity, so text size follows the user's font-size setting.
        float dengxin = getContext().getResources().getDisplayMetrics().scaledDensity;
        return (int) (sp * dengxin + 0.5f);
    }

    private float spanOf(MotionEvent e) {
        // Distance between the first two pointers; it is called only in zoom mode, where at least
        // two are down.
        float x = e.getX(0) - e.getX(1);
        float y = e.getY(0) - e.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    public void reset() {
        // Scale is reset first because applyScale commits baseWidth, which setProgress then uses
        // to put the thumb mid-window.
        setScale(1f);
        setProgress(windowSeconds / 2f);

        setCanTouch(true);
        // The invalidate calls above only schedule a redraw, which runs after this, so the dropped
        // clips are not drawn.
        clipRects = null;
        downX = 0;
        downY = 0;
        pivotX = 0;
        pivotY = 0;
        startSpan = 0;
        lastSpan = 0;
        touchMode = 0;
    }

    public void clearClipRects() {
        // Skips the redraw when there is nothing to clear.
        if (clipRects == null || clipRects.size() == 0) {
            return;
        }
        clipRects = null;
        invalidate();
    }

    public int getClipRectCounts() {
        if (clipRects == null) {
            return 0;
        }
        return clipRects.size();
    }

    /**
     * Get the current time in epoch seconds: the start date plus the progress.
     */
    public long getCurTime() {
        // startDate is in milliseconds and is converted to seconds before adding the whole seconds
        // of progress, e.g. 1,000,000 ms with progress 90.7 gives 1000 + 90 = 1090.
        return startDate.getTime() / 1000 + (long) progress;
    }

    public long getEndTime() {
        // Milliseconds, unlike the seconds returned by getCurTime.
        return endDate.getTime();
    }

    public float getProgress() {
        return progress;
    }

    public Date getStartDate() {
        return startDate;
    }

    public long getStartTime() {
        return startDate.getTime();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Painted back to front: background, clip blocks, ticks and labels, then the thumb over
        // everything.
        drawBackground(canvas);
        drawClipRects(canvas);
        drawTicks(canvas);
        drawThumb(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateSize(w, h, oldw);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {

        if (!canTouch) {
            // While touch is disabled, every event is consumed without moving the ruler or calling
            // the listener.
            return true;
        }

        float x = e.getX();
        float y = e.getY();

        // x is clamped to 0 through baseWidth for the offsets and the x sent to the listener;
        // downX is stored from the raw, unclamped position.
        if (x < 0) {
            x = 0;
        }

        if (x > baseWidth) {
            x = baseWidth;
        }

        float deltaX = x - downX;
        float deltaY = y - downY;

        switch (e.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
                if (!touched) {
                    touched = true;
                }
                setPressed(true);

                if (scale < 1) {
                    scale = 1f;
                }
                // A second pointer arriving with ACTION_POINTER_DOWN switches the gesture to zoom.
                if (e.getPointerCount() <= 1) {
                    touchMode = TOUCH_DRAG;
                } else {
                    touchMode = TOUCH_ZOOM;
                }

                if (touchMode == TOUCH_DRAG) {
                    // Grabbing the ruler again cancels a seek still pending from a release less
                    // than 800 ms ago.
                    if (timerTask != null) {
                        timerTask.cancel();
                        timerTask = null;
                    }
                    progress = (centerX - viewLeft) / baseWidth * windowSeconds;
                    downX = e.getX();
                    downY = e.getY();
                    if (listener != null) {
                        listener.onTouchStart(this, x, viewHeight);
                    }
                } else if (touchMode == TOUCH_ZOOM) {
                    // Freezes the edges and finger distance at the start of the pinch for zoomAt
                    // and the span ratios.
                    startLeft = viewLeft;
                    startRight = viewRight;
                    startSpan = spanOf(e);
                    startPivot(e);
                }
                break;

            case MotionEvent.ACTION_MOVE: {
                if (touchMode == TOUCH_DRAG) {
                    // Progress is taken before dragBy applies this move, so onProgress reports the
                    // position as of the previous event; the release branch recomputes the final
                    // value.
                    progress = (centerX - viewLeft) / baseWidth * windowSeconds;
                    dragBy(deltaX, deltaY);

                    if (listener != null) {
                        listener.onProgress(this, (long)progress, x, viewHeight);
                    }
                } else if (touchMode == TOUCH_ZOOM) {
                    float curSpan = spanOf(e);
                    // Ratio of the current to the previous distance, e.g. 200 to 220 px gives 1.1,
                    // which turns scale 2 into 2.2 through setScale.
                    float span0 = lastSpan == 0 ? startSpan : lastSpan;
                    float span = curSpan / span0;
                    lastSpan = curSpan;

                    float curScale = scale * span;
                    setScale(curScale);

                    if (null != listener) {
                        listener.onScaling(this);
                    }
                }
                break;
            }
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                // Any pointer lifting ends the gesture: the geometry is committed and lastSpan
                // cleared, so a later pinch starts fresh.
                lastSpan = 0;
                baseWidth = contentWidth;
                startLeft = viewLeft;
                startRight = viewRight;
                clampBounds();
                // Example: centerX 540, viewLeft -1620 and baseWidth 4320 over 86400 s give (540 +
                // 1620) / 4320 * 86400 = 43200 s.
                progress = (centerX - viewLeft) / baseWidth * windowSeconds;
                invalidate();
                if (touchMode == TOUCH_DRAG && listener != null) {

                    // Delayed seek (800ms)
                    long seekTime = (long)progress + startDate.getTime() / 1000;
                    if (timerTask == null) {
                        timerTask = new SeekTask(listener, this, seekTime, winIndex);
                    } else {
                        timerTask.cancel();
                        timerTask = null;
                        timerTask = new SeekTask(listener, this, seekTime, winIndex);
                    }

                    // One Timer is created on first use and reused for every later seek.
                    if (timer == null) {
                        timer = new Timer();
                    }
                    timer.schedule(timerTask, SEEK_DELAY_MS);

                    if (listener != null) {
                        listener.onProgress(this, (long)progress, x, viewHeight);
                    }
                }
                if (touchMode == TOUCH_ZOOM) {
                    if (listener != null) {
                        setPressed(false);
                        listener.onScaleEnd(this, scale);
                    }
                }
                if (listener != null) {
                    listener.onTouchEnd(this);
                }

                touchMode = TOUCH_NONE;
                break;
            }
        }

        return true;
    }

    public void release() {

        // After this, touch handling skips every listener call; a SeekTask already scheduled keeps
        // the listener it captured.
        listener = null;
        timer = null;
        timerTask = null;
    }

    public void setCanTouch(boolean touch) {
        canTouch = touch;
    }

    public void setClipRects(ArrayList<ClipRect> rectsList) {

        // Appends to the existing blocks rather than replacing them; clearClipRects empties the
        // list first when replacing.
        if (clipRects == null) {
            clipRects = new ArrayList<>();
        }
        clipRects.addAll(rectsList);
        ClipRectComparator comparator = new ClipRectComparator();
        // Sorted by ascending order; drawClipRects paints in this order, so a higher order paints
        // over overlapping lower ones.
        Collections.sort(clipRects, comparator);
        invalidate();
    }

    public void setOnSeekBarChangeListener(OnDateSeekListener mSeekListener) {
        this.listener = mSeekListener;
    }

    public void setOrientation(int isHorition) {

    }

    public void setProgress(float newProgress) {
        if (newProgress < 0) {
            newProgress = 0;
        }
        progress = newProgress;
        // Calculate centered position for the new progress
        float targetLeft = centerX - progress / windowSeconds * baseWidth;
        viewLeft = targetLeft;
        viewRight = viewLeft + contentWidth;
        // Committed so the next drag or zoom starts from this position.
        startLeft = viewLeft;
        startRight = viewRight;
        clampBounds();

        invalidate();
    }

    public void setScale(float s) {
        // Before the first layout baseWidth is 0, so the call does nothing.
        if (baseWidth == 0) {
            return;
        }
        if (s < 1) {
            s = 1;
        }
        if (s > MAX_SCALE) {
            s = MAX_SCALE;
        }
        // Turns the requested absolute scale into a factor against the current one, e.g. 3 from 2
        // gives 1.5. zoomAt applies it to baseWidth, and applyScale multiplies it back into scale.
        s /= scale;
        zoomAt(s, pivotX, 0);
        applyScale(s);
        invalidate();
    }

    public void setStartDate(Date date) {
        startDate = date;
        // endDate = startDate + (hoursPerDay / 24 - 1) days.
        int dayOffset = hoursPerDay / 24 - 1;
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.add(Calendar.DAY_OF_MONTH, dayOffset);
        endDate = c.getTime();
    }

    public void setThumbColor(int color) {
        // Nothing is redrawn here; the new color shows on the next redraw.
        thumbColor = color;
    }

    public void setWinIndex(int index) {
        // Read when a drag release builds its SeekTask, so a change affects only seeks scheduled
        // afterwards.
        winIndex = index;
    }

    public static class ClipRectComparator implements Comparator<ClipRect> {

        @Override
        public int compare(ClipRect lhs, ClipRect rhs) {

            // Ascending by order: a negative result puts lhs first.
            return lhs.order - rhs.order;
        }
    }

    public interface OnDateSeekListener {

        /**
         * time is progress in seconds from startDate, not epoch time; x is the clamped touch x and
         * y the view height.
         */
        void onProgress(DateSeekBar seekBar, long time, float x, float y);

        void onScaleEnd(DateSeekBar seekBar, float scale);

        void onScaling(DateSeekBar seekBar);

        /**
         * time is epoch seconds. It arrives on the UI thread 800 ms after a drag ends, unless
         * cancelled first.
         */
        void onTimedSeek(DateSeekBar seekBar, long time, int winIndex);

        void onTouchEnd(DateSeekBar seekBar);

        void onTouchStart(DateSeekBar seekBar, float x, float y);
    }

    /**
     * Holds the listener, time and index captured when scheduled, so later listener or index
     * changes do not affect this seek.
     */
    private class SeekTask extends TimerTask {

        private final OnDateSeekListener listener;
        private final DateSeekBar seekBar;
        private final long timeSeconds;
        private final int index;

        public SeekTask(OnDateSeekListener listener, DateSeekBar seekBar, long timeSeconds, int index) {
            this.listener = listener;
            this.seekBar = seekBar;
            this.timeSeconds = timeSeconds;
            this.index = index;
        }

        @Override
        public void run() {
            // run executes on the Timer's background thread; post hands the work to the view's UI
            // thread, where setPressed and the listener can touch views.
            post(new Runnable() {

                @Override
                public void run() {
                    setPressed(false);
                    if (null != listener) {
                        listener.onTimedSeek(seekBar, timeSeconds, index);
                    }
                }
            });
        }

    }

}
