/*
 * Pull-to-refresh list whose forceLayout, onLayout, onMeasure and requestLayout overrides only
 * call the superclass. A static helper reports whether a view and its ancestors have no pending
 * layout request.
 */
package com.mm.android.devicemodule.devicemainpage.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;

import com.mm.android.mobilecommon.widget.PullToRefreshListViewCorrectCurMode;

import lang.nullness.annotation.NonNull;
import lang.nullness.annotation.NonNullAnnotation;

public class MyPull extends PullToRefreshListViewCorrectCurMode {
    public MyPull(@NonNull Context context) {
        super(context);
    }

    public MyPull(@NonNull Context context, @NonNullAnnotation AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void forceLayout() {
        super.forceLayout();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Returns true when neither the view (while in layout) nor any of its parents has a pending layout request.
     */
    public static boolean isLayoutStable(View view) {
        // While the view itself is being laid out, only its own flag decides, and its parents are
        // not checked.
        if (view.isInLayout()) {
            return !view.isLayoutRequested();
        }
        boolean hasRequestedLayout = false;
        ViewParent parent = view.getParent();
        // Walks up to the root and stops at the first parent that asked for layout; a view with no
        // parent counts as stable.
        while (parent != null) {
            if (parent.isLayoutRequested()) {
                hasRequestedLayout = true;
                break;
            }
            parent = parent.getParent();
        }
        return !hasRequestedLayout;
    }

    @Override
    public void requestLayout() {
        super.requestLayout();
    }
}
