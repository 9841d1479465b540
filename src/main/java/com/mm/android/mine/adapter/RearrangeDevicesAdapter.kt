/*
 * Shows devices and their channels as one flat RecyclerView list that the user can reorder by
 * dragging. replaceData copies the devices into list and flattens them into dataList, each device
 * followed by its channels, and binding, view types and expand or collapse all index dataList.
 * DeviceItemTouchHelper drives dragging. A device drag first collapses every expanded device
 * through expandAll, so the device moves as a single row, and clearView reopens them through
 * resetAll. A channel drag stays inside its own device's channel run, and afterwards enabledSave
 * compares the new order with the device cache.
 */
package com.mm.android.mine.adapter

import android.annotation.SuppressLint
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import app.api.config.ServiceProviders
import com.mm.android.mine.R
import com.mm.android.mine.ViewScope
import com.mm.android.mine.bean.ChannelItem
import com.mm.android.mine.bean.RearrangeDevice
import com.mm.android.mobilecommon.entity.device.DHDevice
import com.mm.android.mobilecommon.helper.DeviceHelper
import java.util.Collections

class RearrangeDevicesAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * View type ids returned by getItemViewType and switched on in onCreateViewHolder.
     */
    private val typeDevice: Int = 0
    private val typeChannel: Int = 1

    /**
     * Devices in the order last given to replaceData; enabledSave reads their channels by index.
     */
    val list: MutableList<RearrangeDevice> = ArrayList()
    /**
     * Flat rows shown by the adapter: RearrangeDevice and ChannelItem objects mixed, with a
     * device's channel rows directly after it.
     */
    val dataList = mutableListOf<Any>()

    /**
     * Devices that expandAll collapsed at the start of a device drag, so resetAll can reopen them
     * when the drag ends.
     */
    private val cacheAllList: MutableList<RearrangeDevice> = ArrayList()
    /**
     * Receives true when the current order differs from the cache; while it is null, enabledSave's
     * results are dropped by the safe calls.
     */
    var enabledSave: MutableLiveData<Boolean>? = null

    private fun clearData() {
        list.clear()
        dataList.clear()
    }

    // 刷新保存状态 , 判断数据改动
    private fun enabledSave() {
        // Walks the displayed devices by index, indexing deviceList and list with the same i, so
        // both must be at least as long. For example, cache A,B and display B,A gives A != B at i
        // = 0, which posts true.
        val deviceList = getOriginalList()
        val saveDeviceList = getSaveDeviceList()
        for (i in 0 until saveDeviceList.size) {
            if (deviceList[i].deviceId != saveDeviceList[i].deviceId) {
                enabledSave?.value = true
                return
            }
            // Channel ids are compared up to the cached device's channel count.
            for (c in 0 until deviceList[i].channels.size) {
                if (list[i].channels[c].channelId != deviceList[i].channels[c].channelId) {
                    enabledSave?.value = true
                    return
                }
            }
        }
       // Reached only when no id differed.
       enabledSave?.value = false
    }

    fun replaceData(newList: MutableList<out RearrangeDevice>) {
        // Needed because clearData would empty list before addAll copies from it. The adapter is
        // not notified here.
        if (newList === list) return
        clearData()
        list.addAll(newList)
        for (deviceItem in list) {
            dataList.add(deviceItem)
            for (channelItem in deviceItem.channels) {
                dataList.add(channelItem)
            }
        }
    }

    /**
     * Casts by holder type, relying on getItemViewType having chosen the matching holder for this
     * row.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is ItemDevice -> {
                val item = dataList[position] as RearrangeDevice
                holder.tvName.text = item.name
                if (item.channels.isEmpty()) {
                    holder.ivUnfold.visibility = View.GONE
                } else {
                    holder.ivUnfold.visibility = View.VISIBLE
                }
                // A device with no channels is always drawn collapsed, whatever its flag.
                holder.setExpanded(item.isExpanded && item.channels.isNotEmpty())
            }
            is ItemChannel -> {
                val item = dataList[position] as ChannelItem
                holder.tvName.text = item.channelName
                // A channel is the last of its run when it is the final row or the next row is a
                // device. In rows D1, c1, c2, D2, c2 at 2 is followed by D2, so it gets the bottom
                // style.
                holder.setExpanded(position == dataList.size - 1 || dataList[position + 1] is RearrangeDevice)
            }
        }
    }

    /**
     * Any unknown type falls back to the device layout, matching getItemViewType's fallback.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            typeDevice -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_rearrange_device, parent, false)
                return ItemDevice(view as ViewGroup)
            }
            typeChannel -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_rearrange_channel, parent, false)
                return ItemChannel(view as ViewGroup)
            }
            else -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_rearrange_device, parent, false)
                return ItemDevice(view as ViewGroup)
            }
        }
    }

    /**
     * Only acts on a device row: it marks the device expanded and inserts its channels right after
     * it. For example, a device at 3 with two channels fills rows 4 and 5. resetAll passes false
     * and refreshes everything itself later.
     */
    fun addItems(clickPosition: Int, isNotify: Boolean = true) {
        if (dataList[clickPosition] is RearrangeDevice) {
            val item = dataList[clickPosition] as RearrangeDevice
            item.isExpanded = true
            dataList.addAll(clickPosition + 1, item.channels)
            if (isNotify) {
                notifyItemRangeInserted(clickPosition + 1, item.channels.size)
            }
        }
    }

    /**
     * Casts without a check, so clickPosition must be a device row. removeAll drops the channel
     * objects by equality wherever they sit in dataList.
     */
    fun removeItems(clickPosition: Int, isNotify: Boolean = true) {
        val item = dataList[clickPosition] as RearrangeDevice
        item.isExpanded = false
        dataList.removeAll(item.channels)
        if (isNotify) {
            notifyItemChanged(clickPosition)
        }
        notifyItemRangeRemoved(clickPosition + 1, item.channels.size)
    }


    /**
     * Allows vertical drags only; swiping is disabled by the zero swipe flags.
     */
    class DeviceItemTouchHelper(val adapter: RearrangeDevicesAdapter) :
        DeviceTouchHelper.Callback() {

        override fun getMovementFlags(
            recyclerView: androidx.recyclerview.widget.RecyclerView,
            viewHolder: androidx.recyclerview.widget.RecyclerView.ViewHolder
        ): Int {
            return makeMovementFlags(
                ItemTouchHelper.UP or ItemTouchHelper.DOWN, 0
            )
        }

        override fun onMove(
            recyclerView: androidx.recyclerview.widget.RecyclerView,
            viewHolder: androidx.recyclerview.widget.RecyclerView.ViewHolder,
            target: androidx.recyclerview.widget.RecyclerView.ViewHolder
        ): Boolean {
            val fromPosition = viewHolder.adapterPosition // 拖动操作的源位置
            val toPosition = target.adapterPosition // 拖动操作的目标位置

            val isChannel = viewHolder is ItemChannel
            // length is set in onSelectedChanged when the channel drag starts, so a target outside
            // that inclusive run is refused.
            if (isChannel) {
                if (toPosition < (viewHolder as ItemChannel).length!![0]) return false
                if (toPosition > (viewHolder as ItemChannel).length!![1]) return false
            }
            val adapter = recyclerView.adapter as RearrangeDevicesAdapter
            val _dataList = adapter.dataList

            // Adjacent swaps shift the row one step at a time and keep the others in order. For
            // example, 2 to 5 swaps (2,3), (3,4), (4,5).
            if (fromPosition < toPosition) {

                for (i in fromPosition until toPosition) {
                    Collections.swap(_dataList, i, i + 1)
                }
            } else {
                for (i in fromPosition downTo toPosition + 1) {
                    Collections.swap(_dataList, i, i - 1)
                }
            }

            // The owning device is the row just above the run start. Its channels list is rebuilt
            // from the run so it holds the new order; this works because channel moves never leave
            // the run.
            if (isChannel) {
                val range = (viewHolder as ItemChannel).length!!
                val channels = (_dataList[range[0] - 1] as RearrangeDevice).channels
                channels.clear()
                for (i in range[0]..range[1]) {
                    channels.add(_dataList[i] as ChannelItem)
                }
            }

            recyclerView.adapter?.notifyItemMoved(fromPosition, toPosition)
            return true
        }

        override fun onSwiped(
            viewHolder: androidx.recyclerview.widget.RecyclerView.ViewHolder,
            direction: Int
        ) {

        }

        override fun onSelectedChanged(
            viewHolder: androidx.recyclerview.widget.RecyclerView.ViewHolder?,
            actionState: Int
        ) {
            super.onSelectedChanged(viewHolder, actionState)
            Log.e("TestAdapter", "onSelectedChanged: $actionState")
            // Starting a device drag collapses every expanded device. The dragged position is not
            // sent a change notice.
            if (actionState == ItemTouchHelper.ACTION_STATE_DRAG && viewHolder is ItemDevice) {
                val isExpandedCollapsed = adapter.expandAll(viewHolder.bindingAdapterPosition)

                if (isExpandedCollapsed) {
                    val myPosition = viewHolder.bindingAdapterPosition
                    val itemCount = viewHolder.bindingAdapter!!.itemCount
                    // After collapsing, a device left second to last is swapped with the final
                    // row. For example, with itemCount 5 and position 3, rows 3 and 4 swap.
                    if (myPosition == itemCount - 2) {
                        val jdPlayerAdapter =
                            viewHolder.bindingAdapter as RearrangeDevicesAdapter

                        val _dataList = jdPlayerAdapter.dataList
                        Collections.swap(_dataList, itemCount - 2, itemCount - 1)

                        viewHolder.bindingAdapter?.notifyItemMoved(itemCount - 2, itemCount - 1)
                    }
                }
                // The dragged device is drawn collapsed.
                viewHolder.setExpanded(false)
            } else if (actionState == ItemTouchHelper.ACTION_STATE_DRAG && viewHolder is ItemChannel) {

                // Records the run bounds and start position; ItemChannel exposes them through
                // ViewScope while the drag lasts.
                viewHolder.length = adapter.getChannelLength(viewHolder.adapterPosition)
                
              viewHolder.oPosition = viewHolder.adapterPosition
            }

            // Dims the dragged row; when the drag ends, viewHolder is null and this does nothing.
            viewHolder?.itemView?.alpha = 0.5f

        }

        @SuppressLint("NotifyDataSetChanged")
        override fun clearView(
            recyclerView: androidx.recyclerview.widget.RecyclerView,
            viewHolder: androidx.recyclerview.widget.RecyclerView.ViewHolder
        ) {
            super.clearView(recyclerView, viewHolder)

            if (viewHolder is ItemDevice) {
               // Takes the dragged object before resetAll reinserts channel rows and shifts
               // indices, then scrolls to its new index.
               val obj=adapter.dataList[viewHolder.adapterPosition]
                adapter.resetAll()
                recyclerView.smoothScrollToPosition(adapter.dataList.indexOf(obj))
            }

            if (viewHolder is ItemChannel) {
                viewHolder.length = null
                viewHolder.oPosition = null

            }

            // A full refresh is required because resetAll inserted rows without notifying.
            adapter.notifyDataSetChanged()
            viewHolder.itemView.alpha = 1.0f
            adapter.enabledSave()
        }
     }

    /**
     * Walks from the end so that removing channel rows after i leaves earlier indices valid. It
     * returns whether any device was collapsed.
     */
    fun expandAll(position: Int): Boolean {
        cacheAllList.clear()
        var expanded = false
        for (i in dataList.size - 1 downTo 0) {
            if (i < dataList.size && dataList[i] is RearrangeDevice && (dataList[i] as RearrangeDevice).isExpanded) {
                cacheAllList.add(dataList[i] as RearrangeDevice)
                removeItems(i, position != i)
                expanded = true
            }
        }
        return expanded
    }

    /**
     * Looks up each device's current index, since dragging may have moved it, and reinserts its
     * channels without notifying.
     */
    fun resetAll() {
        for (deviceItem in cacheAllList) {
            addItems(dataList.indexOf(deviceItem), false)
        }
        cacheAllList.clear()
    }

    /**
     * Scans outward from position while rows are channels, then steps each bound back one. For
     * example, in rows D0, c1, c2, c3, D4, position 2 stops at 0 and 4 and returns [1,3]. A run at
     * the end stops at size and gives size-1.
     */
    fun getChannelLength(position: Int): IntArray {
        val range = intArrayOf(position, position)

        while (dataList[range[0]] is ChannelItem) {
            range[0]--
            if (range[0] < 0) {
                range[0] = 0
                break
            }
        }

        while (dataList[range[1]] is ChannelItem) {
            range[1]++
            if (range[1] == dataList.size) {
                break
            }
        }
        range[0]++
        range[1]--

        return range
    }

    override fun getItemCount(): Int {
        // Rebuilds the flat rows the same way replaceData does when they were emptied but devices
        // remain.
        if (dataList.isEmpty() && list.isNotEmpty()) {
            for (deviceItem in list) {
                dataList.add(deviceItem)
                for (channelItem in deviceItem.channels) {
                    dataList.add(channelItem)
                }
            }
        }
        return dataList.size
    }

    override fun getItemViewType(position: Int): Int {
        // Positions past dataList default to the device type.
        if (position >= dataList.size) {
            return typeDevice
        }

        when (dataList[position]) {
            is RearrangeDevice -> {
                return typeDevice
            }
            is ChannelItem -> {
                return typeChannel
            }
            else -> {
                return typeDevice
            }
        }
    }

    /**
     * Builds new RearrangeDevice objects from the device cache manager's devices, in cache order,
     * for enabledSave to compare against.
     */
    fun getOriginalList(): List<RearrangeDevice> {
        val deviceList =
            ServiceProviders.getDeviceCacheManager().allDevices

        val rearrangeDevices = deviceList.map(fun(dhDevice: DHDevice): RearrangeDevice {
            val _dhDevice = if (DeviceHelper.isAcchmDevice(dhDevice)) {
                dhDevice
            } else {
                dhDevice
            }

            val device = RearrangeDevice(
                _dhDevice.deviceId,
                _dhDevice.name,
                _dhDevice.bindId
            )
            // Only multi devices get channels, so all other devices compare with an empty channel
            // list.
            if (_dhDevice.isMultiDevice) {
                _dhDevice.channels.forEach {
                    device.channels.add(
                        ChannelItem(
                            it.channelName,
                            it.channelId
                        )
                    )
                }
            }
            return device
        })

        return rearrangeDevices
    }

    /**
     * Device rows in display order; channel rows are skipped, and collapsed devices still count
     * because their device row remains.
     */
    fun getSaveDeviceList(): MutableList<RearrangeDevice> {
        val list = ArrayList<RearrangeDevice>()
        dataList.forEach {
            when (it) {
                is RearrangeDevice -> {
                    list.add(it)
                }

            }
        }
        return list
    }

    inner class ItemDevice(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        val tvName: TextView =
            itemView.findViewById(R.id.tv_name)
        val ivUnfold: ImageView =
            itemView.findViewById(R.id.iv_unfold)
        private val vLine: View = itemView.findViewById(R.id.v_line)

        /**
         * Tapping the unfold icon toggles the device at this holder's layout position.
         */
        init {
            itemView.isLongClickable = false
            ivUnfold.setOnClickListener {
                if (dataList[layoutPosition] is RearrangeDevice) {
                    if (((dataList[layoutPosition] as RearrangeDevice)).isExpanded) {
                        removeItems(layoutPosition)
                    } else {
                        addItems(layoutPosition)
                    }
                    // Reads the flag again after the toggle so the look matches the new state.
                    setExpanded(((dataList[layoutPosition] as RearrangeDevice)).isExpanded)
                }
            }
        }

        /**
         * Expanded means the top background with a visible divider; collapsed means the normal
         * background with no divider.
         */
        fun setExpanded(isExpanded: Boolean) {
            if (isExpanded) {
                itemView.setBackgroundResource(R.drawable.rearrange_top)
                vLine.visibility = View.VISIBLE
                ivUnfold.setImageResource(R.drawable.rearrangelist_unfold)
            } else {
                ivUnfold.setImageResource(R.drawable.rearrangedevice_yes)
                itemView.setBackgroundResource(R.drawable.rearrange_normal)
                vLine.visibility = View.GONE
            }
        }
    }

    /**
     * Its viewScope and originalPosition are non-null only during a channel drag:
     * onSelectedChanged sets them and clearView clears them.
     */
    inner class ItemChannel(itemView: View) : RecyclerView.ViewHolder(itemView),
        ViewScope {
        override val viewScope: IntArray?
            get() = length

        override val originalPosition: Int?
            get() = oPosition

        var length: IntArray? = null

        var oPosition: Int? = null

        val tvName: TextView =
            itemView.findViewById(R.id.tv_name)
        private val vLine: View = itemView.findViewById(R.id.v_line)

        /**
         * True marks the last channel of a run, which gets the bottom background and no divider.
         */
        fun setExpanded(isExpanded: Boolean) {
            if (isExpanded) {
                vLine.visibility = View.GONE
                itemView.setBackgroundResource(R.drawable.rearrange_bottom)
            } else {
                vLine.visibility = View.VISIBLE
                itemView.setBackgroundResource(R.drawable.rearrange_center)
            }
        }

        init {
            itemView.isLongClickable = false
        }
    }
}
