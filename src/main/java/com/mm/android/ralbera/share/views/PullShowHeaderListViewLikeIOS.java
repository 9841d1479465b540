/*
 * An ExpandableListView that keeps an inflated header hidden above its first row by giving the
 * header a negative top padding equal to its measured height, then reveals it as the user drags
 * down. addHeaderLayout must run before any touch arrives, since onTouchEvent reads headerView and
 * headerHeight. The list intercepts every gesture: a down at the top re-hides a partly shown
 * header, a move shrinks the negative padding by the drag distance, and an up snaps the header
 * fully open if any of it shows. The base class still scrolls the list on each event.
 */
package com.mm.android.ralbera.share.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;

public class PullShowHeaderListViewLikeIOS extends ExpandableListView {
    private static final int HEADER_MODE_ACTIVE = 0x1;
    private static final int HEADER_MODE_IDLE = 0x0;
    private View headerView;
    private int headerHeight;
    /**
     * Raw screen Y of the latest ACTION_DOWN; raw coordinates keep the drag distance steady while
     * the padding change moves the list's own content.
     */
    private int touchStartY = -1;
    private int activePointerId = -1;

    public PullShowHeaderListViewLikeIOS(Context context) {
        this(context, null);
    }

    public PullShowHeaderListViewLikeIOS(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PullShowHeaderListViewLikeIOS(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void addHeaderLayout(Context context, int layoutId) {
        headerView = View.inflate(context, layoutId, null);
        // The header is centred horizontally inside a wrapping RelativeLayout, and the padding is
        // then applied to the inner view.
        RelativeLayout relativeLayout = new RelativeLayout(getContext());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams
                .WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        relativeLayout.addView(headerView, params);
        addHeaderView(relativeLayout, null, true);
        // Zero specs are UNSPECIFIED, so the measured height is the header's natural height, which
        // becomes the hidden offset.
        headerView.measure(0, 0);
        headerHeight = headerView.getMeasuredHeight();
        headerView.setPadding(0, -headerHeight, 0, 0);
        headerView.setVisibility(View.VISIBLE);
        setChildDivider(this.getDivider());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Claiming every gesture means row children never get touches after a down; all handling
        // goes through onTouchEvent below.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchStartY = (int) ev.getRawY();
                // Top padding 0 means fully open, so an open header stays open; only a partly
                // shown header is pushed back out of sight.
                if (getFirstVisiblePosition() == 0 && this.headerView.getPaddingTop() !=0) {
                    headerView.setVisibility(View.VISIBLE);
                    headerView.setPadding(0, -headerHeight, 0, 0);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (headerView.getVisibility() == View.VISIBLE) {
                    int headerDeltaY = (int) ev.getRawY() - touchStartY;
                    // Drags of 10 px or less are ignored as jitter.
                    if (headerDeltaY > 10) {
                        if (headerView.getPaddingTop() != 0) {
                            // With headerHeight 100, a 40 px drag gives padding -60 (60 px still
                            // hidden); a 130 px drag clamps to 0, fully shown.
                            int paddingTop = headerDeltaY - headerHeight > 0 ? 0 : headerDeltaY - headerHeight;
                            headerView.setPadding(0, paddingTop, 0, 0);
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                // Any visible part opens the whole header, e.g. padding -60 > -100 becomes 0; a
                // header that never moved stays hidden.
                if (headerView.getPaddingTop() > -headerHeight) {
                    headerView.setPadding(0, 0, 0, 0);
                    headerView.setVisibility(View.VISIBLE);
                }
                break;
        }
        return super.onTouchEvent(ev);
    }
}
