/*
 * A pull-to-refresh list view that differs from the library's PullToRefreshListView only in how
 * saved state is restored. The four constructors forward their arguments unchanged to the
 * superclass. After a restore the view allows pulling only from the start, whatever mode was
 * saved.
 */
package com.mm.android.messagemodule.ui.widget;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class RefreshListView extends PullToRefreshListView {
    public RefreshListView(Context context) {
        super(context);
    }

    public RefreshListView(Context context, PullToRefreshBase.Mode mode) {
        super(context, mode);
    }

    public RefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RefreshListView(Context context, PullToRefreshBase.Mode mode, PullToRefreshBase.AnimationStyle animStyle) {
        super(context, mode, animStyle);
    }

    /**
     * onPtrRestoreInstanceState is overridden without calling super. Each time it runs, it sets the mode to
     * PULL_FROM_START and ignores savedInstanceState.
     */
    @Override
    protected void onPtrRestoreInstanceState(Bundle savedInstanceState) {
        this.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
    }
}
