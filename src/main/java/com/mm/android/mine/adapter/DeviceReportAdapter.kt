/*
 * The adapter shows the list given to setData, one bound row per device in list order. setData
 * keeps the list as given and does not notify the view, so the caller redraws the list itself.
 */
package com.mm.android.mine.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.mm.android.mine.databinding.DeviceDetailBinding
import com.mm.android.mobilecommon.entity.DeviceDetailInfo

/**
 * The devices chosen for a problem report, shown by name and id on the report form.
 */
class DeviceReportAdapter : RecyclerView.Adapter<DeviceReportAdapter.Holder>() {

    class Holder(val binding: DeviceDetailBinding) : RecyclerView.ViewHolder(binding.root)

    private var data: List<DeviceDetailInfo> = ArrayList()

    fun setData(list: List<DeviceDetailInfo>) {
        data = list
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(DeviceDetailBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        // Binding at once keeps a recycled row from showing the previous device for a frame.
        holder.binding.setDeviceInfo(data[position])
        holder.binding.executePendingBindings()
    }

    override fun getItemCount(): Int = data.size
}
