/*
 * Draws a filled band with the group name above the first row of each section when the
 * RecyclerView's adapter is a GroupedAdapter. getItemOffsets reserves headerHeight pixels above
 * each row that isHeaderView picks. onDraw runs before the rows are drawn and paints the band and
 * text into that gap. Text size and both colors are copied into the paints once in the
 * constructor, while header height and text margin are read from the builder on every layout and
 * draw pass.
 */
package com.mm.android.usermodule.verify;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;
import android.util.TypedValue;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SectionHeaderDecoration extends RecyclerView.ItemDecoration {
    private SectionHeaderDecoration.Builder builder;
    private TextPaint textPaint;
    private Paint backgroundPaint;

    public SectionHeaderDecoration(SectionHeaderDecoration.Builder builder) {
        this.builder = builder;

        textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(this.builder.textSize);
        textPaint.setColor(this.builder.textColor);

        backgroundPaint = new Paint();
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setColor(this.builder.backgroundColor);
    }

    /**
     * The band runs across between the parent's left and right padding. Vertically it spans from
     * headerHeight above the child's top (less its bottom margin) down to that top, so with top
     * 200, margin 0 and height 90 it covers 110 to 200. The text starts after both left paddings
     * plus textLeftMargin.
     */
    private void drawHeader(Canvas canvas, RecyclerView parent, View view, String section) {
        RecyclerView.LayoutParams layoutParams =
                (RecyclerView.LayoutParams) view.getLayoutParams();
        canvas.drawRect(
                parent.getPaddingLeft(),
                view.getTop() - layoutParams.bottomMargin - builder.headerHeight,
                parent.getWidth() - parent.getPaddingRight(),
                view.getTop() - layoutParams.bottomMargin,
                backgroundPaint);
        // Midpoint of the band, handed to centerTextVertically to get a baseline. headerHeight / 2
        // is integer division, so a height of 91 moves the point up 45.
        float top = view.getTop() - layoutParams.bottomMargin - builder.headerHeight / 2;
        canvas.drawText(section,
                parent.getPaddingLeft() + view.getPaddingLeft() + builder.textLeftMargin,
                TextMetricsUtil.centerTextVertically(top, textPaint),
                textPaint);
    }

    /**
     * True for position 0 and for any row whose group differs from the row before it, so groups A,
     * A, B mark positions 0 and 2. Every group must be non-null because equals is called on it.
     */
    private boolean isHeaderView(View view, RecyclerView parent) {
        if (parent.getAdapter() == null || (!(parent.getAdapter() instanceof GroupedAdapter))) {
            // We need to know the section in order to tell where the section header should be
            return false;
        }
        GroupedAdapter adapter = (GroupedAdapter) parent.getAdapter();

        if (adapter.getItems() == null || adapter.getItems().isEmpty()) {
            return false;
        }

        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            // A child being removed has no adapter position and gets no header
            return false;
        }

        if (position == 0) {
            // The first item always starts a section
            return true;
        }

        if (adapter.getItems().get(position) != null &&
                !adapter.getGroupName(position).equals(adapter.getGroupName(position - 1))) {
            // Draw a header on top of this item
            return true;
        } else {
            // The previous item keeps being the same section, we don't need to draw the header again
            return false;
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (isHeaderView(view, parent)) {
            // Draw header above current item only if current item is the first one
            // in this section
            outRect.set(0, this.builder.headerHeight, 0, 0);
        } else {
            // Rows that don't start a section keep the default zero offsets.
            super.getItemOffsets(outRect, view, parent, state);
        }
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(canvas, parent, state);
        if (parent.getAdapter() == null || (!(parent.getAdapter() instanceof GroupedAdapter))) {
            // We need to know the section in order to tell where the section header should be
            return;
        }
        GroupedAdapter adapter = (GroupedAdapter) parent.getAdapter();

        if (adapter.getItems() == null || adapter.getItems().isEmpty()) {
            return;
        }

        final int childCount = parent.getChildCount();
        // Only attached children are visited, so headers are drawn only for section starts that
        // are currently laid out. isHeaderView rejects NO_POSITION before the position is used.
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (isHeaderView(child, parent)) {
                drawHeader(canvas, parent, child, adapter.getGroupName(position));
            }
        }
    }

    /**
     * Collects header settings with defaults of 30 dp height, 15 dp text margin and 18 sp text
     * size, each converted to pixels with the given context's display metrics.
     */
    public static class Builder {

        int headerHeight;
        int backgroundColor;
        int textSize;
        int textColor;
        int textLeftMargin;
        Context context;

        public Builder(Context context) {
            this.context = context;
            this.headerHeight = (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    30, context.getResources().getDisplayMetrics());
            this.textLeftMargin = (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    15, context.getResources().getDisplayMetrics());
            this.textSize = (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_SP,
                    18, context.getResources().getDisplayMetrics());
            this.textColor = Color.parseColor("#FF000000");
            this.backgroundColor = Color.parseColor("#FFDFDFDF");
        }

        public SectionHeaderDecoration.Builder setBackgroundColor(int backgroundColor) {
            this.backgroundColor = backgroundColor;
            return this;
        }

        /**
         * Takes dp and converts them with the display density, so 40 at density 2.0 stores 80
         * pixels. setTextLeftMargin works the same way, and setTextSize uses sp scaling.
         */
        public SectionHeaderDecoration.Builder setHeaderHeight(int headerHeight) {
            this.headerHeight = (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    headerHeight, context.getResources().getDisplayMetrics());
            return this;
        }

        /**
         * Colors are stored as given. Text color and size only affect a decoration built after the
         * call, because the constructor copies them into the paint.
         */
        public SectionHeaderDecoration.Builder setTextColor(int textColor) {
            this.textColor = textColor;
            return this;
        }

        public SectionHeaderDecoration.Builder setTextLeftMargin(int textLeftMargin) {
            this.textLeftMargin = (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    textLeftMargin, context.getResources().getDisplayMetrics());
            return this;
        }

        public SectionHeaderDecoration.Builder setTextSize(int textSize) {
            this.textSize = (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_SP,
                    textSize, context.getResources().getDisplayMetrics());
            return this;
        }
    }
}
