/*
 * Clips an image view to a rounded rectangle whose four corner radii come from XML attributes.
 * loadAttributes fills the radii at construction and onMeasure forces a square. onLayout caches
 * the laid-out size, and onDraw builds a clip path from those cached sizes and radii before the
 * image is painted.
 */
package com.mm.android.mobilecommon.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.mm.android.ralbera.R;

public class RoundImageView extends AppCompatImageView {

    private int defaultRadius = 0;
    private int radius;
    private int topLeftRadius;
    private int topRightRadius;
    private int bottomLeftRadius;
    private int bottomRightRadius;
    private float viewWidth;
    private float viewHeight;

    public RoundImageView(Context context) {
        this(context, null);
        loadAttributes(context, null);

    }

    public RoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        loadAttributes(context, attrs);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        loadAttributes(context, attrs);
    }

    /**
     * Reads the shared radius and the four corner radii in pixels. Any corner still equal to
     * defaultRadius (0) falls back to radius. So radius 16 with topLeftRadius 8 gives 8 at
     * top-left and 16 elsewhere, and a corner set explicitly to 0 also takes radius.
     */
    private void loadAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundImageView);
        radius = a.getDimensionPixelOffset(R.styleable.RoundImageView_radius, defaultRadius);
        topLeftRadius = a.getDimensionPixelOffset(R.styleable.RoundImageView_topLeftRadius, defaultRadius);
        topRightRadius = a.getDimensionPixelOffset(R.styleable.RoundImageView_topRightRadius, defaultRadius);
        bottomRightRadius = a.getDimensionPixelOffset(R.styleable.RoundImageView_bottomRightRadius, defaultRadius);
        bottomLeftRadius = a.getDimensionPixelOffset(R.styleable.RoundImageView_bottomLeftRadius, defaultRadius);

        if (defaultRadius == topLeftRadius) {
            topLeftRadius = radius;
        }
        if (defaultRadius == topRightRadius) {
            topRightRadius = radius;
        }
        if (defaultRadius == bottomRightRadius) {
            bottomRightRadius = radius;
        }
        if (defaultRadius == bottomLeftRadius) {
            bottomLeftRadius = radius;
        }

        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Replaces the measured height with the width spec size, so the view is always square. A
        // spec of 300 px gives 300x300 whatever the drawable's shape.
        int size = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // onDraw reads these cached values, so the clip follows the last layout.
        viewWidth = getWidth();
        viewHeight = getHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Smallest size the four corners fit in. With all radii 20, width must be at least 40 and
        // height above 40. A smaller view skips the clip and draws square corners.
        int minWidth = Math.max(topLeftRadius, bottomLeftRadius)
                + Math.max(topRightRadius, bottomRightRadius);
        int minHeight = Math.max(topLeftRadius, topRightRadius)
                + Math.max(bottomLeftRadius, bottomRightRadius);

        if (viewWidth >= minWidth && viewHeight > minHeight) {
            Path path = new Path();
            path.moveTo(topLeftRadius, 0);
            path.lineTo(viewWidth - topRightRadius, 0);
            // Each corner is a quadratic curve with its control point at the view corner, which
            // approximates rather than traces a circular arc.
            path.quadTo(viewWidth, 0, viewWidth, topRightRadius);
            path.lineTo(viewWidth, viewHeight - bottomRightRadius);
            path.quadTo(viewWidth, viewHeight, viewWidth
                    - bottomRightRadius, viewHeight);
            path.lineTo(bottomLeftRadius, viewHeight);
            path.quadTo(0, viewHeight, 0, viewHeight - bottomLeftRadius);
            path.lineTo(0, topLeftRadius);
            path.quadTo(0, 0, topLeftRadius, 0);
            // Clipping before super.onDraw makes the image drawing respect the rounded outline.
            canvas.clipPath(path);
        }
        super.onDraw(canvas);
    }

}
