/*
 * A SwipeRefreshLayout that also offers pull-up loading for a single ListView bound through
 * bindListView. dispatchTouchEvent tracks how far the finger has moved up, and both drag moves and
 * list scroll-state changes ask canLoadMore, which needs loading enabled, an upward drag past the
 * touch slop, the last adapter row on screen, and no load or refresh running. triggerLoadMore
 * marks loading, which shows the footer and turns off pull-to-refresh, then calls the listener;
 * the caller must call setLoading(false) to hide the footer and allow refresh again. bindListView
 * must run before layout or touch, because canChildScrollUp reads listView directly.
 */
package com.mm.android.ralbera.share.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.mm.android.lorex.R;

public class SwipeRefreshView extends SwipeRefreshLayout {
    private View footerView;
    /**
     * Y of the latest ACTION_DOWN; touchUpY holds the latest Y of the same gesture, and their
     * difference is the upward drag.
     */
    private float touchDownY;
    private float touchUpY;
    private boolean loading;
    private boolean loadEnabled = true;
    private boolean refreshEnabled = true;
    private OnScrollStateListener scrollStateListener;
    private ListView listView;
    private OnLoadMoreListener loadMoreListener;
    private final int touchSlop;

    public SwipeRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setColorSchemeResources(R.color.common_theme_color);
        final ViewConfiguration viewConfiguration = ViewConfiguration.get(context);
        touchSlop = viewConfiguration.getScaledTouchSlop();
    }

    /**
     * 判断是否允许上拉加载
     *
     * @return true 允许上拉加载刷新
     */
    private boolean canLoadMore() {
        // True when the finger moved up by at least the slop, e.g. down at 500, now at 480, slop
        // 16: 20 >= 16.
        boolean isBottom = touchDownY - touchUpY >= touchSlop;
        // With a footer added, getAdapter returns the wrapping adapter whose count includes the
        // footer, so the footer row itself must be visible.
        boolean isMax = listView != null && listView.getAdapter() != null &&
                listView.getLastVisiblePosition() == listView.getAdapter().getCount() - 1;
        boolean targetCondition = !loading && !isRefreshing();
        return loadEnabled && isBottom && isMax && targetCondition;
    }

    /**
     * 加载更多
     */
    private void triggerLoadMore() {
        if (loadMoreListener != null) {
            // Loading is set before the callback, so further move or scroll events fail
            // canLoadMore and cannot start a second load.
            setLoading(true);
            loadMoreListener.onLoadMore();
        }
    }

    /**
     * 加载监听
     */
    private void attachScrollListener() {
        // This replaces any scroll listener already set on the list; scrollStateListener is how
        // callers still receive state changes.
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int
                    totalItemCount) {
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollStateListener != null) {
                    scrollStateListener.onScrollStateChanged(view, scrollState);
                }
                // Checked again on scroll-state changes so a fling that settles at the bottom can
                // start a load after the finger lifts, using the last recorded drag.
                if (canLoadMore()) {
                    triggerLoadMore();
                }
            }
        });
    }

    public void bindListView(ListView listView, boolean isAddFootView) {
        // A null list leaves any earlier binding in place.
        if (listView == null) {
            return;
        }
        this.listView = listView;
        if (isAddFootView) {
            footerView = View.inflate(getContext(), R.layout.message_list_footer_layout, null);
            RelativeLayout relativeLayout = new RelativeLayout(getContext());
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup
                    .LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            relativeLayout.addView(footerView, params);
            this.listView.addFooterView(relativeLayout);
        }
        // Loading is enabled only when a footer exists; without one setLoading changes nothing, so
        // loading never starts.
        setLoadEnable(isAddFootView);
        setLoading(false);
        attachScrollListener();
    }

    @Override
    public boolean canChildScrollUp() {
        // Reports that the list can scroll up when its first row is not position 0 or the first
        // child sits above the top padding; an empty list returns false, so pull-down refresh may
        // start.
        return listView.getChildCount() > 0
                && (listView.getFirstVisiblePosition() != 0 || listView.getChildAt(0).getTop() < listView.getPaddingTop());
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownY = ev.getY();
                // A new gesture starts with zero drag distance.
                touchUpY = touchDownY;
                break;
            case MotionEvent.ACTION_UP:
                touchUpY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                touchUpY = ev.getY();
                // Checked on every move, so a load can start in the middle of a drag.
                if (canLoadMore()) {
                    triggerLoadMore();
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While refresh is disabled, as during a load, the event is consumed without the base
        // class, so no pull-down refresh begins.
        if (refreshEnabled) {
            return super.onTouchEvent(event);
        }
        return true;
    }

    /**
     * 设置是否允许加载
     *
     * @param loadEnabled true 允许加载
     */
    public void setLoadEnable(boolean loadEnabled) {
        this.loadEnabled = loadEnabled;
    }

    /**
     * 设置加载状态
     *
     * @param loading true 正在加载
     */
    public void setLoading(boolean loading) {
        if (this.listView != null && footerView != null) {
            this.loading = loading;
            if (loading) {
                // Pull-to-refresh stays off while the load runs, so refresh and load cannot
                // overlap.
                setRefreshEnable(false);
                footerView.setVisibility(View.VISIBLE);
                listView.setSelection(listView.getBottom());
            } else {
                setRefreshEnable(true);
                footerView.setVisibility(View.GONE);
                // Zeroing both values makes the drag check fail until a fresh gesture begins.
                touchDownY = 0;
                touchUpY = 0;
            }
        }
    }

    public void setOnLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    public void setOnScrollStateListener(OnScrollStateListener listener) {
        this.scrollStateListener = listener;
    }

    public void setRefreshEnable(boolean refreshEnabled) {
        this.refreshEnabled = refreshEnabled;
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    public interface OnScrollStateListener {
        void onScrollStateChanged(AbsListView listView, int scrollState);
    }
}
