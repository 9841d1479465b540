/*
 * Draws a wheel of adapter views itself, without child views: onDraw asks the adapter for the rows
 * around currentItem and paints them shifted by scrollingOffset and faded by their distance from
 * the middle. Touch drags and Scroller-driven animations both feed doScroll, which turns the
 * accumulated offset into whole-row changes of currentItem and keeps the remainder; justify then
 * animates that remainder away. The justifying flag is shared between the animation runnable and
 * touch handling so that a settling scroll ends instead of settling again. The measured row height
 * and the recycled views are cached, and are reset when the adapter or the size changes.
 */
package com.mm.android.mobilecommon.widget.antistatic.spinnerwheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import com.mm.android.mobilecommon.widget.antistatic.spinnerwheel.adapters.AbstractWheelTextAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical spinner wheel. The current item sits in the middle row, with the neighbouring items
 * above and below; dragging or flinging scrolls it, and it always settles on an item. Items are
 * the views of the adapter. A cyclic wheel wraps from the last item to the first. Listeners hear
 * every change of the current item, while scrolling and when it is set.
 */
public class AbstractWheel extends View {

    private static final int DEF_VISIBLE_ITEMS = 5;
    /**
     * Duration in ms of every settling or tap-to-row scroll started with startScroll.
     */
    private static final int SCROLL_DURATION = 400;
    /**
     * Scroll distances and remaining animation distances under this many px count as done.
     */
    private static final int MIN_DELTA_FOR_SCROLLING = 1;

    private AbstractWheelTextAdapter viewAdapter;
    private int currentItem = 0;
    private int visibleItems = DEF_VISIBLE_ITEMS;
    private boolean cyclic = false;
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();

    /** Offset in px of the items from their rest position; positive shows earlier items. */
    private int scrollingOffset;
    /**
     * Cached row height in px; 0 means it is measured again on the next use.
     */
    private int itemHeight;
    /**
     * One recycled view per drawn slot, indexed by offset from the middle row plus half.
     */
    private View[] itemViews = new View[0];

    private Scroller scroller;
    private VelocityTracker velocityTracker;
    private float lastTouchY;
    private float downY;
    private boolean dragged;
    /**
     * Scroller position already applied, so each animation frame passes only the difference to
     * doScroll.
     */
    private int lastScrollY;
    /**
     * True while the running animation is a settle or tap scroll, so when it ends the offset is
     * zeroed rather than settled again.
     */
    private boolean justifying;
    private final int touchSlop;
    private final int minFlingVelocity;
    private final Paint dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public AbstractWheel(Context context) {
        this(context, null);
    }

