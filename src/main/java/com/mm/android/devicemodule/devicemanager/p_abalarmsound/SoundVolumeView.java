/*
 * Draws a horizontal row of five ring markers joined by short line segments, with a decibel label
 * under each ring and a filled dot inside the ring at the current index. layoutPoints works out
 * the marker positions from the measured width on every draw and also fills touchRects.
 * onTouchEvent checks an ACTION_DOWN against those rectangles, moves the dot and notifies the
 * listener. The constructor turns fixed dp sizes into px once. The host can also set the index
 * directly, and the listener is then not told.
 */
package com.mm.android.devicemodule.devicemanager.p_abalarmsound;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.mm.android.ralbera.R;

import java.util.ArrayList;
import java.util.List;

public class SoundVolumeView extends View {

    /**
     * Called when a marker is tapped; index is the marker's position in volumeLabels, from 0 to 4.
     */
    interface OnVolumeSelectListener {
        void onVolumeSelected(int index);
    }

    /**
     * Its length sets how many markers are drawn and how they are spaced. Index i in this array,
     * in pointCenters and in touchRects all refer to the same marker.
     */
    private String[] volumeLabels = new String[]{"50 dB", "60 dB", "70 dB", "80 dB", "90 dB"};

    /**
     * Marker centers, rebuilt on each onDraw. They stay empty until the first draw, so indexAt
     * finds no marker before then.
     */
    private List<PointF> pointCenters = new ArrayList<>();

    /**
     * Square hit areas with side 2 * touchHalfSize around each center. They are larger than the
     * drawn ring, so taps near a ring still count.
     */
    private List<RectF> touchRects = new ArrayList<>();

    /**
     * ringPaint is shared by drawRings and drawCurrentIndicator; each sets its own style and color
     * before drawing, so one does not inherit the other's settings.
     */
    private Paint ringPaint = new Paint();
    private Paint textPaint = new Paint();

    private float circleRadius;
    private float dotRadius;
    private float touchHalfSize;
    private float labelOffset;
    private float topY, labelBaseline;
    private float leftPadding, rightPadding;

    /**
     * Starts on the last marker. A value outside 0..4 hides the dot instead of throwing (see
     * onDraw).
     */
    private int currentIndex = 4;
    /**
     * Set only when a tap reaches a registered listener, and never reset in this class.
     */
    private boolean userSelected;

    private OnVolumeSelectListener selectListener;

    private Context context;

    public SoundVolumeView(Context context) {
        this(context, null);
    }

