/*
 * All motion lives in one pixel value, scrollOffset: touch handling moves it, the Scroller
 * animates it through computeScroll, and onDraw turns it into the row nearest the middle plus a
 * sub-row shift. When an animation ends, onSettled snaps the offset to a whole row, updates
 * currentPosition and tells the listener if the position changed. Row height comes from the larger
 * of the two text sizes plus itemHeightSpace, so every setter that changes one of these re-derives
 * scrollOffset from currentPosition. One textPaint is shared by measuring and drawing, and its
 * size, colour and alignment are reset before each use.
 */
package com.mm.android.mobilecommon.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel of items. The selected item sits in the middle, with halfVisibleItemCount items
 * shown above and below it. Dragging or flinging scrolls the wheel; it always settles on an item,
 * and the listener hears the item and position it settled on. With cyclic set, the list repeats
 * endlessly. Item alpha and text size can be given per distance from the selected item through
 * AlphaChanger and TextSizeChanger; indicatorText is drawn right of the selected item (a unit).
 */
public class WheelPicker<T> extends View {

    /**
     * Called only from onSettled, and only when the settled position differs from the previous
     * one; a non-smooth setCurrentPosition does not call it.
     */
    public interface OnWheelChangeListener<T> {
        void onWheelChanged(T item, int position);
    }

    /** Alpha of an item offsetSelectItem rows away from the selected one (0 is the selected). */
    public interface AlphaChanger {
        /**
         * Also asked for offset 0; the result is clamped to 0..1 before it is turned into a paint
         * alpha.
         */
        float itemAlpha(int offsetSelectItem);
    }

    /** Text size of an item offsetSelectItem rows away from the selected one. */
    public interface TextSizeChanger {
        /**
         * Asked only for offsets 1..halfVisibleItemCount; row height is not derived from the sizes
         * it returns.
         */
        int itemTextSize(int offsetSelectItem, int selectedTextSize);
    }

    /**
     * Held as given, not copied, and getDataList returns the same list.
     */
    private List<T> dataList = new ArrayList<>();
    private boolean cyclic = true;
    private int textSize;
    private int textColor = Color.GRAY;
    private boolean textGradual = true;
    private int selectedItemTextSize;
    private int selectedItemTextColor = Color.BLACK;
    /**
     * Added in px to every row's height and to the measured width; half of it separates the
     * selected item from indicatorText.
     */
    private int itemHeightSpace;
    private int halfVisibleItemCount = 2;
    private String indicatorText;
    private int indicatorTextColor = Color.BLACK;
    /**
     * Only hides the two lines of indicator type 0; the band of type 1 is drawn regardless.
     */
    private boolean hideOuterEdging = false;
    /** 0: lines above and below the selected item; 1: a rounded band behind it. */
    private int innerIndicatorType = 0;
    private AlphaChanger alphaChanger;
    private TextSizeChanger textSizeChanger;
    private OnWheelChangeListener<T> onWheelChangeListener;

    /**
     * Changed only by a non-smooth setCurrentPosition, the clamp in setDataList and onSettled.
     */
    private int currentPosition = 0;

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Scroller scroller;
    /**
     * Obtained on the first handled touch and recycled on up or cancel, so a new one is made per
     * gesture.
     */
    private VelocityTracker velocityTracker;
    private final int minFlingVelocity;
    private final int maxFlingVelocity;
    private final int touchSlop;
    private float lastY;
    /**
     * downY measures the touch slop from the press; lastY gives the step since the previous move.
     */
    private float downY;
    private boolean dragging;
    /** Scroll offset in pixels; item i is centred when scrollOffset == i * itemHeight. */
    private int scrollOffset;

    public WheelPicker(Context context) {
        this(context, null);
    }

    public WheelPicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Defaults are 16, 20 and 12 dp converted to px and truncated.
        float density = context.getResources().getDisplayMetrics().density;
        textSize = (int) (16 * density);
        selectedItemTextSize = (int) (20 * density);
        itemHeightSpace = (int) (12 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        // At least 1 px so lines stay visible on low-density screens.
        indicatorPaint.setStrokeWidth(Math.max(1, density));
        scroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        touchSlop = configuration.getScaledTouchSlop();
    }

