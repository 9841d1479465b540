/*
 * Image view that clips its drawing to a rounded rectangle whose corner size comes from the
 * cornerRadius attribute, defaulting to 16 pixels. onSizeChanged records the size, and onDraw
 * builds a clip path from it before letting the base class draw the image. A disableClick
 * attribute makes the view non-clickable.
 */
package com.mm.android.mobilecommon.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.mm.android.ralbera.R;

public class FilletCornerImageView extends AppCompatImageView {
public FilletCornerImageView(Context context) {
        super(context);
        init(context, null);
        }

public FilletCornerImageView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
        }

public FilletCornerImageView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
        }
    private int viewWidth, viewHeight;
    private int cornerRadius;
    Paint paint = new Paint();
    private Path clipPath;

    // 初始化设置
    private void init(final Context context, final AttributeSet attrs) {
        clipPath = new Path();
        // Default radius in raw pixels, used when there is no attribute set or the attribute is
        // absent.
        int cornerRadius = 2 * 8;
        boolean is_disable_click = false;

        if (attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.FilletCornerImageView);

            cornerRadius = array.getDimensionPixelOffset(R.styleable.FilletCornerImageView_cornerRadius, cornerRadius);
            is_disable_click = array.getBoolean(R.styleable.FilletCornerImageView_disableClick, false);

            array.recycle();
        }

        this.cornerRadius = cornerRadius;
        setClickable(!is_disable_click);

        setDrawingCacheEnabled(true);
        // Clears the will-not-draw flag so onDraw runs and the clip is applied.
        setWillNotDraw(false);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Clipping needs the radius to fit in each dimension; for example, a 10-pixel-high view
        // with the default radius of 16 is drawn unclipped.
        if(viewWidth >= cornerRadius && viewHeight >= cornerRadius) {
            //使用Path切割画布
            paint.setColor(Color.WHITE);
            paint.setAntiAlias(true);
            //画圆角矩形
            clipPath.reset();
            // Each side is a straight line inset by the radius, and each corner is a quadratic
            // curve whose control point is the true corner; with radius 16 on a 100x60 view the
            // top edge runs from (16,0) to (84,0) and curves to (100,16).
            clipPath.moveTo(cornerRadius,0);
            clipPath.lineTo(viewWidth - cornerRadius,0);
            clipPath.quadTo(viewWidth, 0,viewWidth,cornerRadius);
            clipPath.lineTo(viewWidth,viewHeight - cornerRadius);
            clipPath.quadTo(viewWidth,viewHeight,viewWidth - cornerRadius,viewHeight);
            clipPath.lineTo(cornerRadius,viewHeight);
            clipPath.quadTo(0,viewHeight,0,viewHeight - cornerRadius);
            clipPath.lineTo(0,cornerRadius);
            clipPath.quadTo(0,0,cornerRadius,0);
            canvas.clipPath(clipPath);
            super.onDraw(canvas);
            return;
        }else {
            super.onDraw(canvas);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
    }
}
