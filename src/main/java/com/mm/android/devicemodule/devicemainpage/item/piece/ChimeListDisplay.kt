/*
 * Shows a device's chimes as a horizontal list inside one piece of a device list item. Converter
 * registers under the flag spec and the layout device_chime_list_piece. convert runs the base
 * binding first, then finds the RecyclerView and either builds it once or reuses the adapter it
 * already has. In both cases it refreshes the parent position and the chime items.
 */
package com.mm.android.devicemodule.devicemainpage.item.piece

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mm.android.ralbera.R
import com.mm.android.devicemodule.devicemainpage.adapter.DeviceChimeAdapter
import com.mm.android.devicemodule.devicemainpage.adapter.DeviceDisplayHolder
import com.mm.android.mobilecommon.entity.device.DHDeviceDisplayWrapper

object ChimeListDisplay {
    const val spec = 0x10

    open class Converter : DevicePieceConverter<DHDeviceDisplayWrapper>() {
        override val pieceFlag: Int = spec

        override val pieceLayoutId: Int = R.layout.device_chime_list_piece

        override fun convert(pos: Int, model: DHDeviceDisplayWrapper, itemHolder: DeviceDisplayHolder) {
            super.convert(pos, model, itemHolder)
            val chimeListDevice = model.chimeListDevice
            val item = itemHolder.rootView
            val context = item.context

            val chimeList: RecyclerView = item.findViewById(R.id.chime_list)
            // The layout manager and adapter are created only on the first bind of this view, so a
            // recycled item view is rebound without rebuilding them.
            if (chimeList.adapter == null) {
                chimeList.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
                val adapter = DeviceChimeAdapter(chimeList, itemClickListener)
                // mParentPos is set on every bind because the same view can be rebound at a
                // different outer position.
                adapter.mParentPos = pos
                chimeList.adapter = adapter
                adapter.setItems(chimeListDevice.chimes)
            } else {
                // If an adapter of another type is attached, the cast yields null and the list
                // keeps its old items.
                val adapter = chimeList.adapter as? DeviceChimeAdapter
                adapter?.let { it ->
                    it.mParentPos = pos
                    it.setItems(chimeListDevice.chimes)
                }
            }
        }
    }
}
