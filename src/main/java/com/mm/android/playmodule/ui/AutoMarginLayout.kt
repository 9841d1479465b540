/*
 * Resizes the views in the layout's second child group each time the layout draws. adjust() counts
 * the visible views in the child groups at indexes 1 and 2 and joins the two counts into a mode
 * string. It rewrites the widths only when that mode differs from the last one it applied.
 */
package com.mm.android.playmodule.ui

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.ViewGroup

import androidx.constraintlayout.widget.ConstraintLayout

import com.mm.android.mobilecommon.utils.LogUtils
import com.mm.android.ralbera.R

class AutoMarginLayout(context: Context, attributeSet: AttributeSet) : ConstraintLayout(context, attributeSet) {

    companion object{
        const val MODE_NONE = "-1"
    }

    /**
     * Holds the mode last applied, so widths stay untouched until a visible count changes.
     * MODE_NONE can never match a string of digits, so the first pass always applies.
     */
    private var lastMode:String = MODE_NONE

    /**
     * Needs at least three children, with those at indexes 1 and 2 being ViewGroups; otherwise the
     * non-null cast throws.
     */
    private fun adjust() {
        val group1 = getChildAt(1) as ViewGroup
        val group2 = getChildAt(2) as ViewGroup
        var lastMode2 = 0
        for (i in 0 until group2.childCount) {
            val child = group2.getChildAt(i)
            if (child.id != R.id.NC && child.visibility == VISIBLE) {
                lastMode2++
            }
        }

        var visMode = 0
        for (i in 0 until group1.childCount) {
            if(group1.getChildAt(i).visibility == VISIBLE){
                visMode++
            }
        }
        if (visMode == 0){
            return
        }

        // For example, three visible views in the first group and four counted in the second give
        // "34".
        val mode = "${visMode}${lastMode2}"

        LogUtils.verbose("AutoMarginLayout","current mode:$mode preMode:$lastMode")

        if (mode == lastMode) {
            return
        }
        // Stored before the widths change, so the redraw caused by the new layout params sees the
        // same mode and returns early.
        lastMode = mode



        // Taken only with three visible views in the first group and four counted in the second;
        // every other mix goes to the even split.
        if(visMode == 3 && (visMode != 3 || lastMode2 == 4) ){
            // Match the width of the first view of the second group
            if (lastMode2 != 0) {
                val firstVIew = group2.getChildAt(0)
                for (i in 0 until visMode) {
                    val child = group1.getChildAt(i)
                    val layoutParams =
                        child.layoutParams as MarginLayoutParams
                    // Uses the current width of child 0 of the second group, whether or not it is
                    // visible or has id NC.
                    layoutParams.width = firstVIew.width
                    child.layoutParams = layoutParams
                }
            }
        }else{
            // Share the layout width evenly among the visible views
            val width = width/visMode
            // The share comes from integer division of this layout's width, e.g. 1000 px over 3
            // visible views gives 333 each; hidden views keep their old width.
            for (i in 0 until group1.childCount){
                val child = group1.getChildAt(i)
                if (child.visibility == VISIBLE) {
                    val layoutParams =
                        child.layoutParams as MarginLayoutParams
                    layoutParams.width = width
                    child.layoutParams = layoutParams
                }
            }
        }
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        // Runs after each draw, so width changes show on the next layout pass.
        adjust()
    }
}
