package com.mm.android.mine.adapter

import android.graphics.Canvas
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.mm.android.mine.ViewScope

/**
 * Drag helper of the rearrange-devices list. Its [Callback] keeps a dragged row that is a
 * [ViewScope] from being drawn outside its range, so a channel stays under its own device.
 */
class DeviceTouchHelper(callback: Callback) : ItemTouchHelper(callback) {

    abstract class Callback : ItemTouchHelper.Callback() {
        override fun onChildDraw(
            c: Canvas, recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder,
            dX: Float, dY: Float, actionState: Int, isCurrentlyActive: Boolean
        ) {
            var y = dY
            val scope = (viewHolder as? ViewScope)?.viewScope
            val height = viewHolder.itemView.height
            if (actionState == ACTION_STATE_DRAG && scope != null && height > 0) {
                // dY is measured from the row's current slot; the first and last rows of the range
                // bound it.
                val current = viewHolder.adapterPosition
                y = dY.coerceIn((scope[0] - current) * height.toFloat(), (scope[1] - current) * height.toFloat())
            }
            super.onChildDraw(c, recyclerView, viewHolder, dX, y, actionState, isCurrentlyActive)
        }
    }
}
