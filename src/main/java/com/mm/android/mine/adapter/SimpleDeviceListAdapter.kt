/*
 * Each SimpleDeviceInfo is shown as one row of the platform's simple_list_item_1 text layout.
 * setData swaps the list without notifying the view, so callers follow it with refresh. The entry
 * captured at bind time is the one handed to the click listener.
 */
package com.mm.android.mine.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.mm.android.mine.viewmodel.SimpleDeviceListVM.SimpleDeviceInfo

/**
 * The flat list of devices, channels and aps; a tap hands the entry to the item listener.
 */
class SimpleDeviceListAdapter : RecyclerView.Adapter<SimpleDeviceListAdapter.Holder>() {

    class Holder(val text: TextView) : RecyclerView.ViewHolder(text)

    private var data: List<SimpleDeviceInfo> = ArrayList()

    private var onItemClick: ((SimpleDeviceInfo) -> Unit)? = null

    fun setData(list: List<SimpleDeviceInfo>) {
        data = list
    }

    fun setOnItemClick(listener: (SimpleDeviceInfo) -> Unit) {
        onItemClick = listener
    }

    fun refresh() {
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(parent.context)
            .inflate(android.R.layout.simple_list_item_1, parent, false) as TextView)

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = data[position]
        // Channels and aps are indented under their device.
        holder.text.text = if (item.isDevice) item.name else "    " + item.name
        // The listener is read at each click, so it may be set before or after binding, and while
        // it is null a tap does nothing.
        holder.text.setOnClickListener { onItemClick?.invoke(item) }
    }

    override fun getItemCount(): Int = data.size
}
