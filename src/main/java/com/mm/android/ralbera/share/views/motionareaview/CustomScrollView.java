/*
 * Vertical scroll view that intercepts touches from its children only after setScrollEnable(true).
 * Scrolling starts disabled, so until then children get all gestures.
 */
package com.mm.android.ralbera.share.views.motionareaview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

/**
 * <p>
 * 垂直滚动视图,仅在启用滚动时拦截触摸事件
 * </p>
 */
public class CustomScrollView extends ScrollView {

	View.OnTouchListener touchListener;
	private boolean scrollEnabled = false;

	public CustomScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setFadingEdgeLength(0);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// Calling super unconditionally keeps the scroll view's drag tracking updated even while
		// interception is disabled.
		boolean superIntercept = super.onInterceptTouchEvent(event);

		return superIntercept&&scrollEnabled;
	}

	public void setScrollEnable(boolean enable) {
		this.scrollEnabled = enable;
	}

	class VerticalGestureListener extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			// True when vertical movement dominates, e.g. distanceY 12 and distanceX 5; equal
			// distances give false.
			return Math.abs(distanceY) > Math.abs(distanceX);
		}
	}
}