    public SoundVolumeView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SoundVolumeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initDimensions();
    }

    /**
     * Spreads the markers evenly so the outer rings touch the paddings. Example: width 1000 px,
     * paddings 45 and 42 px, radius 38 px. The span is 913, the gap is (913 - 76) / 4 = 209.25,
     * and the centers run from x = 83 to 920.
     */
    private void layoutPoints() {
        // Clearing first keeps exactly one entry per label across repeated draws.
        pointCenters.clear();
        touchRects.clear();
        float midWidth = getMeasuredWidth() - leftPadding - rightPadding;
        float pointGapWidth = (midWidth - 2 * circleRadius) / (volumeLabels.length - 1);
        float startX = leftPadding + circleRadius;
        float startY = topY + circleRadius;
        for (int i = 0; i < volumeLabels.length; ++i) {
            PointF center = new PointF(startX + i * pointGapWidth, startY);
            pointCenters.add(center);
            RectF rectF = new RectF(center.x - this.touchHalfSize, center.y - this.touchHalfSize,
                    center.x + this.touchHalfSize, center.y + this.touchHalfSize);
            touchRects.add(rectF);
        }
    }

    /**
     * Adds 0.5 after scaling, as is usual before rounding, but the result stays a float; at
     * density 3, 12.5 dp gives 38.0. Returns -1 when there is no context.
     */
    private float dpToPx(float dp) {
        if (this.context == null) {
            return -1;
        }
        float density = this.context.getResources().getDisplayMetrics().density;
        return dp * density + 0.5F;
    }

    /**
     * Draws the grey outline of each ring, then a segment between each neighbouring pair. Each
     * segment starts and stops 5 dp outside the two rings, so a line never touches a circle.
     */
    private void drawRings(Canvas canvas) {
        ringPaint.setAntiAlias(true);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(4.0F);
        ringPaint.setColor(0xFFBDBDBD);

        for (PointF point : pointCenters) {
            canvas.drawCircle(point.x, point.y, circleRadius, ringPaint);
        }

        float margin = dpToPx(5);
        // Stops one short of the last marker, because each segment joins marker i to marker i + 1.
        for (int i = 0; i < (volumeLabels.length - 1); ++i) {
            float startX = pointCenters.get(i).x + circleRadius + margin;
            float startY = pointCenters.get(i).y;
            float stopX = pointCenters.get(i + 1).x - circleRadius - margin;
            float stopY = pointCenters.get(i + 1).y;
            canvas.drawLine(startX, startY, stopX, stopY, ringPaint);
        }
    }

    /**
     * Fills a blue dot, smaller than the ring, inside the selected marker. currentIndex must be a
     * valid index into pointCenters; onDraw checks this before calling.
     */
    private void drawCurrentIndicator(Canvas canvas) {
        ringPaint.setAntiAlias(true);
        ringPaint.setStyle(Paint.Style.FILL);
        ringPaint.setStrokeWidth(4.0F);
        ringPaint.setColor(0xFF4F78FF);
        PointF center = pointCenters.get(currentIndex);
        canvas.drawCircle(center.x, center.y, dotRadius, ringPaint);
    }

    /**
     * Centers each label under its marker. Subtracting the negative ascent moves the baseline down
     * by the text height, so the tops of the glyphs sit at labelBaseline.
     */
    private void drawLabels(Canvas canvas) {
        textPaint.setAntiAlias(true);
        textPaint.setStrokeWidth(4.0F);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(this.getResources().getDimensionPixelSize(R.dimen.volume_label_text_size));
        textPaint.setColor(0xFFBDBDBD);
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        for (int i = 0; i < pointCenters.size(); ++i) {
            canvas.drawText(volumeLabels[i], pointCenters.get(i).x, labelBaseline - fontMetrics.ascent, textPaint);
        }
    }

    /**
     * Returns the first marker whose hit square contains the point, or -1. If neighbouring squares
     * overlap, the lower index wins.
     */
    private int indexAt(float x, float y) {
        for (int i = 0; i < touchRects.size(); ++i) {
            RectF rectF = touchRects.get(i);
            if (rectF.contains(x, y)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Converts every fixed size once. The rings start 22 dp from the top, and labelBaseline lies
     * 10 dp below the bottom of the rings.
     */
    private void initDimensions() {
        this.circleRadius = dpToPx(12.5f);
        this.dotRadius = dpToPx(7.5f);
        this.leftPadding = dpToPx(15);
        this.rightPadding = dpToPx(14);
        this.touchHalfSize = dpToPx(25);
        this.topY = dpToPx(5) + dpToPx(17);
        this.labelBaseline = topY + 2 * circleRadius + dpToPx(10);
    }

    public boolean isUserSelected() {
        return userSelected;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        layoutPoints();
        drawRings(canvas);
        drawLabels(canvas);
        if (currentIndex > -1 && currentIndex < pointCenters.size()) {
            drawCurrentIndicator(canvas);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthVal = MeasureSpec.getSize(widthMeasureSpec);
        int measuredWidth = 0;
        int measuredHeight = 0;
        switch (widthMode) {
            case MeasureSpec.AT_MOST: {
                measuredWidth = getPaddingLeft() + getPaddingRight();
                break;
            }
            case MeasureSpec.EXACTLY: {
                measuredWidth = widthVal;
                break;
            }
        }
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightVal = MeasureSpec.getSize(heightMeasureSpec);
        switch (heightMode) {
            case MeasureSpec.AT_MOST: {
                measuredHeight = getPaddingTop() + getPaddingBottom();
                break;
            }
            case MeasureSpec.EXACTLY: {
                measuredHeight = heightVal;
                break;
            }
        }
        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                int index = this.indexAt(event.getX(), event.getY());
                if (index > -1 && index < volumeLabels.length) {
                    if (this.selectListener != null) {
                        this.selectListener.onVolumeSelected(index);
                        this.userSelected = true;
                    }
                    this.currentIndex = index;
                    invalidate();
                }
                break;
            }
            default: {
                break;
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * Moves the dot without calling the listener or changing userSelected. An index outside 0..4
     * just hides the dot.
     */
    public void setCurrentIndex(int index) {
        this.currentIndex = index;
        invalidate();
    }

    public void setSelectSoundVolumeListener(OnVolumeSelectListener listener) {
        this.selectListener = listener;
    }
}
