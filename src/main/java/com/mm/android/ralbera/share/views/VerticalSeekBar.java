/*
 * Seek bar drawn and touched vertically, with minimum progress at the bottom and maximum at the
 * top. Measuring and sizing swap width and height before passing them to the parent class, and
 * drawing rotates the canvas so the parent's horizontal track appears vertical. Touches are
 * handled here rather than by the parent: the Y coordinate is mapped to progress, and the tracking
 * callbacks go to the listener held in progressListener. Inside a scrolling container, a drag
 * begins only once the finger moves past the touch slop.
 */
package com.mm.android.ralbera.share.views;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewParent;

import androidx.appcompat.widget.AppCompatSeekBar;

public class VerticalSeekBar extends AppCompatSeekBar {
    /**
     * Own reference to the listener, because the start and stop tracking callbacks are raised here
     * rather than by the parent.
     */
    private OnSeekBarChangeListener progressListener;
    /**
     * Never assigned in this class, so it stays 0 and adds nothing to progress.
     */
    private float startOffset;
    private boolean isTracking;
    private float downY;
    private int touchSlop;
    /**
     * When true, a down event only records downY, and tracking waits for movement past touchSlop.
     */
    private boolean inScrollingContainer = false;

    public VerticalSeekBar(Context context) {
        super(context);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public VerticalSeekBar(final Context context, AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);

        // The one-argument constructor leaves the touch slop 0, so any vertical movement starts a
        // drag.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    private void requestParentDisallowIntercept() {
        ViewParent p = getParent();
        if (p != null) {
            // Stops a scrolling parent from intercepting the rest of the gesture once the bar is
            // being dragged.
            p.requestDisallowInterceptTouchEvent(true);
        }
    }

    private boolean isInScrollContainer() {
        return inScrollingContainer;
    }

    private void startTracking() {
        isTracking = true;

        OnSeekBarChangeListener seekBarChangeListener = progressListener;
        if (seekBarChangeListener != null) {
            seekBarChangeListener.onStartTrackingTouch(this);
        }
    }

    private void stopTracking() {
        isTracking = false;

        OnSeekBarChangeListener seekBarChangeListener = progressListener;
        if (seekBarChangeListener != null) {
            seekBarChangeListener.onStopTrackingTouch(this);
        }
    }

    /**
     * Maps Y to a fraction from 0 at the bottom padding edge to 1 at the top padding edge, clamped
     * outside that range. Example: height 220 with 10 padding on each side leaves 200 usable; y
     * 110 gives (200 - 110 + 10) / 200 = 0.5, so with max 100 progress becomes 50.
     */
    private void updateProgressFromTouch(MotionEvent event) {
        int viewH = getHeight();
        float offset = 0;
        float progress = 0;
        int padding  = getPaddingTop() + getPaddingBottom();
        int min1 = viewH - padding;
        int dis = (int) (event.getY());
        if(dis > viewH - getPaddingBottom()) {
            progress = 0;
        } else if(dis < getPaddingTop()) {
            progress = 1;
        } else {
            offset = startOffset;
            progress = (float) (min1 - dis + getPaddingTop()) / min1;
        }
        setProgress((int) (offset + progress * getMax()));
    }

    @Override protected synchronized void onDraw(Canvas c) {

        // Rotating by -90 and then shifting by -height maps the parent's point (x, y) to view
        // point (y, height - x). The parent's left end therefore lands at the bottom and its right
        // end at the top.
        c.rotate(-90);
        c.translate(-getHeight(), 0);

        super.onDraw(c);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Specs are passed swapped so the parent measures a horizontal bar as long as this view is
        // tall; the result is then swapped back.
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The parent always sees rotated dimensions. The explicit calls in onTouchEvent and
        // setProgress reuse this to reapply the swapped size after progress changes.
        super.onSizeChanged(h, w, oldh, oldw);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled bar ignores touches and lets them pass on.
        if (!isEnabled()) {
            return false;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:

                // In a scroll container the down event is only recorded. Returning true keeps the
                // gesture coming so a later move can still start a drag.
                if (isInScrollContainer()) {
                    downY = event.getY();
                    return true;
                }

                setPressed(true);
                invalidate();
                startTracking();
                updateProgressFromTouch( event);
                requestParentDisallowIntercept();
                onSizeChanged(getWidth(), getHeight(), 0, 0);
                break;
            case MotionEvent.ACTION_MOVE:
                if (isTracking) {
                    updateProgressFromTouch( event);
                    onSizeChanged(getWidth(), getHeight(), 0, 0);
                } else {
                    final float y = event.getY();
                    // A drag starts only after moving more than touchSlop from downY; smaller
                    // moves leave the scrolling parent free to take over.
                    if (Math.abs(y - downY) > touchSlop) {
                        setPressed(true);
                        invalidate();
                        startTracking();
                        updateProgressFromTouch(event);
                        requestParentDisallowIntercept();
                    }
                    onSizeChanged(getWidth(), getHeight(), 0, 0);
                }
                break;

            case MotionEvent.ACTION_UP:
                if (isTracking) {
                    updateProgressFromTouch( event);
                    stopTracking();
                    setPressed(false);
                } else {
                    // A tap without a drag still reports a full start and stop pair and jumps
                    // progress to the tap point.
                    startTracking();
                    updateProgressFromTouch( event);
                    stopTracking();
                }
                onSizeChanged(getWidth(), getHeight(), 0, 0);
                invalidate();
                break;

            case MotionEvent.ACTION_CANCEL:
                break;
        }
        // Every event that reaches the switch is consumed, including ACTION_CANCEL.
        return true;
    }

    public void setInScrollingContainer(boolean inScrollingContainer) {
        this.inScrollingContainer = inScrollingContainer;
    }

    @Override
    public void setOnSeekBarChangeListener(OnSeekBarChangeListener onSeekBarChangeListener) {
        super.setOnSeekBarChangeListener(onSeekBarChangeListener);
        progressListener = onSeekBarChangeListener;
    }

    @Override
    public synchronized void setProgress(int progress) {
        super.setProgress(progress);
        // Reapplies the swapped size after every progress change, including those made during
        // touch handling.
        onSizeChanged(getWidth(), getHeight(), 0, 0);
    }
}
