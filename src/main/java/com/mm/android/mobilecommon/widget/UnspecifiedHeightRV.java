package com.mm.android.mobilecommon.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A list as tall as all its rows, for use inside a scroll view: its height is measured without
 * limit (the scroll view scrolls, not the list).
 */
public class UnspecifiedHeightRV extends RecyclerView {
    public UnspecifiedHeightRV(Context context) {
        super(context);
    }

    public UnspecifiedHeightRV(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public UnspecifiedHeightRV(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST));
    }
}
