/*
 * Combines pull-to-refresh with sticky section headers. The library's PullToRefreshListView
 * handles the pull gesture and refresh state, and the list it wraps is a
 * StickyListHeadersListView. Each constructor only passes its arguments to the matching superclass
 * constructor, and the wrapped list comes from the createRefreshableView override.
 */
package com.mm.android.messagemodule.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class PullToRefreshStickyListHeadersListView extends PullToRefreshListView {
    public PullToRefreshStickyListHeadersListView(Context context) {
        super(context);
    }

    public PullToRefreshStickyListHeadersListView(Context context, PullToRefreshBase.Mode mode) {
        super(context, mode);
    }

    public PullToRefreshStickyListHeadersListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullToRefreshStickyListHeadersListView(Context context, PullToRefreshBase.Mode mode, PullToRefreshBase.AnimationStyle animStyle) {
        super(context, mode, animStyle);
    }

    /**
     * createRefreshableView is overridden to return a StickyListHeadersListView, built from the same context and
     * attributes, where a ListView is returned.
     */
    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        return new StickyListHeadersListView(context, attrs);
    }
}
