/*
 * Sets each cell's offsets from its adapter position. The column is the position modulo the span
 * count, the horizontal spacing is split between neighbours, and every row but the first gets the
 * spacing on top.
 */
package com.mm.android.devicemodule.devicemainpage.views.popwindow

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mm.android.mobilecommon.widget.dp2px

/**
 * Even gaps between the cells of a grid: spacing between columns and between rows, none at the
 * outer edges.
 */
class GridSpacingItemDecoration(private val spacing: Int = dp2px(8)) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val spanCount = (parent.layoutManager as? GridLayoutManager)?.spanCount ?: 1
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) {
            return
        }
        val column = position % spanCount
        // With 3 spans and spacing 8, the columns get left/right of 0/6, 2/3 and 5/0 (integer
        // division), so each inner gap adds up to 8.
        outRect.left = column * spacing / spanCount
        outRect.right = spacing - (column + 1) * spacing / spanCount
        outRect.top = if (position >= spanCount) spacing else 0
    }
}
