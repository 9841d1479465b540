/*
 * A FrameLayout whose first child (the background) sits just past the right edge of its second
 * child (the surface), and dragging either one moves both by the same amount, so pulling the
 * surface left uncovers the background. A ViewDragHelper limits the drag and, on release, settles
 * both children at fully open or fully closed, with computeScroll driving that animation. On each
 * down event the layout records whether it was open. That record and the doNothing flag set while
 * clamping decide whether the parent may take the gesture.
 */
package com.mm.android.mobilecommon.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.customview.widget.ViewDragHelper
import com.mm.android.mobilecommon.utils.LogUtils
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

/**
 * 左滑动显示背景布局的控件
 */
class SwipeRightLayout @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attributeSet, defStyleAttr) {
    /**
     * Set on every clamp call: true when the clamped left equals the child's current left, meaning
     * that drag step moved nothing.
     */
    var doNothing = false
    /**
     * Snapshot of isOpened taken on each ACTION_DOWN; while it is true the parent is kept from
     * intercepting for the whole gesture.
     */
    var initStatusIsOpened = false
    //将显示背景布局
    val backgroundView: View get() = getChildAt(0)

    //将移动的布局
    val surfaceView: View get() = getChildAt(1)

    /**
     * Closed when the surface's right edge meets this layout's right edge, e.g. width 1000 means
     * surface right is 1000.
     */
    val isClosed get() = surfaceView.right == width

    /**
     * Open when the surface has shifted left by exactly the background width, e.g. width 1000 and
     * background 200 means surface right is 800.
     */
    val isOpened get() = surfaceView.right == width - backgroundView.width

    lateinit var viewDragHelper: ViewDragHelper

    val viewDragHelperCallback = object : ViewDragHelper.Callback() {
        override fun clampViewPositionHorizontal(child: View, left: Int, dx: Int): Int {
            // The surface's left stays within [-backgroundWidth, 0] and the background's left
            // stays within [width - backgroundWidth, width], so neither child passes fully open or
            // fully closed.
            val dragLeft = when (child) {
                surfaceView -> min(max(-backgroundView.width, left), 0)
                backgroundView -> min(max(width - backgroundView.width, left), width)
                else -> 0
            }
            val originalLeft = when (child) {
                surfaceView -> surfaceView.left
                backgroundView -> backgroundView.left
                else -> 0
            }
            doNothing = dragLeft == originalLeft
            return dragLeft
        }

        override fun getOrderedChildIndex(index: Int): Int {
            return super.getOrderedChildIndex(index)
        }

        override fun tryCaptureView(child: View, pointerId: Int) =
            child == backgroundView || child == surfaceView

        override fun getViewHorizontalDragRange(child: View) = surfaceView.width

        //滑动时移动另一个布局
        override fun onViewPositionChanged(
            changedView: View, left: Int, top: Int, dx: Int, dy: Int
        ) {
            (if (changedView == surfaceView) backgroundView
            else surfaceView).offsetLeftAndRight(dx)
        }

        // The layout opens once the surface has moved more than half the background width. With a
        // background of 200 and the surface at left -120, 120 > 100, so the surface settles at
        // -200; at -80 it settles at 0. A released background goes to the matching spot right of
        // the surface.
        override fun onViewReleased(releasedChild: View, xvel: Float, yvel: Float) {
            val isOpen = abs(surfaceView.left) > backgroundView.width * 0.5f
            val backWidth = backgroundView.width
            val finalLeft = when (releasedChild) {
                surfaceView -> if (isOpen) -backWidth
                else 0
                else -> surfaceView.width - if (isOpen) backWidth
                else 0
            }
            // settleCapturedViewAt only starts the animation; invalidate leads to computeScroll,
            // which keeps stepping it until continueSettling returns false.
            if (viewDragHelper.settleCapturedViewAt(finalLeft, 0)) {
                invalidate()
            }
        }
    }

    init {
        post {
            // Runs after the first layout pass, when widths are known, to put the background's
            // left edge at the surface's right edge.
            backgroundView.offsetLeftAndRight(surfaceView.right - backgroundView.left)
        }
        viewDragHelper = ViewDragHelper.create(this, viewDragHelperCallback)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // Layout puts the background back at left 0, so it is moved to the surface's right edge.
        backgroundView.offsetLeftAndRight(surfaceView.right - backgroundView.left)
    }

    override fun computeScroll() {
        if (viewDragHelper.continueSettling(true)) {
            invalidate()
        }
    }

    /**
     * Searches depth first. If vg is clickable and under the touch, it returns vg itself.
     * Otherwise it scans children from last to first, recursing into groups, and returns the first
     * non-group child under the touch. It returns null when nothing matches or vg is null.
     */
    private fun findTouchedChild(vg: ViewGroup?, ev: MotionEvent): View? {
        return vg?.run {
            if (vg.isClickable && isTouchWithinView(vg, ev)) {
                vg
            } else {
                for (i in vg.childCount - 1 downTo 0) {
                    if (vg.getChildAt(i) is ViewGroup) {
                        findTouchedChild(vg.getChildAt(i) as ViewGroup, ev)?.let {
                            return it
                        }
                    } else if (isTouchWithinView(vg.getChildAt(i), ev)) {
                        return vg.getChildAt(i)
                    }
                }
                null
            }
        }
    }

    private fun isTouchWithinView(child: View?, ev: MotionEvent): Boolean {
        if (child == null) {
            return false
        }
        val intArray = IntArray(2)
        child.getLocationOnScreen(intArray)
        val x = intArray[0]
        val y = intArray[1]
        // Compares screen coordinates from rawX/rawY strictly, so a touch exactly on an edge
        // counts as outside.
        return ev.rawX > x && ev.rawX < (x + child.width) && ev.rawY > y && ev.rawY < (y + child.height)
    }

    /**
     * A ViewGroup counts only if findTouchedChild finds a match inside it; a plain view only has
     * to contain the touch.
     */
    fun childNeedHandleTouchEvent(child: View, ev: MotionEvent): Boolean {
        return if (child is ViewGroup) {
            findTouchedChild(child, ev) != null
        } else {
            isTouchWithinView(child, ev)
        }
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        LogUtils.debug("238643", "SwipeRightLayout dispatchTouchEvent:$ev")
        return super.dispatchTouchEvent(ev)
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        LogUtils.debug("238643", "SwipeRightLayout onInterceptTouchEvent:$ev")
        if (ev.actionMasked == MotionEvent.ACTION_DOWN) {
            initStatusIsOpened = isOpened
            // A gesture that starts on an open layout blocks the parent from intercepting, so the
            // closing swipe stays here.
            parent.requestDisallowInterceptTouchEvent(initStatusIsOpened)
        }
        val extInterceptResult: Boolean = {
            isClosed || isOpened
        }.invoke()
        // Also intercepts while the surface rests between closed and open, so the drag helper, not
        // the children, handles touches during a partial slide.
        return viewDragHelper.shouldInterceptTouchEvent(ev) || !extInterceptResult
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        LogUtils.debug("238643", "SwipeRightLayout onTouchEvent:$event")
        viewDragHelper.processTouchEvent(event)
        // The parent is blocked if the gesture began open or the last clamp moved a child; a drag
        // step that moves nothing lets the parent intercept again.
        parent.requestDisallowInterceptTouchEvent(initStatusIsOpened || !doNothing)
        return true
    }

}
