/*
 * Draws a calendar cell background as a rounded rectangle that fills the view, then a small dot
 * near its top-right corner. The dot color comes from setDotColor or setSelected, whichever ran
 * last. Each setter invalidates the view so that onDraw repaints with the new color. The corner
 * radius and dot size are converted from dp on every draw.
 */
package com.mm.android.playmodule.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

public class CalendarBackgroundDotView extends View {
    private Paint paint;
    private int dotColor = Color.RED;
    private int backgroundColor = 0;
    private RectF bounds;
    private Context context;

    public static class DotColors {
        public static final int RED = Color.rgb(255, 101, 98);
        public static final int TINT = 4622847;
        // White with zero alpha
        public static final int SELECTED = 16777215;
        public static final int WHITE = 16777215;
    }

    public CalendarBackgroundDotView (Context context) {
        this(context, null);
    }

    public CalendarBackgroundDotView (Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CalendarBackgroundDotView (Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Multiplies dp by the screen density and adds half a pixel, so 10 dp at density 2 gives 20.5
     * px. The result stays a float and is never rounded.
     */
    private float dpToPx (int dpVal, Context context) {
        return dpVal * context.getResources().getDisplayMetrics().density + 0.5f;
    }

    private void init (Context context) {
        paint = new Paint();
        paint.setAntiAlias(true);
        bounds = new RectF();
        this.context = context;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int vw = getMeasuredWidth();
        int vh = getMeasuredHeight();
        paint.setColor(backgroundColor);
        bounds.set(0, 0, getMeasuredWidth(), getMeasuredHeight());
        canvas.drawRoundRect(bounds, dpToPx(10, context), dpToPx(10, context), paint);
        paint.setColor(dotColor);
        float smallDotRadius = dpToPx(4, context);
        // The dot center sits at 80% of the width and 20% of the height, so a 100 by 50 px view
        // puts it at (80, 10).
        canvas.drawCircle(vw * 0.8f, vh * 0.2f, smallDotRadius, paint);
    }

    public void setDotColor (int dotColor) {
        this.dotColor = dotColor;
        invalidate();
    }

    @Override
    public void setSelected(boolean selected) {
        // A selection change replaces any color given through setDotColor, so a custom dot color
        // does not survive the next selection change.
        this.dotColor = selected ? DotColors.SELECTED : DotColors.RED;
        invalidate();
    }
}
