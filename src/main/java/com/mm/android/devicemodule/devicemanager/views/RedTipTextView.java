/*
 * Draws a TextView's text and, when enabled, a filled red anti-aliased dot in its top-right
 * corner. The flag comes from the showRedTip XML attribute at construction or from
 * setRedTipVisible at runtime, which triggers a redraw. onDraw paints the dot after the text so
 * the dot sits on top.
 */
package com.mm.android.devicemodule.devicemanager.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.mm.android.ralbera.R;
import com.mm.android.mobilecommon.widget.CompatPoppinsFontTextView;

public class RedTipTextView extends CompatPoppinsFontTextView {
    private boolean redTipVisible;
    private Paint dotPaint;

    public RedTipTextView(Context context) {
        super(context);
        init(null);
    }

    public RedTipTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public RedTipTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    /**
     * Without attributes (code-only construction), redTipVisible keeps its false default, so the
     * dot starts hidden. The paint is built in every case, so onDraw can use it whatever the flag
     * is.
     */
    public void init(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.RedTipTextView);
            redTipVisible = a.getBoolean(R.styleable.RedTipTextView_showRedTip, false);
            a.recycle();
        }
        dotPaint = new Paint();
        dotPaint.setColor(Color.RED);
        dotPaint.setAntiAlias(true);
        dotPaint.setDither(true);
        dotPaint.setStyle(Paint.Style.FILL_AND_STROKE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (redTipVisible) {
            // Dot sits in the top-right corner, sized by the right padding
            int width = getWidth();
            // Right padding is halved with integer division before conversion to float. A padding
            // of 20 px gives a centre at (width - 10, 10) and a radius of 10; an odd padding of 15
            // gives 7.
            float x = width - getPaddingRight() / 2;
            float y = getPaddingRight() / 2;
            canvas.drawCircle(x, y, y, dotPaint);
        }
    }

    public void setRedTipVisible(boolean visible) {
        this.redTipVisible = visible;
        invalidate();
    }
}
