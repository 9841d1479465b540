/*
 * Draws one filled sine wave that scrolls sideways while an infinite ValueAnimator runs. The
 * animator's values are not read: each frame it only invalidates, and every draw moves the phase
 * by waveSpeed / 100 radians, so the speed follows the frame rate. Attributes choose the filled
 * side, amplitude, colour, speed, starting phase and auto-start. Detaching pauses a running
 * animator and reattaching resumes it.
 */
package com.mm.android.mobilecommon.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.mm.android.ralbera.R;

public class WaveView extends View {

    private static final int SHAPE_TOP = 1;
    private static final int SHAPE_BOTTOM = 0;

    private static final int GRAVITY_BOTTOM = 0;
    private static final int GRAVITY_TOP = 1;

    private int waveMode;

    private int fillSide;

    private int waveColor = 0xAA508FFE;
    private float waveSpeed = 3;
    private float phaseOffset;
    private double phase;
    private double angularFrequency;

    private boolean autoStart;

    private Paint wavePaint;

    private Path wavePath;

    private int amplitude;

    private int baseline;

    private ValueAnimator animator;

    private boolean resumeOnAttach;

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs);
        // The wave centre sits one amplitude from its edge, so the wave height runs from 0 to 2 *
        // amplitude and stays inside the view at that edge.
        baseline = amplitude;
        initPaint();
        initAnimator();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resumes only an animation that onDetachedFromWindow paused, leaving one stopped by the
        // caller alone.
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
        // One full sine period spans the view width: with width 400, x 100 adds pi/2 to the angle.
        angularFrequency = 2 * Math.PI / getWidth();

    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Both branches lead to the same fillSide choice, so fillSide alone decides the shape.
        switch (waveMode) {
            case GRAVITY_BOTTOM:
                drawWaveByMode(canvas);
                break;
            case GRAVITY_TOP:
                drawWaveBySide(canvas);
                break;
        }
    }

    private void drawWaveBySide(Canvas canvas) {
        switch (fillSide) {
            case SHAPE_TOP:
                drawTopWave(canvas);
                break;
            case SHAPE_BOTTOM:
                drawBottomWave(canvas);
                break;
        }
    }

    private void drawWaveByMode(Canvas canvas) {
        switch (fillSide) {
            case SHAPE_TOP:
                drawTopWave(canvas);
                break;
            case SHAPE_BOTTOM:
                drawBottomWave(canvas);
                break;
        }
    }

    private void drawTopWave(Canvas canvas) {
        // Phase moves by waveSpeed / 100 per draw, 0.03 rad for the default speed 3. Because the
        // offset shrinks, the wave moves toward larger x.
        phaseOffset -= waveSpeed / 100.0f;
        wavePath.reset();
        wavePath.moveTo(0, 0);
        // Samples every 20 px. The last sample may fall short of the width, for example 380 for
        // width 390, and the next lineTo closes that gap.
        for (float x = 0; x <= getWidth(); x += 20) {
            float y = (float) (amplitude * Math.sin(angularFrequency * x + phaseOffset + phase * Math.PI) + baseline);
            wavePath.lineTo(x, y);
        }
        // Closing along the bottom fills the area below the wave, with the wave near the top.
        wavePath.lineTo(getWidth(), getHeight());
        wavePath.lineTo(0, getHeight());
        wavePath.close();
        canvas.drawPath(wavePath, wavePaint);
    }

    private void drawBottomWave(Canvas canvas) {
        phaseOffset -= waveSpeed / 100.0f;
        wavePath.reset();
        // Mirrors drawTopWave: y is measured up from the bottom, and closing along the top fills
        // the area above the wave.
        wavePath.moveTo(0, getHeight());
        for (float x = 0; x <= getWidth(); x += 20) {
            float y = (float) (amplitude * Math.sin(angularFrequency * x + phaseOffset + phase * Math.PI) + baseline);
            wavePath.lineTo(x, getHeight() - y);
        }
        wavePath.lineTo(getWidth(), 0);
        wavePath.lineTo(0, 0);
        wavePath.close();
        canvas.drawPath(wavePath, wavePaint);
    }

    private void readAttributes(AttributeSet attrs) {
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.WaveView);
        waveMode = a.getInt(R.styleable.WaveView_waveMode, GRAVITY_BOTTOM);
        fillSide = a.getInt(R.styleable.WaveView_fillSide, SHAPE_TOP);
        // Amplitude defaults to 10dp in pixels. The phase attribute is in multiples of pi, so 0.5
        // shifts the wave by a quarter period.
        amplitude = a.getDimensionPixelOffset(R.styleable.WaveView_amplitude, dpToPx(10));
        waveColor = a.getColor(R.styleable.WaveView_waveColor, waveColor);
        waveSpeed = a.getFloat(R.styleable.WaveView_waveSpeed, waveSpeed);
        phase = a.getFloat(R.styleable.WaveView_phase, 0);
        autoStart = a.getBoolean(R.styleable.WaveView_autoStart, false);
        a.recycle();
    }

    private void initAnimator(){
        // Its values are never read, so the range does not affect the motion; a 1000 ms linear
        // loop only keeps frames coming.
        animator = ValueAnimator.ofInt(0, getWidth());
        animator.setDuration(1000);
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
        wavePath = new Path();
        wavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        wavePaint.setAntiAlias(true);
        wavePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        wavePaint.setColor(waveColor);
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
