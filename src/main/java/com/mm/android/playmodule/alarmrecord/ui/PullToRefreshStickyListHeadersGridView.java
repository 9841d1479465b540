/*
 * Wraps a StickyGridHeadersGridView in a pull-to-refresh container, so a grid with sticky section
 * headers can be pulled to refresh. The pull-to-refresh base calls createRefreshableView to build
 * the inner grid and getPullToRefreshScrollDirection to set which way the pull gesture runs.
 */
package com.mm.android.playmodule.alarmrecord.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersGridView;

public class PullToRefreshStickyListHeadersGridView extends PullToRefreshAdapterViewBase<GridView> {

    public PullToRefreshStickyListHeadersGridView(Context context) {
        super(context);
    }

    public PullToRefreshStickyListHeadersGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullToRefreshStickyListHeadersGridView(Context context, Mode mode) {
        super(context, mode);
    }

    public PullToRefreshStickyListHeadersGridView(Context context, Mode mode, AnimationStyle style) {
        super(context, mode, style);
    }

    @Override
    public Orientation getPullToRefreshScrollDirection() {
        return Orientation.VERTICAL;
    }

    @Override
    protected GridView createRefreshableView(Context context, AttributeSet attrs) {
        return new StickyGridHeadersGridView(context, attrs);
    }

}
