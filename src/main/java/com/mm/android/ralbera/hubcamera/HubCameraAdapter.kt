/*
 * Shows a hub's channels as a sectioned RecyclerView list with single selection. notifyDataChanged
 * splits channels by isPairable into two groups, puts a title row before each group that has
 * channels, and resets the selection. getItemViewType returns each bean's type, and
 * onCreateViewHolder and onBindViewHolder switch on it. Clicks on enabled camera rows go through
 * onItemClick, which keeps at most one bean selected through lastSelectedIndex and reports the
 * result to selectListener.
 */
package com.mm.android.ralbera.hubcamera

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.recyclerview.widget.RecyclerView
import app.device.netinfo.HubCameraDisplayBean
import com.mm.android.lorex.R
import com.mm.android.mobilecommon.entity.device.DHChannel
import com.mm.android.mobilecommon.entity.device.isPairable
import com.mm.android.mobilecommon.helper.ResProvider

class HubCameraAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Rows in display order: the pairable group's title and channels, then the other group's title
     * and channels; notifyDataChanged replaces the whole list.
     */
    var hubCameraDisplayList: MutableList<HubCameraDisplayBean> = mutableListOf()

    /**
     * Position of the one selected row, or -1 when none; it only stays valid while the list is
     * unchanged, so notifyDataChanged resets it.
     */
    var lastSelectedIndex = -1

    /**
     * Called after each click with the channel when its row became selected, or null when it was
     * deselected, plus whether any row is selected.
     */
    var selectListener: ((dhChannel: DHChannel?, hasSelected: Boolean) -> Unit)? = null

    private fun callbackListener(dhChannel: DHChannel?, itemSelected: Boolean) {
        // hasSelected is checked over the whole list; after a deselect it is false, because
        // onItemClick has already cleared any previous row.
        selectListener?.invoke(if (itemSelected) dhChannel else null, hubCameraDisplayList.any { it.isSelected })
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            TYPE_TITLE_ONLINE, TYPE_TITLE_OFFLINE -> {
                HubCameraPairStatusVH(parent.inflateAndUnattached(R.layout.item_hub_camera_pair_status))
            }

            TYPE_CAMERA_ONLINE, TYPE_CAMERA_OFFLINE -> {
                HubCameraVH(parent.inflateAndUnattached(R.layout.item_hub_camera))
            }

            else -> {
                HubCameraVH(parent.inflateAndUnattached(R.layout.item_hub_camera))
            }
        }

    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val hubCameraDisplayBean = hubCameraDisplayList[position]

        when (hubCameraDisplayBean.type) {
            TYPE_TITLE_ONLINE, TYPE_TITLE_OFFLINE -> {
                holder as HubCameraPairStatusVH
                holder.pairStatus.text = ResProvider.getString(getTitleRes(hubCameraDisplayBean.type))
            }

            TYPE_CAMERA_ONLINE, TYPE_CAMERA_OFFLINE -> {
                holder as HubCameraVH
                val dhChannel = hubCameraDisplayBean.channel
                // A row is enabled only if it is in the pairable group and its channel is online;
                // an online channel in the other group shows online text but stays disabled.
                val isOnLine = hubCameraDisplayBean.type == TYPE_CAMERA_ONLINE && dhChannel != null && dhChannel.isOnline
                holder.itemView.isEnabled = isOnLine
                holder.itemView.isSelected = hubCameraDisplayBean.isSelected

                holder.cameraName.isEnabled = isOnLine
                holder.cameraName.text = dhChannel?.channelName
                holder.cameraOnlineStatus.isEnabled = isOnLine
                // The status text depends only on the channel's own online flag, not on which
                // group the row is in.
                holder.cameraOnlineStatus.text = ResProvider.getString(
                    if (dhChannel != null && dhChannel.isOnline) {
                        R.string.mobile_common_online
                    } else {
                        R.string.common_offline
                    }
                )
                holder.cameraIcon.setImageResource(if (isOnLine) R.drawable.middlepage_icon_2k else R.drawable.middlepage_icon_2k_off)
                // The pair status icon appears only on rows of the non-pairable group.
                holder.cameraPairStatusIcon.visibility = if (hubCameraDisplayBean.type == TYPE_CAMERA_ONLINE) {
                    View.GONE
                } else {
                    View.VISIBLE
                }

                // Only enabled rows get a click listener here, and it uses the position this bind
                // was given.
                if (isOnLine) {
                    holder.itemView.setOnClickListener {
                        onItemClick(position, hubCameraDisplayBean, it)
                    }
                }
            }
        }
    }

    @StringRes
    private fun getTitleRes(type: Int): Int {
        // The pairable group's title uses the set-up-incomplete string, and the other group's
        // title uses set-up-complete.
        return if (type == TYPE_TITLE_ONLINE) {
            R.string.common_set_up_incomplete
        } else {
            R.string.common_set_up_complete
        }
    }

    private fun onItemClick(index: Int, dhChannel: HubCameraDisplayBean, view: View) {
        // Clicking a different row first clears the old one, so at most one row stays selected.
        // Example: row 2 is selected and row 5 is clicked, so row 2 is cleared, row 5 is selected
        // and lastSelectedIndex becomes 5; clicking row 5 again toggles it off and sets -1.
        if (lastSelectedIndex != -1 && lastSelectedIndex != index) {
            hubCameraDisplayList[lastSelectedIndex].isSelected = false
            notifyItemChanged(lastSelectedIndex)
        }
        dhChannel.isSelected = !dhChannel.isSelected
        lastSelectedIndex = if (dhChannel.isSelected) index else -1
        notifyItemChanged(index)
        callbackListener(dhChannel.channel, dhChannel.isSelected)
    }

    override fun getItemCount(): Int {
        return hubCameraDisplayList.size
    }

    override fun getItemViewType(position: Int): Int {
        return hubCameraDisplayList[position].type
    }

    fun notifyDataChanged(channelList: List<DHChannel>?) {
        // Groups channels by isPairable and keeps the input order within each group; a null list
        // gives an empty display.
        val map = hashMapOf<Boolean, MutableList<DHChannel>>()
        if (channelList != null) {
            for (dhChannel in channelList) {
                val boolean: Boolean = dhChannel.isPairable()
                val list = map[boolean]
                val arrayList = if (list == null) {
                    val array: MutableList<DHChannel> = mutableListOf()
                    map[boolean] = array
                    array
                } else {
                    list
                }
                arrayList.add(dhChannel)
            }
        }

        val displayBeanList = mutableListOf<HubCameraDisplayBean>()
        val onlineList = map[true]?.map {
            HubCameraDisplayBean().apply {
                type = TYPE_CAMERA_ONLINE
                channel = it
            }
        } ?: mutableListOf()
        // A title row is added only for a non-empty group. Example: three channels, two of them
        // pairable, give five rows: title, two cameras, title, one camera.
        if (onlineList.isNotEmpty()) {
            displayBeanList.add(HubCameraDisplayBean().apply {
                type = TYPE_TITLE_ONLINE
            })
        }
        displayBeanList.addAll(onlineList)

        val offlineList = map[false]?.map {
            HubCameraDisplayBean().apply {
                type = TYPE_CAMERA_OFFLINE
                channel = it
            }
        } ?: mutableListOf()
        if (offlineList.isNotEmpty()) {
            displayBeanList.add(HubCameraDisplayBean().apply {
                type = TYPE_TITLE_OFFLINE
            })
        }
        displayBeanList.addAll(offlineList)

        hubCameraDisplayList = displayBeanList
        // Positions from the old list mean nothing in the new one, so the selection index is
        // cleared before the full refresh.
        lastSelectedIndex = -1
        notifyDataSetChanged()
    }

    companion object {
        /**
         * These values are stored on each bean and returned unchanged as RecyclerView view types.
         */
        private const val TYPE_TITLE_ONLINE = 0
        private const val TYPE_CAMERA_ONLINE = 1
        private const val TYPE_TITLE_OFFLINE = 2
        private const val TYPE_CAMERA_OFFLINE = 3
    }

    class HubCameraVH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var cameraName: TextView = itemView.findViewById(R.id.tv_hub_camera_name)
        var cameraOnlineStatus: TextView = itemView.findViewById(R.id.tv_hub_camera_online_status)
        var cameraIcon: ImageView = itemView.findViewById(R.id.iv_hub_camera_icon)
        var cameraPairStatusIcon: ImageView = itemView.findViewById(R.id.iv_hub_camera_pair_status_icon)
    }

    class HubCameraPairStatusVH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var pairStatus: TextView = itemView.findViewById(R.id.tv_hub_camera_pair_status)
    }
}
