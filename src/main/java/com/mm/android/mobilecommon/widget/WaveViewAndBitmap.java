/*
 * Draws two scrolling sine waves with a bitmap clipped to the front wave. It reads the same
 * WaveView attributes plus a mask bitmap resource. onSizeChanged sets the wave period from the
 * width, decodes the bitmap scaled to that width and records the layer bounds; onDraw then builds
 * both wave paths and composites them. An infinite animator only invalidates, and each draw
 * advances the front and back phases at different rates, so the two waves drift relative to each
 * other. Detaching pauses a running animator and reattaching resumes it.
 */
package com.mm.android.mobilecommon.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.mm.android.ralbera.R;

public class WaveViewAndBitmap extends View {

    private static final int SHAPE_TOP = 1;
    private static final int SHAPE_BOTTOM = 0;

    private static final int GRAVITY_BOTTOM = 0;
    private static final int GRAVITY_TOP = 1;

    private int waveMode;

    private int fillSide;

    /**
     * Both colours start equal; only frontColor can be changed, through the waveColor attribute.
     */
    private int frontColor = 0x994689FF;
    private int backColor = 0x994689FF;
    /**
     * By default the front phase moves 0.005 rad per draw and the back phase 0.015 rad; only
     * frontSpeed reads waveSpeed.
     */
    private float frontSpeed = 0.5f;
    private float frontPhaseOffset;
    private float backPhaseOffset;
    private float backSpeed = 1.5f;
    private double phase;
    private double angularFrequency;

    private boolean autoStart;

    private Paint frontPaint;
    private Paint backPaint;
    private Paint maskPaint;

    private Path frontPath;
    private Path backPath;

    private int amplitude;

    private int baseline;

    private ValueAnimator animator;

    /**
     * Holds -1 when the maskBitmap attribute is absent, which skips decoding.
     */
    int maskResourceId;

    private Bitmap maskBitmap;

