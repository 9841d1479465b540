/*
 * Stand-in for the swipe-back library's fragment layout (com.mm.android.swipe.fragment), which is
 * not served: the fragment's view can be dragged to the right from the left edge; released past a
 * third of the width (or flung) it slides out and the fragment is popped, or the activity finished
 * when nothing is on the back stack.
 */
package com.mm.android.swipe.fragment;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.customview.widget.ViewDragHelper;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

public class SwipeBackLayout extends FrameLayout {

    /**
     * How wide the edge is that starts a swipe: MAX is the whole width.
     */
    public enum EdgeLevel {
        MAX, MIN, MED
    }

    private final ViewDragHelper dragHelper;
    private Fragment fragment;
    private View contentView;
    private boolean enableGesture = true;
    /**
     * A drag is taken only when the finger went down within this distance of the left edge.
     */
    private int edgeSize;
    private float downX;

    public SwipeBackLayout(Context context) {
        super(context);
        dragHelper = ViewDragHelper.create(this, new DragCallback());
        edgeSize = (int) (20 * getResources().getDisplayMetrics().density);
    }

    public void setEdgeLevel(EdgeLevel level) {
        int width = getResources().getDisplayMetrics().widthPixels;
        if (level == EdgeLevel.MAX) {
            edgeSize = width;
        } else if (level == EdgeLevel.MED) {
            edgeSize = width / 2;
        } else {
            edgeSize = (int) (20 * getResources().getDisplayMetrics().density);
        }
    }

    public void setEnableGesture(boolean enable) {
        this.enableGesture = enable;
    }

    public void attachToFragment(Fragment fragment, View view) {
        this.fragment = fragment;
        this.contentView = view;
        removeAllViews();
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!enableGesture || contentView == null) {
            return super.onInterceptTouchEvent(ev);
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
        }
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!enableGesture || contentView == null) {
            return super.onTouchEvent(event);
        }
        dragHelper.processTouchEvent(event);
        return true;
    }

    @Override
    public void computeScroll() {
        if (dragHelper.continueSettling(true)) {
            postInvalidateOnAnimation();
        }
    }

    private void onSwipedOut() {
        if (fragment == null || !fragment.isAdded()) {
            return;
        }
        FragmentManager manager = fragment.getParentFragmentManager();
        if (manager.getBackStackEntryCount() > 0) {
            manager.popBackStack();
        } else {
            FragmentActivity activity = fragment.getActivity();
            if (activity != null) {
                activity.finish();
            }
        }
    }

    private class DragCallback extends ViewDragHelper.Callback {
        @Override
        public boolean tryCaptureView(@NonNull View child, int pointerId) {
            return child == contentView && downX <= edgeSize;
        }

        @Override
        public int clampViewPositionHorizontal(@NonNull View child, int left, int dx) {
            return Math.max(0, Math.min(left, getWidth()));
        }

        @Override
        public int getViewHorizontalDragRange(@NonNull View child) {
            return getWidth();
        }

        @Override
        public void onViewReleased(@NonNull View releasedChild, float xvel, float yvel) {
            boolean out = releasedChild.getLeft() > getWidth() / 3 || xvel > dragHelper.getMinVelocity() * 8;
            dragHelper.settleCapturedViewAt(out ? getWidth() : 0, 0);
            invalidate();
        }

        @Override
        public void onViewPositionChanged(@NonNull View changedView, int left, int top, int dx, int dy) {
            if (left >= getWidth() && getWidth() > 0) {
                onSwipedOut();
            }
        }
    }
}
