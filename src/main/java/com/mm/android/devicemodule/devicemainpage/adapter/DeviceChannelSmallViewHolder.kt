/*
 * Small-layout channel holder that reuses every behavior of DeviceChannelViewHolder unchanged.
 */
package com.mm.android.devicemodule.devicemainpage.adapter

import android.view.View

class DeviceChannelSmallViewHolder(itemView: View) : DeviceChannelViewHolder(itemView)
