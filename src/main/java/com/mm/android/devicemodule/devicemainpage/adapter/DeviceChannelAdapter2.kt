/*
 * Shows a device's channels as RecyclerView items and sizes each item view with one of three
 * margin and size strategies. The companion object defines the strategies, and each one works out
 * margins and a 16:9 item size from the parent width and the item's position. The adapter hands
 * them to its parent class through overrides, and binding applies the one returned by
 * getAdjuster(displayMode()). View types from the parent are tagged with a flag bit, which
 * onCreateViewHolder masks off again to choose a small or a regular layout. Binding a channel
 * clears its update mark on the listener, and notifyPartialChannelsChanged rebinds only the
 * channels the listener reports as dirty.
 */
package com.mm.android.devicemodule.devicemainpage.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.mm.android.ralbera.R
import com.mm.android.devicemodule.ability.util.DeviceAbilityUtils
import com.mm.android.mobilecommon.entity.device.DHChannel
import com.mm.android.mobilecommon.helper.DeviceDisplayModeHelper
import com.mm.android.mobilecommon.utils.LogUtils
import com.mm.android.mobilecommon.widget.dp2px
import com.mm.android.unifiedapimodule.dhdevice.IDHDeviceCustom
import app.api.config.ServiceProviders
import java.util.ArrayList

