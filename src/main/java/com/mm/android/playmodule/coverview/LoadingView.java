/*
 * Draws a loading indicator: a mask image filled from below by a sliding white wave whose level
 * follows progress and whose opacity fades. onSizeChanged decodes the mask at the view width and
 * sets the bounds. startLoading then runs an endless animator that shifts the wave sideways, plus
 * a chain in which progress rises to 100, a fade of the wave alpha begins, and at the fade's end
 * the progress animator is started again. setProgress turns the percentage into fillLineY, and
 * onDraw builds the wave path from fillLineY and waveOffset and clips it to the mask's pixels.
 * startLoading relies on onSizeChanged having run, because the wave range is read from
 * bitmapWidth.
 */
package com.mm.android.playmodule.coverview;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.annotation.NonNull;

import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.mobilecommon.widget.ChooseAreaFrameLayout;
import com.mm.android.playmodule.R;

public class LoadingView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * SRC_ATOP keeps the wave only where the mask bitmap has already drawn pixels, so the mask's
     * shape clips the fill.
     */
    private final Xfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP);
    private final float padding = ChooseAreaFrameLayout.dpToPx(10.0F);
    private final Path wavePath = new Path();
    /**
     * Offset of the quadratic control points from the baseline, so crests and troughs reach half
     * of this above and below it.
     */
    private final float waveHeight = ChooseAreaFrameLayout.dpToPx(10.0F);

    private Bitmap bitmap;
    private int bitmapWidth;
    /**
     * Mask height plus padding plus waveHeight; setProgress moves the fill line across this span,
     * so progress 0 leaves the wave below the mask and 100 covers it.
     */
    private int bitmapHeight;
    private int waveOffset;
    private int paintAlpha = 255;

    private final RectF bounds = new RectF();
    private float fillLineY;
    private int progress = 0;
    //由0到100，百分比
    private ObjectAnimator progressAnimator;
    private ObjectAnimator alphaAnimator;

    public LoadingView(Context context, @NonNull AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.parseColor("#FFFFFF"));
    }


    /**
     * Decodes twice: the first pass reads only the natural width, then inDensity and
     * inTargetDensity are set to that width and to the target, so the decoder scales by target /
     * natural width. A 200px mask with a 240px target scales by 1.2, giving about 240px wide with
     * the height scaled alike.
     */
    private Bitmap decodeScaledBitmap(int width) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(getResources(), R.drawable.loading_mask, opts);
        opts.inJustDecodeBounds = false;
        opts.inDensity = opts.outWidth;
        opts.inTargetDensity = width;
        return BitmapFactory.decodeResource(getResources(), R.drawable.loading_mask, opts);
    }

    private void updateBitmapBounds() {
        bitmap = decodeScaledBitmap((int) (getWidth() - padding * 2));
        bitmapWidth = bitmap.getWidth();
        bitmapHeight = (int) (bitmap.getHeight() + padding + waveHeight);
        LogUtils.info("TAG", "width: " + getWidth() + ",heifht:" + getHeight());
        bounds.set(padding, padding, bitmap.getWidth() + padding, bitmap.getHeight() + padding);
        // With fillLineY at the mask height, the baseline sits on the mask's bottom edge, so only
        // the wave crests show until progress is set again.
        fillLineY = bitmap.getHeight();

        progress = 0;
    }

    public int getProgress() {
        return progress;
    }

    public void startLoading() {
        resetAnimations();

        // The offset range is read from bitmapWidth now, so a later size change does not alter it
        // until startLoading runs again.
        ValueAnimator animator = ValueAnimator.ofInt(0, bitmapWidth);
        animator.setDuration(2000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                waveOffset = (int) animation.getAnimatedValue();
                // An offset of bitmapWidth equals two wavelengths and looks the same as 0, so
                // wrapping to 0 keeps the endless loop seamless.
                if (waveOffset == bitmapWidth) {
                    waveOffset = 0;
                }
                postInvalidate();
            }
        });
        animator.start();
        waveAnimator = animator;

        // With only an end value, the animator reads its start value from getProgress and drives
        // setProgress by reflection on the property name.
        ObjectAnimator progressAnimator = ObjectAnimator.ofInt(this, "progress", 100);
        progressAnimator.setDuration(900);
        progressAnimator.setRepeatMode(ValueAnimator.REVERSE);
        progressAnimator.setInterpolator(new LinearInterpolator());
        progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // alphaAnimator here is the field, which is assigned at the end of startLoading
                // before any frame update arrives; reaching 100 starts the fade.
                if ((int) animation.getAnimatedValue() == 100) {
                    alphaAnimator.start();
                }
            }
        });

        ObjectAnimator alphaAnimator = ObjectAnimator.ofInt(this, "paintAlpha", 255, 0);
        alphaAnimator.setDuration(900);
        alphaAnimator.setRepeatMode(ValueAnimator.REVERSE);
        alphaAnimator.setInterpolator(new LinearInterpolator());
        alphaAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                progressAnimator.start();
                setPaintAlpha(255);

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        progressAnimator.start();
        this.progressAnimator = progressAnimator;
        this.alphaAnimator = alphaAnimator;
    }

    public void resetAnimations() {

        if (waveAnimator != null) {
            waveAnimator.cancel();
        }
        waveOffset = 0;

        if (alphaAnimator != null) {
            alphaAnimator.cancel();
        }
        setPaintAlpha(255);

        if (progressAnimator != null) {
            progressAnimator.cancel();
        }
        setProgress(0);

    }

    private ValueAnimator waveAnimator;

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        wavePath.reset();


        // Each pass adds one crest and one trough, each bitmapWidth / 4 wide, so the wavelength is
        // bitmapWidth / 2. Starting one bitmapWidth left of the offset and running past the right
        // edge keeps the width covered as the wave slides.
        wavePath.moveTo(-bitmapWidth + waveOffset, fillLineY + padding);
        for (int i = -bitmapWidth + waveOffset; i < getWidth() + bitmapWidth; i += bitmapWidth / 2) {
            wavePath.rQuadTo(bitmapWidth / 8f, -waveHeight, bitmapWidth / 4f, 0);
            wavePath.rQuadTo(bitmapWidth / 8f, waveHeight, bitmapWidth / 4f, 0);
        }
        wavePath.lineTo(getWidth(), bitmap.getHeight() + padding);
        wavePath.lineTo(0, bitmap.getHeight() + padding);
        wavePath.close();

        paint.setAlpha(255);
        // The layer limited to bounds makes SRC_ATOP blend the wave with the mask alone, not with
        // what lies behind the view.
        int count = canvas.saveLayer(bounds, paint);
        canvas.drawBitmap(bitmap, padding, padding, paint);
        paint.setXfermode(xfermode);
        paint.setAlpha(paintAlpha);
        canvas.drawPath(wavePath, paint);
        paint.setXfermode(null);
        canvas.restoreToCount(count);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int hMode = MeasureSpec.getMode(heightMeasureSpec);
        int hSize = MeasureSpec.getSize(heightMeasureSpec);
        // Under wrap_content the height is the mask's decoded height, decoded at the width spec
        // size minus padding on both sides, plus 15dp. The width always takes the spec size.
        if (hMode == MeasureSpec.AT_MOST) {
            Bitmap bmp = decodeScaledBitmap((int) (MeasureSpec.getSize(widthMeasureSpec) - padding * 2));
            hSize = (int) (bmp.getHeight() + ChooseAreaFrameLayout.dpToPx(15.0F));
        }
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), hSize);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateBitmapBounds();
    }

    public void setPaintAlpha(int paintAlpha) {
        this.paintAlpha = paintAlpha;
        invalidate();
    }

    public void setProgress(int progress) {
        if (progress < 0) {
            progress = 0;
        }

        if (progress > 100) {
            progress = 100;
        }
        this.progress = progress;
        // Example with mask height 100 and padding and waveHeight both 30: bitmapHeight is 160.
        // Progress 0 gives fillLineY 130, a baseline at 160 below the mask bottom at 130. Progress
        // 100 gives -30, a baseline at 0 above the mask top at 30.
        fillLineY = bitmapHeight - bitmapHeight * (progress / 100f) - waveHeight;
        invalidate();
    }
}