    /**
     * SRC_ATOP keeps the bitmap only over pixels already present in the layer.
     */
    Xfermode maskMode = new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP);

    RectF bounds = new RectF();

    private boolean resumeOnAttach;

    public WaveViewAndBitmap(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs);
        // The wave centre sits one amplitude from the edge, so wave heights run from 0 to 2 *
        // amplitude.
        baseline = amplitude;
        initPaint();
        initAnimator();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (resumeOnAttach && animator != null) {
            resumeOnAttach = false;
            animator.resume();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animator != null && animator.isStarted() && !animator.isPaused()) {
            resumeOnAttach = true;
            animator.pause();
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        angularFrequency = 2 * Math.PI / getWidth();
        // The bitmap is decoded again on every size change so its width tracks the view's.
        if (maskResourceId != -1) {
            maskBitmap = decodeScaledBitmap(getResources(), maskResourceId, w);
        }
        // Layer bounds used by saveLayer in drawBottomWaveWithMask.
        bounds.set(0, 0, w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Both branches end in the same fillSide choice: SHAPE_TOP draws a single front wave, and
        // SHAPE_BOTTOM draws both waves with the bitmap.
        switch (waveMode) {
            case GRAVITY_BOTTOM:
                drawFrontByMode(canvas);
                break;
            case GRAVITY_TOP:
                drawFrontBySide(canvas);
                break;
        }
    }

    private void drawFrontBySide(Canvas canvas) {
        switch (fillSide) {
            case SHAPE_TOP:
                drawTopWave(canvas);
                break;
            case SHAPE_BOTTOM:
                drawBottomWaveWithMask(canvas);
                break;
        }
    }

    private void drawFrontByMode(Canvas canvas) {
        switch (fillSide) {
            case SHAPE_TOP:
                drawTopWave(canvas);
                break;
            case SHAPE_BOTTOM:
                drawBottomWaveWithMask(canvas);
                break;
        }
    }

    /**
     * Single-wave path that fills below a wave near the top, with no back wave or bitmap.
     */
    private void drawTopWave(Canvas canvas) {
        frontPhaseOffset -= frontSpeed / 100.0f;
        frontPath.reset();
        frontPath.moveTo(0, 0);
        for (float x = 0; x <= getWidth(); x += 20) {
            float y = (float) (amplitude * Math.sin(angularFrequency * x + frontPhaseOffset + phase * Math.PI) + baseline);
            frontPath.lineTo(x, y);
        }
        frontPath.lineTo(getWidth(), getHeight());
        frontPath.lineTo(0, getHeight());
        frontPath.close();
        canvas.drawPath(frontPath, frontPaint);
    }

    private void drawBottomWaveWithMask(Canvas canvas) {
        frontPhaseOffset -= frontSpeed / 100.0f;
        backPhaseOffset -= backSpeed / 100.0f;

        frontPath.reset();
        frontPath.moveTo(0, getHeight());
        backPath.reset();
        backPath.moveTo(0, getHeight());

        // Sampling runs 20dp past both sides so the sloped ends of the path sit outside the view.
        // At density 2, x goes from -40 to width + 40 in 20 px steps.
        for (float x = -dpToPx(20); x <= getWidth() + dpToPx(20) ; x += 20) {
            float y = (float) (amplitude * Math.sin(angularFrequency * x + frontPhaseOffset + phase * Math.PI) + baseline);
            frontPath.lineTo(x, getHeight() - y);
            y = (float) (amplitude * Math.sin(angularFrequency * x + backPhaseOffset + phase * Math.PI) + baseline);
            backPath.lineTo(x, getHeight() - y);
        }
        frontPath.lineTo(getWidth(), 0);
        frontPath.lineTo(0, 0);
        frontPath.close();
        backPath.lineTo(getWidth(), 0);
        backPath.lineTo(0, 0);
        backPath.close();

        // The back wave is painted first so the bitmap and front wave cover it.
        canvas.drawPath(backPath, backPaint);

        // the bitmap is drawn only where the front wave covers it
        int sc = canvas.saveLayer(bounds, maskPaint);

        // The front wave painted into the empty layer supplies the shape the bitmap is limited to.
        canvas.drawPath(frontPath, maskPaint);
        maskPaint.setXfermode(maskMode);
        if (maskBitmap != null) {
            canvas.drawBitmap(maskBitmap, 0, 0, maskPaint);
        }

        // Clearing the mode leaves the shared maskPaint plain for the next frame's path draw.
        maskPaint.setXfermode(null);
        // Restoring composites the layer, with the bitmap cut to the wave shape, onto the canvas.
        canvas.restoreToCount(sc);

        // The front wave, translucent with the default colour, is painted over the bitmap last.
        canvas.drawPath(frontPath, frontPaint);
    }

    private void readAttributes(AttributeSet attrs) {
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.WaveView);
        waveMode = a.getInt(R.styleable.WaveView_waveMode, GRAVITY_BOTTOM);
        fillSide = a.getInt(R.styleable.WaveView_fillSide, SHAPE_TOP);
        amplitude = a.getDimensionPixelOffset(R.styleable.WaveView_amplitude, dpToPx(10));
        frontColor = a.getColor(R.styleable.WaveView_waveColor, frontColor);
        frontSpeed = a.getFloat(R.styleable.WaveView_waveSpeed, frontSpeed);
        phase = a.getFloat(R.styleable.WaveView_phase, 0);
        autoStart = a.getBoolean(R.styleable.WaveView_autoStart, false);
        maskResourceId = a.getResourceId(R.styleable.WaveView_maskBitmap, -1);
        a.recycle();
    }

    /**
     * Decodes in two passes. The first reads only the size into outWidth. The second sets
     * inDensity to outWidth and inTargetDensity to targetWidth, so the decoder scales by
     * targetWidth / outWidth: an outWidth of 200 and a width of 600 give a factor of 3, applied to
     * the height too.
     */
    static public Bitmap decodeScaledBitmap(Resources r, int resId, int targetWidth) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(r, resId, opts);

        opts.inJustDecodeBounds = false;
        opts.inDensity = opts.outWidth;
        opts.inTargetDensity = targetWidth;

        return BitmapFactory.decodeResource(r, resId, opts);
    }

    private void initAnimator() {
        // Its values are not read; a 2000 ms linear infinite loop only triggers redraws.
        animator = ValueAnimator.ofInt(0, getWidth());
        animator.setDuration(2000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                invalidate();
            }
        });
        if (autoStart) {
            animator.start();
        }
    }

    private void initPaint() {
        frontPath = new Path();
        backPath = new Path();
        frontPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // backPaint keeps the default fill style, while the front paint is set to fill and stroke.
        backPaint.setColor(backColor);
        frontPaint.setAntiAlias(true);
        frontPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        frontPaint.setColor(frontColor);

        maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    protected int dpToPx(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    public void pauseWaveAnimation() {
        if (animator != null) {
            animator.pause();
        }
    }

    public void resumeWaveAnimation() {
        if (animator != null) {
            animator.resume();
        }
    }

    public void startWaveAnimation() {
        if (animator != null) {
            animator.start();
        }
    }

    public void cancelWaveAnimation() {
        if (animator != null) {
            animator.cancel();
        }
    }


}
