/*
 * Sets only an item view's top and bottom margins. By default both are zero, and
 * adjustMarginVertical writes them only when they differ from the view's current margins.
 */
package com.mm.android.devicemodule.devicemainpage.adapter

import android.view.View
import android.view.ViewGroup

interface ItemViewMarginVerticalAdjuster {
    /**边距
     * @return 上，下
     * */
    fun calcMarginVertical(parentWidth: Int, pos: Int, itemCount: Int): Pair<Int, Int> = Pair(0, 0)

    fun adjustMarginVertical(parentWidth: Int, itemView: View, pos: Int, itemCount: Int) {
        val (tM, bM) = calcMarginVertical(parentWidth, pos, itemCount)
        val mLp = itemView.layoutParams as? ViewGroup.MarginLayoutParams
        if (mLp?.topMargin == tM && mLp?.bottomMargin == bM) {
            return
        }
        val lp = itemView.layoutParams
        (lp as? ViewGroup.MarginLayoutParams)?.topMargin = tM
        (lp as? ViewGroup.MarginLayoutParams)?.bottomMargin = bM
        // Reassigning the params requests a relayout. Params that are not MarginLayoutParams are
        // passed back unchanged.
        itemView.layoutParams = lp
    }
}
