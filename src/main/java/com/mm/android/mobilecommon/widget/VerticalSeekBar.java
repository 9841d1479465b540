/*
 * Turns the stock horizontal seek bar vertical: measurement and size callbacks swap width and
 * height, drawing rotates the canvas, and onTouchEvent maps the touch Y coordinate to progress
 * itself. It sends onStartTrackingTouch and onStopTrackingTouch through its own copy of the
 * listener. After each progress change it re-runs onSizeChanged so the superclass lays out track
 * and thumb for the swapped size. Inside a scrolling container, dragging starts only after the
 * touch moves past the touch slop.
 */
package com.mm.android.mobilecommon.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatSeekBar;

public class VerticalSeekBar extends AppCompatSeekBar {
    private float progressBase;
    private SeekBar.OnSeekBarChangeListener seekBarListener;
    private boolean tracking;
    private float touchStartY;
    private int touchSlop;
    private boolean inScrollingContainer = false;

    private void disallowParentIntercept() {
        ViewParent parent = getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(true);
        }
    }

    private boolean inScrollingContainer() {
        return this.inScrollingContainer;
    }

    private void startTracking() {
        this.tracking = true;
        if (this.seekBarListener != null) {
            this.seekBarListener.onStartTrackingTouch(this);
        }
    }

    private void stopTracking() {
        this.tracking = false;
        if (this.seekBarListener != null) {
            this.seekBarListener.onStopTrackingTouch(this);
        }
    }

    /**
     * Maps Y to progress, with the bottom at 0 and the top at max. With height 200 and padding 10
     * on each side the touch span is 180, so y 100 gives (180 - 100 + 10) / 180 = 0.5 and progress
     * progressBase + max/2. A y above the top padding clamps to max and a y past the bottom
     * padding clamps to 0; neither adds progressBase.
     */
    private void updateProgressFromTouch(MotionEvent event) {
        int height = getHeight();
        int paddingTop = getPaddingTop();
        int paddingBottom = getPaddingBottom();
        int touchHeight = height - paddingTop - paddingBottom;
        int y = (int) event.getY();
        float progress = 0;
        float scale;
        if (y > height - paddingBottom) {
            scale = 0;
        } else if (y < paddingTop) {
            scale = 1.0f;
        } else {
            scale = ((float) ((touchHeight - y) + paddingTop)) / touchHeight;
            progress = this.progressBase;
        }
        setProgress((int) (progress + (scale * getMax())));
    }

    public VerticalSeekBar(Context context) {
        super(context);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public VerticalSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        // Rotating by -90 degrees and shifting by the height draws the horizontal track
        // bottom-to-top inside the vertical bounds.
        canvas.rotate(-90.0f);
        canvas.translate(-getHeight(), 0);
        super.onDraw(canvas);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // The superclass measures with the specs swapped and its result is swapped back, so a bar
        // that is long horizontally becomes tall.
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Hands the superclass the swapped sizes so it treats the height as the track length.
        super.onSizeChanged(h, w, oldh, oldw);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // In a scroller only the start Y is kept. Tracking waits for a move beyond the
                // touch slop so the parent can still take vertical scrolls.
                if (inScrollingContainer()) {
                    this.touchStartY = event.getY();
                    break;
                }
                setPressed(true);
                invalidate();
                startTracking();
                updateProgressFromTouch(event);
                disallowParentIntercept();
                onSizeChanged(getWidth(), getHeight(), 0, 0);
                break;
            // A tap that never passed the slop still sets progress, wrapped in a start/stop pair
            // so listeners see a complete gesture.
            case MotionEvent.ACTION_UP: {
                if (this.tracking) {
                    updateProgressFromTouch(event);
                    stopTracking();
                    setPressed(false);
                } else {
                    startTracking();
                    updateProgressFromTouch(event);
                    stopTracking();
                }
                onSizeChanged(getWidth(), getHeight(), 0, 0);
                invalidate();
                break;
            }


            case MotionEvent.ACTION_MOVE:
                if (this.tracking) {
                    updateProgressFromTouch(event);
                } else if (Math.abs(event.getY() - this.touchStartY) > this.touchSlop) {
                    setPressed(true);
                    invalidate();
                    startTracking();
                    updateProgressFromTouch(event);
                    disallowParentIntercept();
                }
                onSizeChanged(getWidth(), getHeight(), 0, 0);
                break;
            case MotionEvent.ACTION_CANCEL:
            default:
                break;
        }
        // Returning true for every action while enabled keeps the rest of the gesture coming to
        // this view.
        return true;
    }

    public void setInScrollingContainer(boolean isInScrollingContainer) {
        this.inScrollingContainer = isInScrollingContainer;
    }

    @Override
    public void setOnSeekBarChangeListener(SeekBar.OnSeekBarChangeListener listener) {
        super.setOnSeekBarChangeListener(listener);
        // Kept here because the touch handling calls the tracking callbacks directly.
        this.seekBarListener = listener;
    }

    @Override
    public synchronized void setProgress(int progress) {
        super.setProgress(progress);
        // Also refreshes the track and thumb layout when progress is set from code.
        onSizeChanged(getWidth(), getHeight(), 0, 0);
    }
}
