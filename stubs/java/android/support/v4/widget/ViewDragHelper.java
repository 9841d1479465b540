/*
 * Forwards only create, continueSettling, processTouchEvent, getMinVelocity and smoothSlideViewTo.
 * The support library's ViewDragHelper also offers shouldInterceptTouchEvent, cancel, abort and
 * more, which this stub lacks.
 */
package android.support.v4.widget;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for the old support library's ViewDragHelper (not served): the served swipe-layout
 * library (com.daimajia.swipe 1.2.0, which the message lists' rows use) drags through it; the real
 * app's build rewrites it to AndroidX. It hands over to AndroidX's ViewDragHelper, with the
 * library's callback behind AndroidX's.
 */
public class ViewDragHelper {
    private final androidx.customview.widget.ViewDragHelper helper;

    private ViewDragHelper(androidx.customview.widget.ViewDragHelper helper) {
        this.helper = helper;
    }

    public static ViewDragHelper create(ViewGroup forParent, final Callback cb) {
        // Only seven callback methods reach the library's Callback. The support library's
        // onViewCaptured, onViewDragStateChanged and edge callbacks are not declared here, so
        // AndroidX's empty defaults run for them.
        return new ViewDragHelper(androidx.customview.widget.ViewDragHelper.create(forParent, new androidx.customview.widget.ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                return cb.tryCaptureView(child, pointerId);
            }

            @Override
            public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
                cb.onViewPositionChanged(changedView, left, top, dx, dy);
            }

            @Override
            public void onViewReleased(View releasedChild, float xvel, float yvel) {
                cb.onViewReleased(releasedChild, xvel, yvel);
            }

            @Override
            public int getViewHorizontalDragRange(View child) {
                return cb.getViewHorizontalDragRange(child);
            }

            @Override
            public int getViewVerticalDragRange(View child) {
                return cb.getViewVerticalDragRange(child);
            }

            @Override
            public int clampViewPositionHorizontal(View child, int left, int dx) {
                return cb.clampViewPositionHorizontal(child, left, dx);
            }

            @Override
            public int clampViewPositionVertical(View child, int top, int dy) {
                return cb.clampViewPositionVertical(child, top, dy);
            }
        }));
    }

    public boolean continueSettling(boolean deferCallbacks) {
        return helper.continueSettling(deferCallbacks);
    }

    public void processTouchEvent(MotionEvent ev) {
        helper.processTouchEvent(ev);
    }

    public float getMinVelocity() {
        return helper.getMinVelocity();
    }

    public boolean smoothSlideViewTo(View child, int finalLeft, int finalTop) {
        return helper.smoothSlideViewTo(child, finalLeft, finalTop);
    }

    /** The drag callback the library extends; the defaults are AndroidX's. */
    public abstract static class Callback {
        public abstract boolean tryCaptureView(View child, int pointerId);

        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
        }

        public void onViewReleased(View releasedChild, float xvel, float yvel) {
        }

        public int getViewHorizontalDragRange(View child) {
            return 0;
        }

        public int getViewVerticalDragRange(View child) {
            return 0;
        }

        public int clampViewPositionHorizontal(View child, int left, int dx) {
            return 0;
        }

        public int clampViewPositionVertical(View child, int top, int dy) {
            return 0;
        }
    }
}
