/*
 * A RecyclerView that measures itself as usual and then clamps its measured width and height to
 * the optional maxWidth and maxHeight attributes.
 */
package com.mm.android.devicemodule.devicemanager.p_doorbell.chime;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.mm.android.ralbera.R;

/**
 * 限制最大宽度/高度的RecyclerView
 */
public class MaxLimitRecyclerView extends RecyclerView {

    /**
     * -1 means no limit; both values are read once during construction.
     */
    private int maxHeight = -1;
    private int maxWidth = -1;

    public MaxLimitRecyclerView(Context context) {
        this(context, null);
    }

    public MaxLimitRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaxLimitRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(attrs);
    }

    /**
     * 读取自定义属性
     */
    private void readAttributes(AttributeSet attrs) {
        // Without XML attributes both limits stay at -1, and onMeasure keeps the normal size.
        if (getContext() == null || attrs == null) {
            return;
        }
        TypedArray a = null;
        try {
            a = getContext().obtainStyledAttributes(attrs, R.styleable.MaxLimitRecyclerView);
            if (a.hasValue(R.styleable.MaxLimitRecyclerView_maxHeight)) {
                // getDimensionPixelOffset truncates the converted pixel value.
                maxHeight = a.getDimensionPixelOffset(R.styleable.MaxLimitRecyclerView_maxHeight, -1);
            }
            if (a.hasValue(R.styleable.MaxLimitRecyclerView_maxWidth)) {
                maxWidth = a.getDimensionPixelOffset(R.styleable.MaxLimitRecyclerView_maxWidth, -1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (a != null) {
                // Recycled in finally, so the TypedArray is released even when reading throws.
                a.recycle();
            }
        }
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, heightSpec);
        if (maxHeight >= 0 || maxWidth >= 0) {
            int width = getMeasuredWidth();
            int height = getMeasuredHeight();
            // Example: a measured height of 800px with maxHeight 600px gives 600, while a
            // maxHeight of -1 keeps 800. Children were measured against the original specs in
            // super.onMeasure; only this view's own size is clamped.
            height = maxHeight >= 0 && getMeasuredHeight() > maxHeight ? maxHeight : height;
            width = maxWidth >= 0 && getMeasuredWidth() > maxWidth ? maxWidth : width;
            setMeasuredDimension(width, height);
        }
    }
}
