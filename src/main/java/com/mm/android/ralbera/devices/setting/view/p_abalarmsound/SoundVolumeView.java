/*
 * Custom horizontal selector that draws five evenly spaced level dots under a gradient track, with
 * a thumb bitmap above the current dot and dB labels below. initSizes fixes all sizes and vertical
 * offsets in dp at construction. layoutPoints recomputes dot centres and tap squares from the
 * measured width on every onDraw, so no tap hits before the first draw. A touch-down inside a
 * dot's square moves currentIndex and reports it to the listener, while setCurrentIndex changes it
 * from outside without notifying. Height comes only from an exact spec or padding, so the layout
 * has to give the view enough room for the stacked pieces.
 */
package com.mm.android.ralbera.devices.setting.view.p_abalarmsound;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.mm.android.lorex.R;

import java.util.ArrayList;
import java.util.List;

public class SoundVolumeView extends View {

    private Paint trackPaint;
    private Paint thumbPaint;
    private  Paint dotPaint;
    private Paint labelPaint;

    private Context context;
    private Bitmap thumbBitmap;

    private float dotRadius;
    private float selectedRadius;
    private float marginLeft;
    private float marginRight;
    private float hitRadius;

    private float thumbWidth;
    private float thumbHeight;
    private float thumbY;
    private float trackY;
    private float pointY;
    private float labelY;

    private SelectSoundVolumeListener listener;
    /**
     * Becomes true once a tap has been reported to a listener; nothing here resets it.
     */
    private boolean notified;
    private String[] levelLabels = {"50dB","60dB","70dB","80dB","90dB"};
    /**
     * Gradient stops are spread evenly along the track from the left margin to the right margin.
     */
    int[] gradientColors = {0xFF10AA6E, 0xFFFFCC00, 0xFFFFA904, 0xFFFF4016, 0xFFD40041};

    private List<PointF> points = new ArrayList<>();
    private List<RectF> hitRects = new ArrayList<>();
    /**
     * Starts at the last level (index 4, "90dB") until a tap or setCurrentIndex changes it.
     */
    private int currentIndex = levelLabels.length - 1;

    public SoundVolumeView(Context context) {
        this(context, null);
    }

