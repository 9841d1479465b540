/*
 * Gives subclassed ViewGroups helpers to measure children from their layout params, place them by
 * offset from the top-left or right edge, and turn dp into pixels. A subclass sets its own
 * measured size first, since MATCH_PARENT children take it, then calls autoMeasure on each child,
 * then layout, which reads the child's measured size.
 */
package com.mm.android.mobilecommon.widget

import android.content.Context
import android.view.View
import android.view.ViewGroup

abstract class CoustomLayout(context: Context) : ViewGroup(context) {

    protected fun Int.toAtMostMeasureSpec(): Int {
        return View.MeasureSpec.makeMeasureSpec(this, View.MeasureSpec.AT_MOST)
    }

    protected fun Int.toExactlyMeasureSpec(): Int {
        return View.MeasureSpec.makeMeasureSpec(this, View.MeasureSpec.EXACTLY)
    }

    /**
     * MATCH_PARENT maps to EXACTLY this layout's measured height, a pixel height to EXACTLY that
     * size, and a height of 0 throws, so such children must be measured by the subclass.
     */
    private fun View.defauleHeighMeasureSpec(parentView: CoustomLayout): Int {
        val heightMeasureSpec: Int
        heightMeasureSpec = when (layoutParams.height) {

            ViewGroup.LayoutParams.MATCH_PARENT -> parentView.measuredHeight.toExactlyMeasureSpec()
            ViewGroup.LayoutParams.WRAP_CONTENT -> ViewGroup.LayoutParams.WRAP_CONTENT.toAtMostMeasureSpec()
            0 -> throw IllegalAccessError("非通用高度自己处理 $this")
            else -> layoutParams.height.toExactlyMeasureSpec()
        }
        return heightMeasureSpec
    }


    /**
     * Uses the same mapping as the height helper, applied to layoutParams.width.
     */
    protected fun View.defauleWidthMeasureSpec(parentView: ViewGroup): Int {
        val widthMeasureSpec: Int
        widthMeasureSpec = when (layoutParams.width) {

            ViewGroup.LayoutParams.MATCH_PARENT -> parentView.measuredWidth.toExactlyMeasureSpec()
            ViewGroup.LayoutParams.WRAP_CONTENT -> ViewGroup.LayoutParams.WRAP_CONTENT.toAtMostMeasureSpec()
            0 -> throw IllegalAccessError("非通用宽度自己处理 $this")
            else -> layoutParams.width.toExactlyMeasureSpec()
        }
        return widthMeasureSpec
    }

    protected fun View.autoMeasure() {
        measure(defauleWidthMeasureSpec(this@CoustomLayout), defauleHeighMeasureSpec(this@CoustomLayout))
    }

    // With fromRight, x is measured from the right edge of this layout.
    protected fun View.layout(x: Int, y: Int, fromRight: Boolean = false) {
        // Right and bottom come from the measured size, so the child must already be measured.
        if (!fromRight) {
            layout(x, y, getMeasuredWidth() + x, getMeasuredHeight() + y)
        } else {
            // Left is this layout's width minus x minus the child's width; a 1080 layout, x 16 and
            // a 200 child give left 864, right 1064.
            layout(
                    this@CoustomLayout.measuredWidth - x - measuredWidth,
                    y,
                    false
            )
        }
    }

    protected val Int.dp: Int
        get() {
            val scale: Float = getResources().getDisplayMetrics().density
            // Adding 0.5 before truncating rounds positive values to nearest: 10 at density 2.75
            // gives 28.
            return (this * scale + 0.5f).toInt()
        }

    protected val Float.dp: Int
        get() {
            val scale: Float = getResources().getDisplayMetrics().density
            return (this * scale + 0.5f).toInt()
        }

    protected class LayoutParams(width: Int, height: Int) : MarginLayoutParams(width, height)
}
