/*
 * Channel view holder for pieces that always show a single channel, so the top gray shadow and
 * channel info are hidden on creation.
 */
package com.mm.android.devicemodule.devicemainpage.item.piece

import android.view.View

class DeviceAlwaysSingleChannelViewHolder(pieceView: View) : CommonChannelViewHolder {
    override val pieceView = pieceView

    init {
        topGrayShadow.visibility = View.GONE
        channelInfo.visibility = View.GONE
    }
}