class DeviceChannelAdapter2(parentWidthPrefetch : Int) :
    DeviceSubListAdapter<DeviceChannelViewHolder>(parentWidthPrefetch) {

    companion object {
        /**
         * Bit 30 is ORed onto every view type this adapter reports and masked off in
         * onCreateViewHolder, so the plain display-mode value is recovered there.
         */
        val viewTypeFlag = 0x40000000

        /**
         * Each display mode with the flag bit set; for example, mode 2 becomes 0x40000002.
         */
        val deviceChannelViewTypeList : List<Int> = DeviceDisplayModeHelper.displayModeOrder.map { it or viewTypeFlag }
        /**
         * Horizontal single-row layout: only the first item gets the suggested start margin (the
         * others get 8dp), and only the last item gets an end margin.
         */
        val chnSingleRowAdjuster = object : ItemViewAdjuster() {
            override fun calcMarginHor(parentWidth: Int, pos: Int, itemCount: Int): Pair<Int, Int> {
                val startMargin = when (pos) {
                    0 -> marginHorSuggest
                    else -> dp2px(8)
                }
                val endMargin = when (pos) {
                    itemCount - 1 -> marginHorSuggest
                    else -> 0
                }
                return Pair(startMargin, endMargin)
            }

            override fun calcMarginVertical(parentWidth: Int, pos: Int, itemCount: Int): Pair<Int, Int> {
                val topMargin = 0
                val bootMargin = 0
                return Pair(topMargin, bootMargin)
            }

            override fun calcSize(parentWidth: Int, pos: Int, itemCount: Int): Pair<Int, Int> {
                val (startMargin, endMargin) = calcMarginHor(parentWidth, pos, itemCount)

                // if only one round robin item, make it wider
                val itemWidth = when {
                    // Example with parentWidth 1080: a lone item is 1080 minus both margins wide;
                    // with several items each is 1080 / 1.2 = 900 wide and 900 * 9 / 16 = 506 high
                    // after integer division.
                    itemCount <= 1 -> parentWidth - startMargin - endMargin
                    else -> ((parentWidth) / 1.2f).toInt()
                }
                val itemHeight = (itemWidth * 9) / 16
                return Pair(itemWidth, itemHeight)
            }
        }

        val chnTwoColumnAdjuster = object : ChnTwoColumnAdjuster() {}
        val chnSingleColumnAdjuster = object : ChnSingleColumnAdjuster() {}

        open class ChnSingleColumnAdjuster : ItemViewAdjuster() {
            override fun calcMarginHor(parentWidth: Int, pos: Int, itemCount: Int): Pair<Int, Int> {
                val startMargin = marginHorSuggest
                val endMargin = marginHorSuggest
                return Pair(startMargin, endMargin)
            }

            override fun calcMarginVertical(parentWidth: Int, pos: Int, itemCount: Int): Pair<Int, Int> {
                // The first item has no top gap, so the column starts flush and later items are
                // spaced by the suggested margin.
                val topMargin = when (pos) {
                    0 -> 0
                    else -> marginVerticalSuggest
                }
                val bootMargin = 0
                return Pair(topMargin, bootMargin)
            }

            override fun calcSize(parentWidth: Int, pos: Int, itemCount: Int): Pair<Int, Int> {
                val (startMargin, endMargin) = calcMarginHor(parentWidth, pos, itemCount)
                val itemWidth = parentWidth - startMargin - endMargin
                val itemHeight = (itemWidth * 9) / 16
                return Pair(itemWidth, itemHeight)
            }
        }

        open class ChnTwoColumnAdjuster : ItemViewAdjuster() {
            override fun calcMarginHor(parentWidth: Int, pos: Int, itemCount: Int): Pair<Int, Int> {
                // Even positions form the left column, with the suggested margin on the outer edge
                // and 4dp toward the middle; odd positions mirror this.
                val (startMargin, endMargin) = when {
                    pos % 2 == 0 -> {
                        val start = marginHorSuggest
                        val end = dp2px(4)
                        Pair(start, end)
                    }

                    else -> {
                        val start = dp2px(4)
                        val end = marginHorSuggest
                        Pair(start, end)
                    }
                }
                return Pair(startMargin, endMargin)
            }

            override fun calcMarginVertical(parentWidth: Int, pos: Int, itemCount: Int): Pair<Int, Int> {
                val topMargin = when {
                    // Positions 0 and 1 make up the first row, so only later rows get a top gap of
                    // 70% of the suggestion, truncated to an int.
                    pos > 1 -> (marginVerticalSuggest * 0.7).toInt()
                    else -> 0
                }
                val bottomMargin = 0
                return Pair(topMargin, bottomMargin)
            }

            override fun calcSize(parentWidth: Int, pos: Int, itemCount: Int): Pair<Int, Int> {
                val (startMargin, endMargin) = calcMarginHor(parentWidth, pos, itemCount)
                // Each cell is half the parent width minus its own margins; with parentWidth 1080,
                // position 0 is 540 minus marginHorSuggest minus 4dp wide.
                val itemWidth = (parentWidth) / 2 - startMargin - endMargin
                val itemHeight = (itemWidth * 9) / 16
                return Pair(itemWidth, itemHeight)
            }
        }

    }

    override val singleColumnAdjuster = chnSingleColumnAdjuster
    override val twoColumnAdjuster = chnTwoColumnAdjuster
    override val singleRowAdjuster = chnSingleRowAdjuster

    /**
     * A null list counts as empty in getItemCount and makes onBindViewHolder return without
     * binding.
     */
    var channelList: List<DHChannel>? = ArrayList()
    var channelListUpdateListener: DeviceNotice? = null
    var parentClickListener: OnDeviceItemClickListener? = null
    var deviceCustom: IDHDeviceCustom? = null

    init {
        // onChanged fires only for whole-list notifications, not item-range ones; it reports the
        // first channel's deviceId, or null when the list is empty.
        registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() {
                val device = this@DeviceChannelAdapter2.channelList?.firstOrNull()?.dhDevice?.name
                LogUtils.debug(
                    "testHomePageAlarmCoverTag",
                    "DeviceChannelAdapter2  onAllChanged, device:$device"
                )
                channelListUpdateListener?.markChannelListUpdated(this@DeviceChannelAdapter2.channelList?.firstOrNull()?.deviceId)
            }
        })
    }

    private fun onChannelClick(adapter: DeviceChannelAdapter2, position: Int, itemView: View) {
        // A click is dropped while parentPos() is null; otherwise the item callback gets both the
        // parent position and the channel position.
        val parentPos = adapter.parentPos() ?: return
        adapter.itemClickCallback()?.invoke(parentPos, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DeviceChannelViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // view type 2 (without the flag bit) uses the small item layout
        val layout = when (viewType and viewTypeFlag.inv()) {
            2 -> R.layout.item_device_channel_small
            else -> R.layout.item_device_channel
        }
        val view = inflater.inflate(layout, parent, false)
        val holder = when (viewType and viewTypeFlag.inv()) {
            2 -> DeviceChannelSmallViewHolder(view)
            else -> DeviceChannelViewHolder(view)
        }
        return holder
    }

    override fun getItemViewType(position: Int): Int {
        // The flag is added to the parent's view type here; onCreateViewHolder depends on it being
        // removable.
        return super.getItemViewType(position) or viewTypeFlag
    }

    fun notifyPartialChannelsChanged() {
        // Positions are collected first and notified afterwards, so only channels the listener
        // flags as dirty are rebound.
        val dirtyPositional = ArrayList<Int>()
        channelList?.forEachIndexed { pos, item ->
            if(channelListUpdateListener?.isDirty(item.deviceId, item.channelId) == true){
                dirtyPositional.add(pos)
            }
        }
        dirtyPositional.forEach {
            notifyItemChanged(it)
        }
    }

    override fun onBindViewHolder(vh: DeviceChannelViewHolder, pos: Int) {
        val dhChannel = channelList?.get(pos) ?: return
        // Channels without an attached device are left unbound.
        if (dhChannel.dhDevice == null) {
            return
        }
        val itemView = vh.itemView
        val context = itemView.context
        // The cached device is preferred over the copy stored on the channel, so fresher state is
        // shown when it exists.
        val dhDevice = ServiceProviders.getDeviceCacheManager()
            .getDevice(dhChannel.deviceId) ?: dhChannel.dhDevice
        // Configuration applies only to a device that is not special, is not shared, and whose
        // channel can be upgraded.
        val isConfigurationAbility =
            (DeviceAbilityUtils.isNotSpecialDevice(dhDevice) && !dhDevice!!.isShare) && dhChannel.isCanBeUpgrade
        // An item counts as online unless either the device or the channel status equals
        // "offline", ignoring case.
        val isOnline = !"offline".equals(dhDevice.status, true)
                && !"offline".equals(dhChannel.status, true)
        vh.itemView.setOnClickListener {
            onChannelClick(this, pos, it)
        }
        vh.channelInfo.text = dhChannel.channelName
        vh.channelInfo.setTextColor(
            context.resources.getColor(
                when {
                    isOnline -> R.color.channel_name_online
                    else -> R.color.channel_name_offline
                }
            )
        )
        LogUtils.debug(
            "testHomePageAlarmCoverTag",
            "DeviceChannelAdapter2  onBindViewHolder pos:$pos,$ channel:${dhChannel.channelName}"
        )
        vh.displayChannelCover(dhChannel)
        // The holder receives the parent position and channel position along with the resolved
        // device, so its own handlers can report both.
        vh.bind(
            parentPos()!!, pos,
            dhDevice, dhChannel,
            false, parentClickListener, isConfigurationAbility
        )
        // Size and margins are applied after the content is set, using the adjuster for the
        // current display mode; this is skipped when no adjuster is returned.
        getAdjuster(displayMode())?.adjust(parentWidth(), vh.itemView, pos, itemCount)
        // Clearing the update mark here keeps later notifyPartialChannelsChanged calls from
        // rebinding this channel again until it is marked dirty.
        channelListUpdateListener?.markChannelUpdate(dhChannel.deviceId, dhChannel.channelId, false)
    }

    override fun getItemCount(): Int {
        return channelList?.size ?: 0
    }
}
