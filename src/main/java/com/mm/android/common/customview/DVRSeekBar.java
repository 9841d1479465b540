/*
 * Custom horizontal seek bar drawn entirely on a canvas: a rounded gradient track, the entries of
 * ranges as highlighted segments over it, and a round blue thumb bitmap. Progress is kept in units
 * of max. setProgress maps progress to a thumb x within the track width less an inset at each end.
 * Touch input maps the finger x back to progress and reports start, move and stop to an
 * OnSeekListener. onSizeChanged rescales the thumb to the new width, and onDraw recomputes the
 * vertical centring on every frame.
 */
package com.mm.android.common.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.mm.android.common.R;
import com.mm.android.mobilecommon.utils.ViewUtils2;

import java.util.ArrayList;

public class DVRSeekBar extends View {

    private static final String ANDROID_NAMESPACE
            = "http://schemas.android.com/apk/res/android";


    private Bitmap thumbBitmap;
    /**
     * Defaults to 3 dp; the attribute constructor replaces it with a dimension resource.
     */
    private int trackHeight = ViewUtils2.dp2px(getContext(), 3);
    private float paddingStart = 0f;
    private float thumbTop = 0f;
    private float trackTop = 0f;
    private float trackWidth = 0f;
    private float viewHeight = 0f;
    private float max = 100f;// 进度最大值
    private float thumbX = 0f;// 滑块x,起始就是滑条的开头
    private Rect sourceRect;
    private RectF destRect;
    private OnSeekListener listener;
    private float progress;// 进度

    /**
     * Each range's start and end are in progress units, on the same scale as max.
     */
    private ArrayList<SeekBarRange> ranges;

    /**
     * When false, setProgress shifts the thumb left by half its width; when true, the thumb's left
     * edge sits on the progress point.
     */
    private boolean centerThumb = true;

    /**
     * Separate from View.isEnabled; only touch handling reads it, and a disabled bar still
     * consumes touches.
     */
    private boolean enabled = true;

    public DVRSeekBar(Context context) {
        super(context);
        this.thumbBitmap = createThumbBitmap();
    }

