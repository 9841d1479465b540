/*
 * Shows a hub's channels as a single-choice list, split into two groups by isPairable, with a
 * header row before each group. setChannels rebuilds displayList and clears the selection.
 * getItemViewType reads each bean's type, which picks the holder in onCreateViewHolder and the
 * binding in onBindViewHolder. The selection is stored on the beans and in lastSelectedIndex, and
 * each change is reported through selectListener.
 */
package app.adddevices.picker

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.adddevices.R
import app.device.netinfo.HubCameraDisplayBean
import com.mm.android.mobilecommon.entity.device.DHChannel
import com.mm.android.mobilecommon.entity.device.isPairable
import com.mm.android.mobilecommon.helper.ResProvider

// View types: 0 and 2 are the headers of the first and second group,
// 1 and 3 are the cameras of the first and second group
class HubCameraAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * 封装通知选中回调
     */
    private fun notifySelection(channel: DHChannel?, selected: Boolean) {
        // Sends the channel only when it has just become selected, otherwise null, together with
        // whether any row in displayList is still selected.
        selectListener?.invoke(if (selected) channel else null, displayList.any { it.isSelected })

    }
    /**
     * Rows in display order; setChannels replaces the whole list.
     */
    var displayList: MutableList<HubCameraDisplayBean> = ArrayList()
    /**
     * Position of the selected row, or -1 when nothing is selected.
     */
    var lastSelectedIndex = -1
    var selectListener: ((DHChannel?, Boolean) -> Unit)? = null

    fun setChannels (channels: List<DHChannel>?) {
        val newDisplayList = ArrayList<HubCameraDisplayBean>()
        // Splits channels into a pairable list and an other list; a null channels argument leaves
        // the list empty. Example: two pairable channels and one other channel give the types [0,
        // 1, 1, 2, 3].
        channels?.groupBy { it.isPairable() }?.let { group ->
            val firstList = group[true]?.map { channel ->
                HubCameraDisplayBean().apply {
                    this.channel = channel
                    type = 1
                }
            } ?: emptyList()
            // A header is added only for a group that has cameras.
            if (firstList.isNotEmpty()) {
                newDisplayList.add(
                    HubCameraDisplayBean().apply { type = 0 })
            }
            newDisplayList.addAll(firstList)
            val secondList =
                group[false]?.map { channel -> HubCameraDisplayBean().apply { this.channel = channel;type = 3} } ?: emptyList()
            if (secondList.isNotEmpty()) {
                newDisplayList.add(HubCameraDisplayBean().apply { type = 2 })
            }
            newDisplayList.addAll(secondList)
        }
        displayList = newDisplayList
        // The old index points into the replaced list, so the selection is reset.
        lastSelectedIndex = -1
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            // Header types get the pair status layout; every other type gets the camera layout.
            0, 2 ->
                HubCameraPairStatusVH(parent.inflateUnattached(R.layout.item_hub_camera_pair_status))

            else -> HubCameraVH(parent.inflateUnattached(R.layout.item_hub_camera))
        }
    }

    override fun getItemCount(): Int = displayList.size

    override fun getItemViewType(position: Int): Int = displayList[position].type


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val displayBean = displayList[position]
        when (displayBean.type) {
            0, 2 -> (holder as HubCameraPairStatusVH).let {
                val statusText = ResProvider.getString(
                    when (displayBean.type) {
                        // Type 0 heads the pairable group and type 2 heads the other group.
                        0 -> R.string.hub_camera_unpaired_header
                        else -> R.string.hub_camera_paired_header
                    }
                )
                it.pairStatus.text = statusText
            }

            1, 3 -> (holder as HubCameraVH).let {
                // A row is enabled only if it is in the pairable group and its channel is online;
                // a null channel counts as offline.
                val enabled = displayBean.type == 1 && displayBean.channel?.isOnline ?: false
                it.itemView.isEnabled = enabled
                it.itemView.isSelected = displayBean.isSelected
                it.cameraName.isEnabled = enabled
                it.cameraName.text = displayBean.channel?.channelName
                it.cameraOnlineStatus.isEnabled = enabled
                it.cameraOnlineStatus.text = ResProvider.getString(
                    if (displayBean.channel?.isOnline == true) R.string.device_online
                    else R.string.device_offline
                )
                it.cameraIcon.setImageResource(
                    if (enabled) R.drawable.ic_hub_camera_enabled
                    else R.drawable.ic_hub_camera_disabled

                )
                // The pair status icon is shown only on rows of the second group.
                it.cameraPairCompleteStatusIcon.visibility = if (displayBean.type == 1) {
                    View.GONE
                } else {
                    View.VISIBLE
                }
                // Only enabled rows get a click listener that changes the selection.
                if (enabled) {
                    holder.itemView.setOnClickListener{
                        val lastPos = lastSelectedIndex
                        // Keeps a single selection: a different, previously selected row is
                        // cleared and redrawn first.
                        if (lastPos != -1 && lastPos != position) {
                            displayList[lastPos].isSelected = false
                            notifyItemChanged(lastPos)
                        }
                        // Clicking the selected row again turns it off. Example: with row 2
                        // selected, clicking row 4 clears row 2 and sets lastSelectedIndex to 4;
                        // clicking row 4 again sets it to -1.
                        displayBean.isSelected = !displayBean.isSelected
                        lastSelectedIndex = if (displayBean.isSelected) position else -1
                        notifyItemChanged(position)
                        notifySelection(displayBean.channel, displayBean.isSelected)
                    }
                }
            }


        }
    }


    class HubCameraVH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var cameraName: TextView = itemView.findViewById(R.id.tv_hub_camera_name)
        var cameraOnlineStatus: TextView = itemView.findViewById(R.id.tv_hub_camera_online_status)
        var cameraIcon: ImageView = itemView.findViewById(R.id.iv_hub_camera_icon)
        var cameraPairCompleteStatusIcon: ImageView = itemView.findViewById(R.id.iv_hub_camera_pair_status_icon)
    }

    class HubCameraPairStatusVH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var pairStatus: TextView = itemView.findViewById(R.id.tv_hub_camera_pair_status)
    }
}
