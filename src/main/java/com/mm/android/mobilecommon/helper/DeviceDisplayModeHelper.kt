/*
 * Maps display-mode numbers to RecyclerView layout managers and steps through the modes in a fixed
 * cycle. getLayoutManager gives SingleRow a horizontal list, SingleColumn a vertical list and
 * TwoColumn a two-span grid. nextMode gives the mode that follows in displayModeOrder.
 */
package com.mm.android.mobilecommon.helper

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

object DeviceDisplayModeHelper {

    const val SingleRow = 0
    const val SingleColumn = 1
    const val TwoColumn = 2

    const val DefaultMode = SingleRow

    /**
     * 默认循环模式为 SingleRow --> TwoColumn --> SingleColumn
     */
    val displayModeOrder = listOf(
        SingleRow,
        TwoColumn,
        SingleColumn
    )

    fun getLayoutManager(context: Context, mode: Int?): RecyclerView.LayoutManager {
        return when (mode) {
            SingleColumn -> LinearLayoutManager(
                context,
                LinearLayoutManager.VERTICAL,
                false
            )
            SingleRow -> LinearLayoutManager(
                context,
                LinearLayoutManager.HORIZONTAL,
                false
            )
            TwoColumn -> GridLayoutManager(
                context,
                2
            )
            else -> {
                // Null or unknown modes get the same horizontal list as SingleRow.
                LinearLayoutManager(
                    context,
                    LinearLayoutManager.HORIZONTAL,
                    false
                )
            }
        }
    }

    fun nextMode(curMode: Int?): Int {
        val curMode = curMode ?: DefaultMode
        val index = displayModeOrder.indexOf(curMode)
        return if (index != -1) {
            // SingleColumn sits at index 2, so (2 + 1) % 3 = 0 gives SingleRow; a null mode counts
            // as SingleRow and yields TwoColumn.
            displayModeOrder[(index + 1) % displayModeOrder.size]
        } else {
            // A mode outside the list yields SingleColumn.
            displayModeOrder.last()
        }
    }
}
