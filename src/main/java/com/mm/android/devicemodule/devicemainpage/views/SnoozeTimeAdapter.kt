/*
 * Shows snooze-time choices as tappable text rows in which at most one choice is picked at a time.
 * A tap toggles the tapped row, and the resulting index, or null, goes into currentPicked. Its
 * setter rewrites every choice's selected flag, redraws all rows and then reports the pick through
 * onTimePicked. snoozeTimeChoices must be assigned before the list is shown or currentPicked is
 * set.
 */
package com.mm.android.devicemodule.devicemainpage.views

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.mm.android.mobilecommon.helper.ResProvider

class SnoozeTimeAdapter : RecyclerView.Adapter<SnoozeTimeAdapter.SnoozeTimeVH>() {

    /**
     * Being lateinit, reading this before assignment throws, and getItemCount and the
     * currentPicked setter both read it.
     */
    lateinit var snoozeTimeChoices: List<SnoozeTime>
    var onTimePicked: ((position: Int?) -> Unit)? = null
    var currentPicked: Int? = null
        set(value) {
            field = value
            // A null value matches no index, so it clears every choice; for example, value 2
            // leaves only the third choice selected.
            snoozeTimeChoices.forEachIndexed { index, snoozeTime ->
                snoozeTime.setSelected(value == index)
            }
            notifyDataSetChanged()
        }

    private fun onItemClicked(position: Int, view: View) {
        // Tapping an unselected row picks its index. Tapping the row already picked clears the
        // pick to null. The setter then resyncs every row.
        view.isSelected = !view.isSelected
        currentPicked = if (view.isSelected) {
            position
        } else {
            null
        }
        onTimePicked?.invoke(currentPicked)
    }

    override fun onBindViewHolder(holder: SnoozeTimeVH, position: Int) {
        val snoozeTime = snoozeTimeChoices[position]
        with(holder.timeTextView) {
            text = ResProvider.getString(snoozeTime.getStringRes())
            isSelected = snoozeTime.isSelected()
            setOnClickListener {
                // The bound position stays valid because every pick change rebinds all rows
                // through notifyDataSetChanged.
                onItemClicked(position, it)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SnoozeTimeVH {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(com.mm.android.devicemodule.R.layout.item_snooze_time, parent, false)
        return SnoozeTimeVH(itemView)
    }

    override fun getItemCount(): Int {
        return snoozeTimeChoices.size
    }

    class SnoozeTimeVH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val timeTextView: TextView = itemView.findViewById(com.mm.android.devicemodule.R.id.tv_snooze_time)
    }
}
