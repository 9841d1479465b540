/*
 * Device list holder that keeps the pieceSpec it is given and works out the width available for
 * laying out a device. That width is the screen width minus the root view's horizontal margins.
 */
package com.mm.android.devicemodule.devicemainpage.adapter

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

class DeviceItemVH(itemView: View, pieceSpec: Int) : RecyclerView.ViewHolder(itemView),
    DeviceDisplayHolder {
    override var rootView: View = itemView
    override var pieceSpec: Int = pieceSpec

    /**
     * Example: a 1080px screen with 24px margins on each side gives 1032; without
     * MarginLayoutParams nothing is subtracted.
     */
    override val deviceViewWidthFixed: Int
        get() = rootView.context.resources.displayMetrics.widthPixels.minus(((rootView.layoutParams as? ViewGroup.MarginLayoutParams)?.run {
            leftMargin + rightMargin
        } ?: 0))
}
