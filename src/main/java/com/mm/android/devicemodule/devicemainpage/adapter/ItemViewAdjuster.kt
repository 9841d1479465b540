/*
 * Sizes and places a list item view inside its parent. Subclasses give the width, height and
 * left/right margins, and the inherited interface gives top/bottom margins. adjust then writes all
 * six values into the view's layout params.
 */
package com.mm.android.devicemodule.devicemainpage.adapter

import android.view.View
import android.view.ViewGroup
import com.mm.android.mobilecommon.widget.dp2px

/***
 * 子view位置调整
 * */
abstract class ItemViewAdjuster : ItemViewMarginVerticalAdjuster {
    /***
     * 尺寸
     * */
    abstract fun calcSize(parentWidth: Int, pos: Int, itemCount: Int): Pair<Int, Int>

    /***
     * 边距,左&右
     * */
    abstract fun calcMarginHor(parentWidth: Int, pos: Int, itemCount: Int): Pair<Int, Int>

    fun adjust(parentWidth: Int, itemView: View, pos: Int, itemCount: Int) {
        val (lM, rM) = calcMarginHor(parentWidth, pos, itemCount)
        val (tM, bM) = calcMarginVertical(parentWidth, pos, itemCount)
        val (width, height) = calcSize(parentWidth, pos, itemCount)
        val mLp = itemView.layoutParams as? ViewGroup.MarginLayoutParams
        // Returns early when all six values already match, so an unchanged item triggers no layout
        // request. If the params are not MarginLayoutParams, this check is false, so width and
        // height are still written.
        if (mLp?.leftMargin == lM && mLp?.rightMargin == rM && mLp?.topMargin == tM && mLp?.bottomMargin == bM
                && mLp?.width == width && mLp?.height == height
        ) {
            return
        }
        val lp = itemView.layoutParams
        lp.width = width
        lp.height = height
        (lp as? ViewGroup.MarginLayoutParams)?.leftMargin = lM
        (lp as? ViewGroup.MarginLayoutParams)?.rightMargin = rM
        (lp as? ViewGroup.MarginLayoutParams)?.topMargin = tM
        (lp as? ViewGroup.MarginLayoutParams)?.bottomMargin = bM
        // Reassigning the params makes the view request a new layout, so the changed values take
        // effect.
        itemView.layoutParams = lp
    }

    /**
     * Suggested spacing values, computed once when the companion object is initialised.
     */
    companion object {
        val marginHorSuggest = dp2px(5)
        val marginVerticalSuggest = dp2px(6)
    }
}
