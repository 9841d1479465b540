/*
 * Turns the standard seek bar upright, with progress growing from bottom to top. onMeasure and
 * onSizeChanged swap width and height before handing them to the base class, and onDraw rotates
 * the canvas so the base drawing lies along the tall side. Touch handling replaces the base
 * version: it maps the finger's Y to progress itself and fires the tracking callbacks through its
 * own copy of the listener, while the base setProgress still reports progress changes. Inside a
 * scrolling container, dragging starts only after the finger passes the touch slop.
 */
package com.mm.android.playmodule.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatSeekBar;

public class VerticalSeekBar extends AppCompatSeekBar {

    /**
     * Added to the computed progress only when the touch lies inside the padded track; zero by
     * default.
     */
    float progressOffset;
    private boolean tracking;
    private int touchSlop;
    private float touchDownY;
    private boolean inScrollingContainer = false;//是否在可滚动的容器中
    /**
     * Kept here so onStartTracking and onStopTracking can call it directly.
     */
    private OnSeekBarChangeListener seekListener;

    public VerticalSeekBar(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public VerticalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public VerticalSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * Stops parents such as scroll views from taking over the gesture once tracking has begun.
     */
    private void disallowParentIntercept() {
        ViewParent parent = getParent();
        if (parent != null)
            parent.requestDisallowInterceptTouchEvent(true);
    }

    private void updateProgressFromTouch(MotionEvent event) {
        int h = getHeight();
        int paddingTop = getPaddingTop();
        int paddingBottom = getPaddingBottom();
        int hValue = h - paddingTop - paddingBottom;
        int y = (int) event.getY();
        float offset = 0;
        float value;
        // A touch below the bottom padding means empty and one above the top padding means full.
        // Example: height 200 with padding 10 on each end gives hValue 180, and y = 55 gives (180
        // - 55 + 10) / 180 = 0.75, which with max 100 sets 75 plus progressOffset. The base
        // setProgress clamps the result to its range.
        if (y > h - paddingBottom) {
            value = 0;
        } else if (y < paddingTop) {
            value = 1;
        } else {
            offset = progressOffset;
            value = ((float) (hValue - y + paddingTop) / hValue);
        }

        setProgress((int) (offset + value * getMax()));
    }


    public boolean isInScrollingContainer() {
        return inScrollingContainer;
    }

    void onStartTracking() {
        tracking = true;
        if (seekListener != null) {
            seekListener.onStartTrackingTouch(this);
        }
    }

    void onStopTracking() {
        tracking = false;
        if (seekListener != null) {
            seekListener.onStopTrackingTouch(this);
        }
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        // Rotating by -90 and then shifting by -height draws base x = 0 at this view's bottom and
        // base x = height at its top.
        canvas.rotate(-90);
        canvas.translate(-getHeight(), 0);
        super.onDraw(canvas);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measures as a horizontal bar with the specs swapped, then reports the result swapped
        // back, so the base's length becomes this view's height.
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The base receives the sizes swapped to match the rotated drawing; the touch code and
        // setProgress call this again so the base lays out for the rotated geometry after each
        // change.
        super.onSizeChanged(h, w, oldh, oldw);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled bar returns false so touches go to other views; otherwise every event is
        // consumed.
        if (!isEnabled())
            return false;

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // In a scrolling container the press only records Y, so the parent can still
                // scroll until a move passes the slop.
                if (isInScrollingContainer()) {
                    touchDownY = event.getY();
                } else {
                    setPressed(true);
                    invalidate();
                    onStartTracking();
                    updateProgressFromTouch(event);
                    disallowParentIntercept();
                    onSizeChanged(getWidth(), getHeight(), 0, 0);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (tracking){
                    updateProgressFromTouch(event);
                    onSizeChanged(getWidth(), getHeight(), 0, 0);
                } else {
                    final float y = event.getY();
                    if (Math.abs(y - touchDownY) > touchSlop) {
                        setPressed(true);
                        invalidate();
                        onStartTracking();
                        updateProgressFromTouch(event);
                        disallowParentIntercept();
                        onSizeChanged(getWidth(), getHeight(), 0, 0);
                    } else {
                        onSizeChanged(getWidth(), getHeight(), 0, 0);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                if (tracking) {
                    updateProgressFromTouch(event);
                    onStopTracking();
                    setPressed(false);
                } else {
                    // A tap that never started tracking still sets progress, wrapped in a start
                    // and stop callback pair.
                    onStartTracking();
                    updateProgressFromTouch(event);
                    onStopTracking();
                }
                onSizeChanged(getWidth(), getHeight(), 0, 0);
                invalidate();
        }
        return true;
    }

    public void setInScrollingContainer(boolean inScrollingContainer) {
        this.inScrollingContainer = inScrollingContainer;
    }

    @Override
    public void setOnSeekBarChangeListener(OnSeekBarChangeListener listener) {
        super.setOnSeekBarChangeListener(listener);
        seekListener = listener;
    }

    @Override
    public synchronized void setProgress(int progress) {
        super.setProgress(progress);
        onSizeChanged(getWidth(), getHeight(), 0, 0);
    }
}