    public SoundVolumeView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SoundVolumeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        trackPaint = new Paint();
        thumbPaint = new Paint();
        dotPaint = new Paint();
        labelPaint = new Paint();
        this.context = context;
        initSizes();
    }

    private void layoutPoints() {

        points.clear();
        hitRects.clear();
        // Spacing between dot centres is the width minus both margins and one dot diameter, split
        // into four gaps. At density 1 and width 335, dpToPx gives 15.5, 14.5 and 13, so the gap
        // is (335-15.5-14.5-26)/4 = 69.75. The centres then run from x 28.5 to 307.5.
        float gap = (getMeasuredWidth() - marginLeft - marginRight - 2 * dotRadius) / (levelLabels.length - 1);
        for (int i = 0; i < levelLabels.length; ++i) {
            PointF point = new PointF(i * gap + (marginLeft + dotRadius), pointY + dotRadius);
            points.add(point);
            // Square of side 2*hitRadius centred on the dot. When the gap is under 2*hitRadius the
            // squares overlap, and indexAt picks the lower index.
            RectF hitRect = new RectF(point.x - hitRadius, point.y - hitRadius, point.x + hitRadius, point.y + hitRadius);
            hitRects.add(hitRect);
        }
    }

    private float dpToPx(float dp) {

        if (context == null) {
            return -1;
        } else {
            float scale = context.getResources().getDisplayMetrics().density;
            // The +0.5 rounding offset stays in the float; for example, 5dp at density 2 gives
            // 10.5px.
            return (dp * scale + 0.5f);
        }
    }

    private void drawTrack(Canvas canvas) {

        int width = getMeasuredWidth();

        float trackHeight = dpToPx(5);

        trackPaint.setAntiAlias(true);
        trackPaint.setStrokeWidth(trackHeight);
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeCap(Paint.Cap.ROUND);

        // Gradient spans the same x range as the line, and CLAMP repeats the end colours beyond
        // it.
        LinearGradient linearGradient = new LinearGradient(marginLeft, 0, width - marginRight, 0,
            gradientColors, null, Shader.TileMode.CLAMP);
        trackPaint.setShader(linearGradient);

        canvas.drawLine(marginLeft, trackY, (width - marginRight) , trackY, trackPaint);
    }

    private void drawThumb(Canvas canvas) {

        thumbPaint.setAntiAlias(true);
        thumbPaint.setStyle(Paint.Style.FILL);
        PointF point = points.get(currentIndex);
        // Left edge offset by half the bitmap width centres the thumb over the current dot; onDraw
        // only calls this with currentIndex in range.
        canvas.drawBitmap(thumbBitmap, point.x - thumbWidth / 2, thumbY, thumbPaint);
    }

    private void drawDots(Canvas canvas) {

        dotPaint.setAntiAlias(true);
        dotPaint.setStyle(Paint.Style.STROKE);
        // Stroke width is 4 raw pixels, not scaled by density.
        dotPaint.setStrokeWidth(4);
        dotPaint.setColor(0xFFBDBDBD);

        for (PointF point:points) {
            canvas.drawCircle(point.x, point.y, dotRadius, dotPaint);
        }

        // connecting lines start and end a small gap outside each dot's outline
        float spare = dotRadius + dpToPx(5);
        for(int i = 0; i < levelLabels.length - 1; ++i) {
            canvas.drawLine(points.get(i).x + spare, points.get(i).y,
                points.get(i + 1).x - spare, points.get(i + 1).y, dotPaint);
        }

    }

    private void drawSelectedDot(Canvas canvas) {

        dotPaint.setAntiAlias(true);
        dotPaint.setStyle(Paint.Style.FILL);
        dotPaint.setStrokeWidth(4);
        dotPaint.setColor(context.getResources().getColor(R.color.mainColor));

        PointF point = points.get(currentIndex);
        canvas.drawCircle(point.x, point.y, selectedRadius, dotPaint);
    }

    private void drawLabels(Canvas canvas) {

        labelPaint.setAntiAlias(true);
        labelPaint.setStrokeWidth(4);
        labelPaint.setStyle(Paint.Style.FILL);
        labelPaint.setTextAlign(Paint.Align.CENTER);
        // Text size is 34 raw pixels, not scaled by density.
        labelPaint.setTextSize(34);
        labelPaint.setColor(0xFFBDBDBD);
        Paint.FontMetrics fm = labelPaint.getFontMetrics();
        for (int i = 0; i < points.size(); ++i) {
            // Ascent is negative, so subtracting it lowers the baseline until the text top sits at
            // labelY.
            canvas.drawText(levelLabels[i], points.get(i).x, labelY - fm.ascent, labelPaint);
        }
    }

    private int indexAt(float x, float y) {

        for (int i = 0; i < hitRects.size(); ++i) {
            if (hitRects.get(i).contains(x, y)) {
                return i;
            }
        }
        // -1 means the touch missed every dot square.
        return -1;
    }

    private void initSizes() {

        dotRadius = dpToPx(12.5f);
        selectedRadius = dpToPx(7.5f);
        marginLeft = dpToPx(15);
        marginRight = dpToPx(14);
        hitRadius = dpToPx(25);

        // The decoded thumb height sets the vertical position of everything below it.
        thumbBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.setting_icon_index);
        thumbWidth = thumbBitmap.getWidth();
        thumbHeight = thumbBitmap.getHeight();
        thumbY = 0;
        // Vertical stack: thumb at the top, track 5dp below it, dot row (pointY is its top edge)
        // 22dp below the track, and labels 10dp below the dots.
        trackY = thumbY + thumbHeight + dpToPx(5);
        pointY = trackY + dpToPx(5) + dpToPx(17);
        labelY = pointY + dotRadius * 2 + dpToPx(10);
    }

    public boolean isNotified() {
        return notified;
    }

    @Override
    protected void onDraw(Canvas canvas) {

        super.onDraw(canvas);
        layoutPoints();
        drawTrack(canvas);
        drawDots(canvas);
        drawLabels(canvas);
        // An out-of-range index, such as -1 from setCurrentIndex, leaves only the track, dots and
        // labels drawn.
        if (-1 < currentIndex && currentIndex < points.size()) {
            drawSelectedDot(canvas);
            drawThumb(canvas);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // UNSPECIFIED gives 0 and AT_MOST gives only the horizontal padding, while EXACTLY keeps
        // the given size. As a result, wrap_content yields a padding-only width.
        int mode = MeasureSpec.getMode(widthMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        switch (mode) {
            case MeasureSpec.UNSPECIFIED:
                width = 0;
                break;
            case MeasureSpec.AT_MOST:
                width = getPaddingLeft() + getPaddingRight();
                break;
            case MeasureSpec.EXACTLY:

                break;
            default:
                break;
        }

        // Height follows the same rules as width: 0, padding only, or the exact size.
        int height = 0;
        mode = MeasureSpec.getMode(heightMeasureSpec);
        switch (mode) {
            case MeasureSpec.UNSPECIFIED:
                height = 0;
                break;
            case MeasureSpec.AT_MOST:
                height = getPaddingTop() + getPaddingBottom();
                break;
            case MeasureSpec.EXACTLY:
                height = MeasureSpec.getSize(heightMeasureSpec);
                break;
            default:
                break;
        }

        setMeasuredDimension(width, height);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Only ACTION_DOWN selects a level; later move and up events leave the index alone.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            float x = event.getX();
            float y = event.getY();

            int index = indexAt(x, y);

            if (-1 < index && index < levelLabels.length) {
                if (listener != null) {
                    // The listener is told before currentIndex changes and only when one is
                    // registered; notified is set only in that case.
                    listener.onLevelSelected(index);
                    notified = true;
                }
                currentIndex = index;
                invalidate();
            }
        }
        return super.onTouchEvent(event);
    }

    public void setCurrentIndex(int currentIndex) {
        // No range check and no listener call; an out-of-range value just hides the selected dot
        // and thumb.
        this.currentIndex = currentIndex;
        invalidate();
    }

    public void setSelectSoundVolumeListener(SelectSoundVolumeListener listener) {
        this.listener = listener;
    }

    /**
     * Callback used by SoundVolumeActivity; onTouchEvent passes only indices 0..4.
     */
    interface SelectSoundVolumeListener {
        void onLevelSelected(int index);
    }
}