    public DVRSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.thumbBitmap = createThumbBitmap();
        // 这里初始化默认值
        TypedArray typedArray = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.padding});
        // Only android:padding is read; a non-zero value becomes the horizontal inset at both ends
        // of the track.
        int padding = typedArray.getDimensionPixelOffset(0, 0);
        typedArray.recycle();
        if (padding != 0) {
            paddingStart = padding;
        }
        trackHeight = context.getResources().getDimensionPixelOffset(R.dimen.seek_bar_track_height);
    }

    private Bitmap createThumbBitmap() {
        // 50x50 px RGB_565 bitmap with no alpha channel: a white background with a filled circle
        // of radius 25 centred at (25, 25).
        int size = 50;
        Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(output);
        final Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.parseColor("#16A1F5"));
        paint.setStyle(Paint.Style.FILL);

        canvas.drawARGB(255, 255, 255, 255);
        canvas.drawCircle(size / 2, size / 2, size / 2, paint);

        return output;
    }

    /**
     * 绘制背景滑条
     *
     * @param canvas 画布
     */
    private void drawTrack(Canvas canvas) {
        // The left cap is a half circle: an arc from 90 to 270 degrees in a box about trackHeight
        // wide. Example with trackWidth 300, padding 10 and height 6: cap box 10..17, body
        // 13..287, right cap box 284..290.
        RectF mRectF = new RectF(paddingStart, trackTop, paddingStart
                + trackHeight + 1, trackTop + trackHeight);
        Paint mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);
        // The gradient spans y 0 to trackHeight in view coordinates, regardless of trackTop; CLAMP
        // extends the end colours beyond that span.
        mPaint.setShader(new LinearGradient(0, 0, 0, trackHeight, getResources().getColor(R.color.seek_bar_track_start),
                getResources().getColor(R.color.seek_bar_track_end), Shader.TileMode.CLAMP));

        canvas.drawArc(mRectF, 90, 180, true, mPaint);
        canvas.drawRect((paddingStart + paddingStart + trackHeight) / 2f, trackTop,
                trackWidth - trackHeight / 2 - paddingStart, trackTop + trackHeight, mPaint);
        canvas.drawArc(new RectF(trackWidth - trackHeight - paddingStart, trackTop,
                trackWidth - paddingStart, trackTop +
                trackHeight), 270, 180, true, mPaint);
    }

    private void drawRanges(Canvas canvas) {
        // 打印所有的block
        if (ranges == null || ranges.size() <= 0) return;
        float mRangeStart;
        float mRangeEnd;
        RectF mRectF;
        Paint mPaint;
        for (int i = 0; i < ranges.size(); i++) {
            // Maps progress units to x as usable width × value / max + inset. Example: width 280,
            // max 100, padding 10 turn a range of 25..50 into x 80 to 150.
            mRangeStart = (getSeekBarWidth() * ranges.get(i).start) / max + paddingStart;
            mRangeEnd = (getSeekBarWidth() * ranges.get(i).end) / max + paddingStart;
            mRectF = new RectF(mRangeStart, trackTop + 0.5f, mRangeStart + trackHeight,
                    trackTop + trackHeight - 0.5f);
            mPaint = new Paint();
            mPaint.setAntiAlias(true);
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setShader(new LinearGradient(0, 0, 0, trackHeight, getResources().getColor(R.color
                    .seek_bar_range), getResources().getColor(R.color.seek_bar_range), Shader.TileMode.CLAMP));

            canvas.drawArc(mRectF, 90, 180, true, mPaint);
            canvas.drawRect((mRangeStart + (mRangeStart + trackHeight)) / 2f - 1, trackTop + 0.5f,
                    mRangeEnd - trackHeight / 2 - paddingStart, trackTop + trackHeight - 0.5f, mPaint);
            canvas.drawArc(new RectF(mRangeEnd - trackHeight - paddingStart, trackTop,
                    mRangeEnd - paddingStart, trackTop + trackHeight),
                    270, 180, true, mPaint);
        }
    }

    /**
     * 清除回放数据
     */
    public void reset() {
        // Drops all ranges and moves the thumb back to the start.
        this.ranges = null;
        this.setProgress(0);
        this.invalidate();
    }

    /**
     * onDraw skips a null thumb, but setProgress, onSizeChanged and touch moves read its size, so
     * release belongs at the end of the view's life.
     */
    public void release() {
        if (thumbBitmap != null) {
            thumbBitmap.recycle();
            thumbBitmap = null;
        }
        listener = null;
    }

    public float getMax() {
        return max;
    }


    public float getProgress() {
        return progress;
    }

    public float getSeekBarWidth() {
        // Usable width is the view width minus the inset at both ends; for example, 300 with
        // padding 10 gives 280.
        return trackWidth - paddingStart * 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Centres the track vertically, clamped to 0 when the view is shorter than the track.
        trackTop = ((viewHeight - trackHeight) / 2f > 0) ? ((viewHeight - trackHeight) / 2f) : 0f;
        drawTrack(canvas);
        drawRanges(canvas);
        if (thumbBitmap != null) {
            thumbTop = ((viewHeight - thumbBitmap.getHeight()) / 2f > 0)
                    ? ((viewHeight - thumbBitmap.getHeight()) / 2f) :
                    0f;
            // On the first draw both rects are built from the current thumbX and the freshly
            // computed thumbTop. Later draws reuse destRect as set by setProgress, touch moves or
            // resize.
            if (sourceRect == null) {
                sourceRect = new Rect(0, 0, thumbBitmap.getWidth(), thumbBitmap.getHeight());
                destRect = new RectF(thumbX, thumbTop, thumbX + thumbBitmap.getWidth(),
                        thumbTop + thumbBitmap.getHeight());
            }
            canvas.drawBitmap(thumbBitmap, sourceRect, destRect, new Paint());
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewHeight = h;
        trackWidth = w;
        // Keeps the thumb at the same fraction of the usable width. Example: x 70 at old width 300
        // with padding 10 (usable 280) becomes 0.25 × 560 = 140 at width 580. On first layout
        // thumbX is 0, so the result is 0 (a NaN from 0/0 casts to 0).
        int left = (int) (thumbX / (float) (oldw - paddingStart * 2) * (trackWidth - paddingStart
                * 2));

        destRect = new RectF(left, thumbTop, left + thumbBitmap.getWidth(), thumbTop
                + thumbBitmap.getHeight());
        thumbX = left;
        // setProgress then recomputes the position from the stored progress, replacing the scaled
        // value with one that applies centring and clamping.
        setProgress(progress);
        this.invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!enabled) { // 不可点击时禁用滑动但是不半透明
            return true;
        }
        float eventX;
        eventX = event.getX();
        if (eventX < 0) {
            eventX = 0;
        }
        if (eventX > trackWidth) {
            eventX = trackWidth;
        }
        // Progress uses the whole view width, not the inset track: x 150 on a 300-wide view with
        // max 100 gives 50. It is updated on every action, including down and up.
        progress = (eventX / trackWidth) * max;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                setPressed(true);
                if (listener != null) {
                    listener.onSeekStart(this, eventX, viewHeight);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (listener != null) {
                    listener.onSeekStop(this);
                }
                setPressed(false);
                break;
            case MotionEvent.ACTION_MOVE:
                // During a drag the thumb's left edge stays between the left inset and the point
                // where its right edge reaches the right inset; the listener gets this clamped x,
                // while progress above used the unclamped one.
                if (eventX <= paddingStart) {
                    eventX = paddingStart;
                } else if (eventX > trackWidth - paddingStart - thumbBitmap.getWidth()) {
                    eventX = trackWidth - paddingStart - thumbBitmap.getWidth();
                }
                destRect = new RectF(eventX, thumbTop, eventX + thumbBitmap.getWidth(), thumbTop +
                        thumbBitmap.getHeight());
                thumbX = eventX;
                invalidate();
                if (listener != null) {
                    listener.onSeekChanged(this, eventX, viewHeight);
                }
                break;
        }
        return true;
    }


    public void setMax(final float max) {
        this.max = max;
        // A non-positive max becomes 1 so the progress divisions never use zero or a negative
        // value; the thumb is not moved until setProgress runs.
        if (this.max <= 0) {
            this.max = 1;
        }
    }


    /**
     * 同时更新进度和界面
     *
     * @param x 进度
     */
    public void setProgress(float x) {
        float eventX = x < 0 ? 0 : x;
        this.progress = eventX;
        // Example: progress 50, max 100 and usable width 280 give x 140; with centerThumb false it
        // becomes 140 − 25 = 115.
        eventX = eventX / max * getSeekBarWidth();
        if (!centerThumb && eventX != 0f) {
            eventX = eventX - thumbBitmap.getWidth() / 2;
            if (eventX < 0) {
                eventX = 0;
            }
        }
        // Clamped so the thumb's right edge stays within the usable width, measured from 0 rather
        // than from the inset.
        if (eventX > getSeekBarWidth() - thumbBitmap.getWidth()) {
            eventX = getSeekBarWidth() - thumbBitmap.getWidth();
        }
        destRect = new RectF(eventX, thumbTop, eventX + thumbBitmap.getWidth(), thumbTop +
                thumbBitmap.getHeight());
        thumbX = eventX;
        this.invalidate();
    }


    public interface OnSeekListener {

        /**
         * x is the touch x clamped to the view width, and for moves also to the thumb range; y is
         * the view height.
         */
        void onSeekStart(DVRSeekBar sb, float x, float y);

        void onSeekStop(DVRSeekBar sb);

        void onSeekChanged(DVRSeekBar sb, float x, float y);
    }

}
