package com.mm.android.mobilecommon.base;

import android.os.Bundle;
import android.view.View;

import com.mm.android.swipe.fragment.SwipeBackLayout;

/**
 * A fragment whose page can be swiped away to the right. Subclasses return
 * attachToSwipeBack(view) from onCreateView.
 */
public class BaseSwipeBackFragment extends BaseFragment {
    private SwipeBackLayout swipeBackLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        swipeBackLayout = new SwipeBackLayout(requireContext());
    }

    /**
     * Wraps the fragment's view in the swipe layout; the result is the view to return.
     */
    protected View attachToSwipeBack(View view) {
        swipeBackLayout.attachToFragment(this, view);
        return swipeBackLayout;
    }

    public SwipeBackLayout getSwipeBackLayout() {
        return swipeBackLayout;
    }

    public void setEdgeLevel(SwipeBackLayout.EdgeLevel edgeLevel) {
        swipeBackLayout.setEdgeLevel(edgeLevel);
    }

    public void showToastInfo(String message) {
        toast(message);
    }

    public void showToastInfo(int msgId) {
        toast(msgId);
    }
}
