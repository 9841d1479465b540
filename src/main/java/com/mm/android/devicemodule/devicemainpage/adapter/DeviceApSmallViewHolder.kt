/*
 * Marks AP items inflated from the small layout while adding nothing to DeviceApViewHolder.
 */
package com.mm.android.devicemodule.devicemainpage.adapter

import android.view.View

class DeviceApSmallViewHolder(itemView: View) : DeviceApViewHolder(itemView)
