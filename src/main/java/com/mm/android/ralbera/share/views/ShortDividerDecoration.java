/*
 * Same divider scheme as a full list divider, but in vertical mode both the reserved gap and the
 * drawn bar are half the drawable's intrinsic height. Horizontal mode uses the full width. The
 * constructor reads the theme's listDivider drawable and validates the mode, then getItemOffsets
 * and onDraw both branch on that orientation field. Keeping the offset and the drawn height on the
 * same halved value makes the bar fill exactly the gap left under each item.
 */
package com.mm.android.ralbera.share.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class ShortDividerDecoration extends RecyclerView.ItemDecoration {
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    /**
     * Single-attribute lookup; index 0 in the TypedArray read below refers to this entry.
     */
    private static final int[] DIVIDER_ATTRS = new int[] {
            android.R.attr.listDivider
    };

    private Drawable divider;
    private int orientation;

    public ShortDividerDecoration(Context context, int orientation) {
        // 获取默认主题的属性
        TypedArray ta = context.obtainStyledAttributes(DIVIDER_ATTRS);
        divider = ta.getDrawable(0);
        // The TypedArray goes back to the pool once the drawable has been read, so it must not be
        // touched after this line.
        ta.recycle();
        // Routed through setOrientation so a bad value makes construction fail with
        // IllegalArgumentException.
        setOrientation(orientation);
    }

    @Override
    public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
        if (orientation == VERTICAL) {
            // 垂直列表，只设置底部偏移量（分隔线高度的一半）
            outRect.set(0, 0, 0, divider.getIntrinsicHeight() / 2);
        } else {
            // 水平列表，只设置右边的吧
            outRect.set(0, 0, divider.getIntrinsicWidth(), 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent) {
        if (orientation == VERTICAL) {
            // 垂直列表绘制水平分隔线
            drawHorizontal(c, parent);
        } else {
            drawVertical(c, parent);
        }
    }

    /**
     * Bars run the parent's full height inside its padding and start at the child's right edge
     * plus its right margin.
     */
    public void drawVertical(Canvas c, RecyclerView parent) {
        final int top = parent.getPaddingTop();
        final int bottom = parent.getHeight() - parent.getPaddingBottom();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // 以outRect的偏移区域作为分隔线的绘制区域
            final int left = child.getRight() + params.rightMargin;
            final int right = left + divider.getIntrinsicHeight();
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }

    /**
     * Bars span the parent's width inside its padding and start at the child's bottom edge plus
     * its bottom margin.
     */
    public void drawHorizontal(Canvas c, RecyclerView parent) {
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            RecyclerView recyclerView = new RecyclerView(parent.getContext());
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // 以outRect的偏移区域作为分隔线的绘制区域
            final int top = child.getBottom() + params.bottomMargin;
            // Integer halving matches getItemOffsets: a 3px drawable gives a 1px offset and a 1px
            // bar, and a 1px drawable gives 0 for both.
            final int bottom = top + divider.getIntrinsicHeight() / 2;
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }

    public void setOrientation(int orientation) {
        // Only HORIZONTAL (0) and VERTICAL (1) are accepted; on rejection the field keeps its old
        // value.
        if (orientation != HORIZONTAL && orientation != VERTICAL) {
            throw new IllegalArgumentException("invalid orientation");
        }

        this.orientation = orientation;
    }
}
