package com.mm.android.devicemodule.devicemainpage.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.mm.android.ralbera.R

/**
 * One AP (accessory) of a device item: name, icon, status and, where the layout has them, its
 * latest alarm message.
 */
open class DeviceApViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val nameText: TextView = itemView.findViewById(R.id.ap_name_text)
    val iconImage: ImageView = itemView.findViewById(R.id.ap_icon_img)
    val statusText: TextView = itemView.findViewById(R.id.ap_status_text)
    val messageText: TextView? = itemView.findViewById(R.id.ap_message_text)
    val messageIcon: ImageView? = itemView.findViewById(R.id.ap_message_icon)
    val clickArea: View = itemView.findViewById(R.id.ap_click_area)
}
