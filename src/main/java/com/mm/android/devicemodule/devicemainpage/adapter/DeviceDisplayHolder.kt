package com.mm.android.devicemodule.devicemainpage.adapter

import android.view.View

/**
 * What a device list item offers the pieces that fill it.
 */
interface DeviceDisplayHolder {
    /**
     * The item's root; every piece finds its views under it.
     */
    var rootView: View

    /**
     * The piece flags the item was built with, see hasPiece.
     */
    var pieceSpec: Int

    /**
     * Width in px the item's content can use.
     */
    val deviceViewWidthFixed: Int
}
