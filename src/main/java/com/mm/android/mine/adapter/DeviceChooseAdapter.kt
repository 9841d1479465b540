/*
 * The device list is held as a nullable reference, and setDeviceList does not notify the view, so
 * callers call refresh after it. Selection is stored in each DeviceDetailInfo's isSelected flag,
 * so callers read the chosen devices back through getDeviceList. After each tap the adapter scans
 * the whole list to tell the listener whether any device is still selected.
 */
package com.mm.android.mine.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.mm.android.mine.databinding.MineItemDeviceChooseBinding
import com.mm.android.mobilecommon.entity.DeviceDetailInfo

/**
 * The devices a problem report may name; a tap toggles a device's selection and tells the
 * listener whether any device is selected.
 */
class DeviceChooseAdapter : RecyclerView.Adapter<DeviceChooseAdapter.Holder>() {

    class Holder(val binding: MineItemDeviceChooseBinding) : RecyclerView.ViewHolder(binding.root)

    private var deviceList: List<DeviceDetailInfo>? = null

    private var onSelectChanged: ((Boolean) -> Unit)? = null

    fun getDeviceList(): List<DeviceDetailInfo>? = deviceList

    fun setDeviceList(list: List<DeviceDetailInfo>?) {
        deviceList = list
    }

    fun setOnSelectChangedListener(listener: (Boolean) -> Unit) {
        onSelectChanged = listener
    }

    fun refresh() {
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(MineItemDeviceChooseBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        // With a null list getItemCount is 0, so no rows are ever bound and this return only
        // guards the binding.
        val device = deviceList?.get(position) ?: return
        holder.binding.setDevice(device)
        // This is true only for the last row: with 5 devices, row 4 equals itemCount - 1.
        holder.binding.setNotificationPeriod(position == itemCount - 1)
        holder.binding.setOnClickListener {
            device.isSelected = !device.isSelected
            // This uses the holder's current position rather than the captured one, as the row may
            // have moved since it was bound.
            notifyItemChanged(holder.bindingAdapterPosition)
            onSelectChanged?.invoke(deviceList?.any { it.isSelected } ?: false)
        }
        holder.binding.executePendingBindings()
    }

    override fun getItemCount(): Int = deviceList?.size ?: 0
}
