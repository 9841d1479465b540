/*
 * Frame layout whose height is forced from its width: the measured width times the ratio attribute
 * (default 1), plus 10dp, passed down as an exact height.
 */
package com.mm.android.mobilecommon.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mm.android.ralbera.R;
import com.mm.android.mobilecommon.utils.ViewUtils2;

public class FixedRatioFrameLayout extends FrameLayout {
    private float ratio;
    public FixedRatioFrameLayout(@NonNull Context context) {
        this(context, null);
    }
    public FixedRatioFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }
    public FixedRatioFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.FixedRatioFrameLayout);
        ratio = ta.getFloat(R.styleable.FixedRatioFrameLayout_ratio, 1f);
        ta.recycle();
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The incoming height spec is ignored. For example, a width of 1000 pixels, ratio 0.5 and
        // a 10dp conversion of 30 pixels give an exact height of 530; the sum is truncated to int.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (MeasureSpec.getSize(widthMeasureSpec)*ratio + ViewUtils2.dp2px(getContext(), 10f)), MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
