package com.mm.android.devicemodule.devicemainpage.adapter

import androidx.recyclerview.widget.RecyclerView
import com.mm.android.mobilecommon.helper.DeviceDisplayModeHelper

/**
 * Base of the lists shown inside one device item (channels, APs). It knows the item's position
 * in the device list, the display mode and the width the item gives it; taps on a child are
 * reported with the item's position and the child's.
 */
abstract class DeviceSubListAdapter<VH : RecyclerView.ViewHolder>(parentWidthPrefetch: Int) :
    RecyclerView.Adapter<VH>(), DisplayModeAdjustable<ItemViewAdjuster> {

    private var parentPosition: Int? = null

    private var mode: Int? = null

    private val width: Int = parentWidthPrefetch

    private var childClickListener: ((Int, Int) -> Unit)? = null

    fun parentPos(): Int? = parentPosition

    fun setParentPosition(position: Int) {
        parentPosition = position
    }

    fun displayMode(): Int? = mode

    fun setDisplayMode(displayMode: Int?) {
        mode = displayMode
    }

    fun parentWidth(): Int = width

    fun itemClickCallback(): ((Int, Int) -> Unit)? = childClickListener

    fun setOnChildClickListener(listener: (parentPos: Int, childPos: Int) -> Unit) {
        childClickListener = listener
    }

    override fun getAdjuster(mode: Int?): ItemViewAdjuster? = super.getAdjuster(mode)

    /**
     * The display mode is the base view type, so each mode gets its own item layout.
     */
    override fun getItemViewType(position: Int): Int = mode ?: DeviceDisplayModeHelper.DefaultMode
}