    public List<T> getDataList() {
        return dataList;
    }

    public void setDataList(List<T> dataList) {
        this.dataList = dataList == null ? new ArrayList<T>() : dataList;
        if (currentPosition >= this.dataList.size()) {
            // Keeps the old position when it still fits, otherwise takes the last item: position 7
            // with a new list of 5 becomes 4, and an empty list gives 0. The listener is not told.
            currentPosition = Math.max(0, this.dataList.size() - 1);
        }
        // Re-derived so the wheel shows currentPosition at once under the new data.
        scrollOffset = currentPosition * getItemHeight();
        requestLayout();
        invalidate();
    }

    public boolean isCyclic() {
        return cyclic;
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    public int getTextSize() {
        return textSize;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
        // Row height depends on both text sizes, so the offset of the current row must be
        // recomputed.
        scrollOffset = currentPosition * getItemHeight();
        requestLayout();
        invalidate();
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        invalidate();
    }

    public boolean isTextGradual() {
        return textGradual;
    }

    public void setTextGradual(boolean textGradual) {
        this.textGradual = textGradual;
        invalidate();
    }

    public int getSelectedItemTextSize() {
        return selectedItemTextSize;
    }

    public void setSelectedItemTextSize(int selectedItemTextSize) {
        this.selectedItemTextSize = selectedItemTextSize;
        scrollOffset = currentPosition * getItemHeight();
        requestLayout();
        invalidate();
    }

    public int getSelectedItemTextColor() {
        return selectedItemTextColor;
    }

    public void setSelectedItemTextColor(int selectedItemTextColor) {
        this.selectedItemTextColor = selectedItemTextColor;
        invalidate();
    }

    public int getItemHeightSpace() {
        return itemHeightSpace;
    }

    public void setItemHeightSpace(int itemHeightSpace) {
        this.itemHeightSpace = itemHeightSpace;
        scrollOffset = currentPosition * getItemHeight();
        requestLayout();
        invalidate();
    }

    public void setHalfVisibleItemCount(int halfVisibleItemCount) {
        // A negative count becomes 0, which shows only the selected row.
        this.halfVisibleItemCount = Math.max(0, halfVisibleItemCount);
        requestLayout();
        invalidate();
    }

    public String getIndicatorText() {
        return indicatorText;
    }

    public void setIndicatorText(String indicatorText) {
        this.indicatorText = indicatorText;
        invalidate();
    }

    public void setHideOuterEdging(boolean hideOuterEdging) {
        this.hideOuterEdging = hideOuterEdging;
        invalidate();
    }

    public void setInnerIndicatorType(int innerIndicatorType) {
        this.innerIndicatorType = innerIndicatorType;
        invalidate();
    }

    public void setAlphaChanger(AlphaChanger alphaChanger) {
        this.alphaChanger = alphaChanger;
        invalidate();
    }

    public void setTextSizeChanger(TextSizeChanger textSizeChanger) {
        this.textSizeChanger = textSizeChanger;
        invalidate();
    }

    public void setOnWheelChangeListener(OnWheelChangeListener<T> onWheelChangeListener) {
        this.onWheelChangeListener = onWheelChangeListener;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    /**
     * Moves the wheel to position, smoothly or at once. An index outside the data is ignored. The
     * listener is told only when the wheel settles after a smooth scroll.
     */
    public void setCurrentPosition(int position, boolean smoothScroll) {
        // Precondition: position must index dataList; out-of-range calls change nothing.
        if (position < 0 || position >= dataList.size()) {
            return;
        }
        int target = position * getItemHeight();
        scroller.abortAnimation();
        if (smoothScroll && getItemHeight() > 0) {
            // In a cyclic wheel the offset may be several rounds away; starting from the copy
            // nearest the target makes the scroll take the short way around.
            int from = cyclic ? nearestCyclicOffset(target) : scrollOffset;
            scrollOffset = from;
            scroller.startScroll(0, from, 0, target - from, 300);
            postInvalidateOnAnimation();
        } else {
            currentPosition = position;
            scrollOffset = target;
            invalidate();
        }
    }

    public void setSelectedItemPosition(int position, boolean smoothScroll) {
        setCurrentPosition(position, smoothScroll);
    }

    /**
     * Reduces scrollOffset into one round, then shifts it by a round when that brings it within
     * half a round of target. With 10 rows of 50 px (round 500), scrollOffset 1450 and target 50:
     * 1450 % 500 = 450, and 450 - 50 = 400 > 250, so the result is -50 and the wheel scrolls 100
     * px forward across the wrap.
     */
    private int nearestCyclicOffset(int target) {
        int total = dataList.size() * getItemHeight();
        if (total == 0) {
            return scrollOffset;
        }
        int from = scrollOffset % total;
        // Java's % keeps the sign, so -120 % 500 is -120 and becomes 380 here.
        if (from < 0) from += total;
        if (from - target > total / 2) from -= total;
        if (target - from > total / 2) from += total;
        return from;
    }

    /**
     * Uses the larger text size so the selected item fits its row. Leaving textPaint at that size
     * matters: onMeasure measures item widths right after calling this.
     */
    private int getItemHeight() {
        textPaint.setTextSize(Math.max(textSize, selectedItemTextSize));
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        return (int) (fm.bottom - fm.top) + itemHeightSpace;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int itemHeight = getItemHeight();
        // For example, 60 px rows with halfVisibleItemCount 2 give 5 rows, 300 px plus padding.
        int desiredHeight = itemHeight * (halfVisibleItemCount * 2 + 1) + getPaddingTop() + getPaddingBottom();
        float maxWidth = 0;
        for (T item : dataList) {
            maxWidth = Math.max(maxWidth, textPaint.measureText(String.valueOf(item)));
        }
        if (!TextUtils.isEmpty(indicatorText)) {
            // Items are centred on the middle, so the indicator's width is reserved on both sides
            // to leave room for it on the right.
            maxWidth += 2 * textPaint.measureText(indicatorText);
        }
        int desiredWidth = (int) maxWidth + getPaddingLeft() + getPaddingRight() + itemHeightSpace;
        // resolveSize keeps an exact size from the parent and caps the wanted size at an at-most
        // limit.
        setMeasuredDimension(resolveSize(desiredWidth, widthMeasureSpec), resolveSize(desiredHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int size = dataList.size();
        int itemHeight = getItemHeight();
        if (size == 0 || itemHeight <= 0) {
            return;
        }
        // Centre of the area inside the padding.
        float centerX = (getWidth() + getPaddingLeft() - getPaddingRight()) / 2f;
        float centerY = (getHeight() + getPaddingTop() - getPaddingBottom()) / 2f;
        drawInnerIndicator(canvas, centerY, itemHeight);

        // centerIndex is the row nearest the middle; baseShift is how far it sits off centre. With
        // 60 px rows and scrollOffset 130: round(2.17) = 2, baseShift 120 - 130 = -10, so every
        // row is drawn 10 px higher.
        int centerIndex = Math.round((float) scrollOffset / itemHeight);
        float baseShift = centerIndex * itemHeight - scrollOffset;
        for (int offset = -halfVisibleItemCount - 1; offset <= halfVisibleItemCount + 1; offset++) {
            int index = centerIndex + offset;
            if (cyclic) {
                // Wraps any row index into the data, negatives included: with 10 items, -3 gives
                // ((-3 % 10) + 10) % 10 = 7.
                index = ((index % size) + size) % size;
            } else if (index < 0 || index >= size) {
                // Past either end of a non-cyclic wheel the row is left empty.
                continue;
            }
            int distance = Math.abs(offset);
            if (distance > halfVisibleItemCount) {
                continue;
            }
            int itemTextSize = distance == 0 ? selectedItemTextSize
                    : textSizeChanger != null ? textSizeChanger.itemTextSize(distance, selectedItemTextSize) : textSize;
            // With textGradual and halfVisibleItemCount 2, rows one and two away get 1 - 1/3 and 1
            // - 2/3 of full alpha.
            float alpha = alphaChanger != null ? alphaChanger.itemAlpha(distance)
                    : textGradual ? 1f - (float) distance / (halfVisibleItemCount + 1) : 1f;
            textPaint.setTextSize(itemTextSize);
            textPaint.setColor(distance == 0 ? selectedItemTextColor : textColor);
            textPaint.setAlpha((int) (Math.max(0f, Math.min(1f, alpha)) * 255));
            Paint.FontMetrics fm = textPaint.getFontMetrics();
            // Subtracting half of ascent + descent (ascent is negative) puts the text's vertical
            // middle on the row centre.
            float y = centerY + offset * itemHeight + baseShift - (fm.ascent + fm.descent) / 2f;
            canvas.drawText(String.valueOf(dataList.get(index)), centerX, y, textPaint);
        }

        if (!TextUtils.isEmpty(indicatorText)) {
            textPaint.setTextSize(selectedItemTextSize);
            // Measures the item now in the middle, which while scrolling can differ from
            // currentPosition.
            float selectedWidth = textPaint.measureText(String.valueOf(dataList.get(currentPositionAt(centerIndex))));
            textPaint.setTextSize(textSize);
            textPaint.setColor(indicatorTextColor);
            textPaint.setAlpha(255);
            textPaint.setTextAlign(Paint.Align.LEFT);
            Paint.FontMetrics fm = textPaint.getFontMetrics();
            // Placed right of the selected text plus half of itemHeightSpace, drawn at textSize
            // and full alpha on the middle row.
            canvas.drawText(indicatorText, centerX + selectedWidth / 2f + itemHeightSpace / 2f,
                    centerY - (fm.ascent + fm.descent) / 2f, textPaint);
            // Restores centre alignment, which the item drawing and the next onDraw rely on.
            textPaint.setTextAlign(Paint.Align.CENTER);
        }
    }

    /**
     * Drawn before the text, so items appear over it; it spans one row around centreY. Type 1
     * fills a faint rounded band with a quarter-row radius; any other value draws two thin lines
     * unless hideOuterEdging is set.
     */
    private void drawInnerIndicator(Canvas canvas, float centerY, int itemHeight) {
        float top = centerY - itemHeight / 2f;
        float bottom = centerY + itemHeight / 2f;
        if (innerIndicatorType == 1) {
            indicatorPaint.setStyle(Paint.Style.FILL);
            indicatorPaint.setColor(0x14000000);
            float radius = itemHeight / 4f;
            canvas.drawRoundRect(new RectF(getPaddingLeft(), top, getWidth() - getPaddingRight(), bottom), radius, radius, indicatorPaint);
        } else if (!hideOuterEdging) {
            indicatorPaint.setStyle(Paint.Style.STROKE);
            indicatorPaint.setColor(0x33000000);
            canvas.drawLine(getPaddingLeft(), top, getWidth() - getPaddingRight(), top, indicatorPaint);
            canvas.drawLine(getPaddingLeft(), bottom, getWidth() - getPaddingRight(), bottom, indicatorPaint);
        }
    }

    /**
     * Turns a row index into a data index, wrapping when cyclic and clamping otherwise. Needs
     * non-empty data; both callers check this first.
     */
    private int currentPositionAt(int centerIndex) {
        int size = dataList.size();
        return cyclic ? ((centerIndex % size) + size) % size : Math.max(0, Math.min(size - 1, centerIndex));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Disabled or empty wheels fall back to default View handling.
        if (!isEnabled() || dataList.isEmpty()) {
            return super.onTouchEvent(event);
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                scroller.abortAnimation();
                // Keeps a scrolling parent from taking over the vertical drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                lastY = downY = event.getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                // Movement within touchSlop of the press is not a drag, so releasing then counts
                // as a tap.
                if (!dragging && Math.abs(event.getY() - downY) > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    // Moving the finger up raises the offset, bringing later items towards the
                    // middle.
                    scrollOffset += (int) (lastY - event.getY());
                    clampOffset();
                    invalidate();
                }
                // Updated on every move, so the slop distance itself does not scroll the wheel.
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                // Pixels per second, capped at the system's maximum fling speed.
                velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                int velocity = (int) velocityTracker.getYVelocity();
                int itemHeight = getItemHeight();
                if (!dragging) {
                    // A tap on an item above or below the centre scrolls to it.
                    float centerY = (getHeight() + getPaddingTop() - getPaddingBottom()) / 2f;
                    // A tap 130 px below the centre with 60 px rows rounds to 2, scrolling two
                    // items forward.
                    int rows = Math.round((event.getY() - centerY) / itemHeight);
                    smoothScrollTo(Math.round((float) scrollOffset / itemHeight) * itemHeight + rows * itemHeight);
                } else if (Math.abs(velocity) > minFlingVelocity) {
                    // Velocity is negated because an upward fling has negative Y velocity but
                    // raises the offset. Half the int range serves as no bound for a cyclic wheel
                    // while leaving room for arithmetic without overflow.
                    scroller.fling(0, scrollOffset, 0, -velocity, 0, 0,
                            cyclic ? Integer.MIN_VALUE / 2 : 0,
                            cyclic ? Integer.MAX_VALUE / 2 : (dataList.size() - 1) * itemHeight);
                    // Snaps the fling's end to a row boundary: an end of 437 with 60 px rows
                    // becomes 420.
                    int finalY = Math.round((float) scroller.getFinalY() / itemHeight) * itemHeight;
                    scroller.setFinalY(cyclic ? finalY : Math.max(0, Math.min((dataList.size() - 1) * itemHeight, finalY)));
                    postInvalidateOnAnimation();
                } else {
                    // A slow release snaps to the nearest row.
                    smoothScrollTo(Math.round((float) scrollOffset / itemHeight) * itemHeight);
                }
                releaseVelocityTracker();
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture also snaps, so the wheel never rests between rows.
                smoothScrollTo(Math.round((float) scrollOffset / getItemHeight()) * getItemHeight());
                releaseVelocityTracker();
                return true;
            default:
                return true;
        }
    }

    private void releaseVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    /**
     * Only non-cyclic wheels are bounded: from the first row to the last.
     */
    private void clampOffset() {
        if (!cyclic) {
            int max = (dataList.size() - 1) * getItemHeight();
            scrollOffset = Math.max(0, Math.min(max, scrollOffset));
        }
    }

    private void smoothScrollTo(int target) {
        if (!cyclic) {
            target = Math.max(0, Math.min((dataList.size() - 1) * getItemHeight(), target));
        }
        // 200 ms for touch-driven snaps, shorter than the 300 ms of setCurrentPosition.
        scroller.startScroll(0, scrollOffset, 0, target - scrollOffset, 200);
        postInvalidateOnAnimation();
    }

    @Override
    public void computeScroll() {
        // Called by the framework while drawing; each animated step moves the offset and asks for
        // another frame.
        if (scroller.computeScrollOffset()) {
            scrollOffset = scroller.getCurrY();
            postInvalidateOnAnimation();
            if (scroller.isFinished()) {
                // The Scroller reports finished on the step that reaches the end, so onSettled
                // runs once per animation.
                onSettled();
            }
        }
    }

    private void onSettled() {
        int itemHeight = getItemHeight();
        if (dataList.isEmpty() || itemHeight <= 0) {
            return;
        }
        // Maps the final offset to a data index.
        int position = currentPositionAt(Math.round((float) scrollOffset / itemHeight));
        // In a cyclic wheel this also folds the offset back into the first round.
        scrollOffset = position * itemHeight;
        // Notifies only on a real change, so settling back on the same item stays silent.
        if (position != currentPosition) {
            currentPosition = position;
            if (onWheelChangeListener != null) {
                onWheelChangeListener.onWheelChanged(dataList.get(position), position);
            }
        }
        invalidate();
    }
}
