/*
 * Channel list holder that exposes its whole item view as the piece view required by
 * CommonChannelViewHolder.
 */
package com.mm.android.devicemodule.devicemainpage.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.mm.android.devicemodule.devicemainpage.item.piece.CommonChannelViewHolder

open class DeviceChannelViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), CommonChannelViewHolder {
    override val pieceView: View = itemView
}
