package com.mm.android.mobilecommon.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersGridView;

/**
 * Pull-to-refresh wrapper around a grid whose section headers stay pinned while scrolling.
 */
public class PullToRefreshStickyGridView extends PullToRefreshAdapterViewBase<StickyGridHeadersGridView> {

    public PullToRefreshStickyGridView(Context context) {
        super(context);
    }

    public PullToRefreshStickyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final Orientation getPullToRefreshScrollDirection() {
        return Orientation.VERTICAL;
    }

    /**
     * The grid is built from the wrapper's attributes, so it gets its own id: the wrapper keeps
     * the id from the layout.
     */
    @Override
    protected StickyGridHeadersGridView createRefreshableView(Context context, AttributeSet attrs) {
        StickyGridHeadersGridView grid = new StickyGridHeadersGridView(context, attrs);
        grid.setId(android.R.id.list);
        return grid;
    }
}
