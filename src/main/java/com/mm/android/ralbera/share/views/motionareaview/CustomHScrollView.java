/*
 * Horizontal scroll view that takes touches away from its children only after scrolling has been
 * enabled through setScrollEnable. Scrolling starts disabled, so until then children receive every
 * gesture.
 */
package com.mm.android.ralbera.share.views.motionareaview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;

/**
 * <p>
 * 水平滚动视图,仅在启用滚动时拦截触摸事件
 * </p>
 */
public class CustomHScrollView extends HorizontalScrollView {

	View.OnTouchListener touchListener;
	private boolean scrollEnabled = false;

	public CustomHScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setFadingEdgeLength(0);
	}

	public boolean onInterceptTouchEvent(MotionEvent event) {
		// super runs first even when scrolling is disabled, so the scroll view's own touch
		// tracking stays current; the flag then masks its result.
		return super.onInterceptTouchEvent(event)&&scrollEnabled;
	}

	public void setScrollEnable(boolean enable) {
		this.scrollEnabled = enable;
	}

	class HorizontalGestureListener extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			// True when horizontal movement dominates, e.g. distanceX 10 and distanceY 4; equal
			// distances give false.
			boolean dsy = Math.abs(distanceY) < Math.abs(distanceX);
			return dsy;
		}
	}
}