    public AbstractWheel(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AbstractWheel(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        scroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        dividerPaint.setColor(0xFFDDDDDD);
        dividerPaint.setStrokeWidth(Math.max(1f, context.getResources().getDisplayMetrics().density));
    }

    public void setViewAdapter(AbstractWheelTextAdapter viewAdapter) {
        this.viewAdapter = viewAdapter;
        scroller.forceFinished(true);
        // The old offset and cached height belong to the previous adapter's views, so they are
        // dropped before the next layout.
        scrollingOffset = 0;
        itemHeight = 0;
        itemViews = new View[0];
        int count = getItemsCount();
        // Clamps silently without telling listeners; with an empty adapter the current item
        // becomes 0.
        if (currentItem >= count) {
            currentItem = Math.max(0, count - 1);
        }
        requestLayout();
        invalidate();
    }

    public AbstractWheelTextAdapter getViewAdapter() {
        return viewAdapter;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * Makes index the current item. A cyclic wheel wraps an index out of range; otherwise such an
     * index is ignored. Listeners hear the change.
     */
    public void setCurrentItem(int index) {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        if (index < 0 || index >= count) {
            if (!cyclic) {
                return;
            }
            // Wraps an index into range, e.g. -1 with 5 items gives ((-1 % 5) + 5) % 5 = 4.
            index = ((index % count) + count) % count;
        }
        // Any running fling or settle is stopped first, otherwise it would keep moving the wheel
        // away from the new item.
        scroller.forceFinished(true);
        scrollingOffset = 0;
        changeCurrentItem(index);
        invalidate();
    }

    public void setVisibleItems(int count) {
        visibleItems = Math.max(1, count);
        requestLayout();
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    /** Interpolator of the scroll that settles the wheel on an item. */
    public void setInterpolator(Interpolator interpolator) {
        // The scroller is replaced, so any running animation is stopped, and the new one applies
        // only to later scrolls.
        scroller.forceFinished(true);
        scroller = new Scroller(getContext(), interpolator);
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    /**
     * Same list as addChangingListener: both register a listener for every change.
     */
    public void addChangeListener(OnWheelChangedListener listener) {
        addChangingListener(listener);
    }

    private int getItemsCount() {
        return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
    }

    private void changeCurrentItem(int index) {
        if (index == currentItem) {
            return;
        }
        int old = currentItem;
        currentItem = index;
        // Iterates over a copy, so a listener that adds listeners during the callback does not
        // break the loop.
        for (OnWheelChangedListener listener : new ArrayList<>(changingListeners)) {
            listener.onChanged(this, old, index);
        }
    }

    // ---- measuring and drawing ----

    private int getItemHeight(int width) {
        // Measures item 0 once and uses its height for every row; if that gives nothing, the
        // fallback is 40 dp.
        if (itemHeight > 0) {
            return itemHeight;
        }
        View view = viewAdapter == null || getItemsCount() == 0 ? null : viewAdapter.getItem(0, null, null);
        if (view != null) {
            view.measure(MeasureSpec.makeMeasureSpec(Math.max(width, 0), width > 0 ? MeasureSpec.EXACTLY : MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            itemHeight = view.getMeasuredHeight();
        }
        if (itemHeight <= 0) {
            itemHeight = (int) (40 * getResources().getDisplayMetrics().density);
        }
        return itemHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            width = getSuggestedMinimumWidth();
        }
        // Tall enough for visibleItems rows plus padding, then limited by the parent's height
        // spec.
        int height = getItemHeight(width) * visibleItems + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The cached height depends on the width, so it is measured again after a size change.
        itemHeight = 0;
        itemViews = new View[0];
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int rowHeight = getItemHeight(width);
        int centerTop = (getHeight() - rowHeight) / 2;
        // Rows to draw on each side of the middle, plus two spare for rows partly shown while
        // scrolling. Example: height 200 and rows of 40 give centerTop 80, half = 2 + 2 = 4, so 9
        // slots.
        int half = centerTop / rowHeight + 2;
        if (itemViews.length != 2 * half + 1) {
            itemViews = new View[2 * half + 1];
        }
        for (int i = -half; i <= half; i++) {
            int index = currentItem + i;
            if (cyclic) {
                index = ((index % count) + count) % count;
            } else if (index < 0 || index >= count) {
                continue;
            }
            // The slot's previous view is offered back to the adapter for reuse.
            View view = viewAdapter.getItem(index, itemViews[i + half], null);
            itemViews[i + half] = view;
            if (view == null) {
                continue;
            }
            view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(rowHeight, MeasureSpec.EXACTLY));
            view.layout(0, 0, width, rowHeight);
            int top = centerTop + i * rowHeight + scrollingOffset;
            float distance = Math.abs(top - centerTop) / (float) rowHeight;
            // Fades 30% per row of distance, down to a floor of 25%: one row away gives alpha 178,
            // and 2.5 rows or more give 63.
            int alpha = (int) (255 * Math.max(0.25f, 1f - 0.3f * distance));
            int save = canvas.saveLayerAlpha(getPaddingLeft(), top, getPaddingLeft() + width, top + rowHeight, alpha);
            canvas.translate(getPaddingLeft(), top);
            view.draw(canvas);
            canvas.restoreToCount(save);
        }
        // Two lines frame the middle row.
        canvas.drawLine(0, centerTop, getWidth(), centerTop, dividerPaint);
        canvas.drawLine(0, centerTop + rowHeight, getWidth(), centerTop + rowHeight, dividerPaint);
    }

    // ---- scrolling ----

    /** Moves the items by dy px, changing the current item each whole row passed. */
    private void doScroll(int dy) {
        int count = getItemsCount();
        int rowHeight = getItemHeight(getWidth());
        if (count == 0) {
            return;
        }
        scrollingOffset += dy;
        // Integer division truncates toward zero, so only whole rows passed change the item.
        // Example: with rows of 40, an offset of 90 gives rows = 2, and the offset left is 10.
        int rows = scrollingOffset / rowHeight;
        int pos = currentItem - rows;
        if (cyclic) {
            pos = ((pos % count) + count) % count;
        } else if (pos < 0) {
            // A non-cyclic wheel stops at the first item: with current item 1 and an offset of 90,
            // only one row is taken and the item becomes 0.
            rows = currentItem;
            pos = 0;
        } else if (pos >= count) {
            rows = currentItem - count + 1;
            pos = count - 1;
        }
        // The offset is saved before listeners run, so the remainder does not depend on what a
        // listener does to scrollingOffset.
        int offset = scrollingOffset;
        changeCurrentItem(pos);
        scrollingOffset = offset - rows * rowHeight;
        if (!cyclic) {
            // No scrolling past the first or the last item.
            if (currentItem == 0 && scrollingOffset > 0) {
                scrollingOffset = 0;
            } else if (currentItem == count - 1 && scrollingOffset < 0) {
                scrollingOffset = 0;
            }
        }
        invalidate();
    }

    /**
     * One animation frame: it applies the scroller's movement since the last frame, then either
     * posts itself again or ends the animation.
     */
    private final Runnable animation = new Runnable() {
        @Override
        public void run() {
            boolean more = scroller.computeScrollOffset();
            int y = scroller.getCurrY();
            int delta = y - lastScrollY;
            lastScrollY = y;
            if (delta != 0) {
                doScroll(delta);
            }
            if (Math.abs(y - scroller.getFinalY()) < MIN_DELTA_FOR_SCROLLING) {
                scroller.forceFinished(true);
                more = false;
            }
            if (more) {
                postOnAnimation(this);
            } else if (!justifying) {
                justify();
            } else {
                // A settle scroll has ended; any rounding left over is dropped so the item sits
                // exactly in the middle.
                justifying = false;
                scrollingOffset = 0;
                invalidate();
            }
        }
    };

    private void startAnimation() {
        // Removes a pending frame first, so two frame chains never run at once.
        removeCallbacks(animation);
        postOnAnimation(animation);
    }

    /** Settles the wheel on the nearest item. */
    private void justify() {
        int rowHeight = getItemHeight(getWidth());
        int distance = -scrollingOffset;
        // Moves past half a row to the neighbour, unless the wheel is non-cyclic and already at
        // the end. Example: rows of 40 and an offset of 25 give a distance of 15; doScroll then
        // passes one row back to the previous item and leaves an offset of 0.
        if (scrollingOffset > rowHeight / 2 && (cyclic || currentItem > 0)) {
            distance = rowHeight - scrollingOffset;
        } else if (scrollingOffset < -rowHeight / 2 && (cyclic || currentItem < getItemsCount() - 1)) {
            distance = -rowHeight - scrollingOffset;
        }
        // Already aligned, so no animation is started.
        if (Math.abs(distance) < MIN_DELTA_FOR_SCROLLING) {
            scrollingOffset = 0;
            invalidate();
            return;
        }
        justifying = true;
        lastScrollY = 0;
        scroller.startScroll(0, 0, 0, distance, SCROLL_DURATION);
        startAnimation();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || getItemsCount() == 0) {
            // Always consumes the event, even when disabled or empty, so touches do not fall
            // through to views behind.
            return true;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                ViewParent parent = getParent();
                if (parent != null) {
                    // Stops a scrolling parent from taking over vertical drags.
                    parent.requestDisallowInterceptTouchEvent(true);
                }
                // A touch stops any fling or settle where it is.
                scroller.forceFinished(true);
                removeCallbacks(animation);
                justifying = false;
                lastTouchY = downY = event.getY();
                dragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // The drag starts only after the finger passes the touch slop, so small jitter
                // still counts as a tap.
                if (!dragged && Math.abs(event.getY() - downY) > touchSlop) {
                    dragged = true;
                }
                if (dragged) {
                    doScroll((int) (event.getY() - lastTouchY));
                    lastTouchY = event.getY();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Velocity in px per second, the unit compared against minFlingVelocity.
                velocityTracker.computeCurrentVelocity(1000);
                float velocity = velocityTracker.getYVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                lastScrollY = 0;
                justifying = false;
                if (dragged && Math.abs(velocity) > minFlingVelocity) {
                    // The fling starts at 0 with very wide bounds; the ends of a non-cyclic wheel
                    // are enforced by doScroll, not by the scroller.
                    scroller.fling(0, 0, 0, (int) velocity, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
                    startAnimation();
                } else if (!dragged && event.getActionMasked() == MotionEvent.ACTION_UP) {
                    // A tap on a row above or below the middle scrolls that row into the middle.
                    int rowHeight = getItemHeight(getWidth());
                    int centerTop = (getHeight() - rowHeight) / 2;
                    float y = event.getY() - centerTop - scrollingOffset;
                    // Row of the tap relative to the middle. Example: centerTop 80, rows of 40,
                    // offset 0 and a tap at y = 35 give floor(-1.125) = -2, so a scroll of 80 px
                    // brings the item two rows above into the middle.
                    int rows = (int) Math.floor(y / rowHeight);
                    if (rows != 0) {
                        // Marks the scroll as settling, so it ends with the offset zeroed instead
                        // of starting another settle.
                        justifying = true;
                        scroller.startScroll(0, 0, 0, -rows * rowHeight - scrollingOffset, SCROLL_DURATION);
                        startAnimation();
                    } else {
                        // A tap on the middle row counts as a click, and any partial offset is
                        // settled.
                        performClick();
                        justify();
                    }
                } else {
                    justify();
                }
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
