package com.mm.android.devicemodule.devicemainpage.item.piece

import com.mm.android.devicemodule.devicemainpage.adapter.DeviceDisplayHolder
import com.mm.android.devicemodule.devicemainpage.adapter.OnDeviceItemClickListener

/**
 * One piece of a device list item: its layout is added to every item whose piece flags hold
 * pieceFlag, and convert fills it for the item's model.
 */
abstract class DevicePieceConverter<T> {

    abstract val pieceLayoutId: Int

    abstract val pieceFlag: Int

    /**
     * Receives the taps on this piece.
     */
    var itemClickListener: OnDeviceItemClickListener? = null

    fun isSupport(pieceSpec: Int): Boolean = hasPiece(pieceSpec, pieceFlag)

    open fun convert(pos: Int, model: T, itemHolder: DeviceDisplayHolder) {
    }
}
