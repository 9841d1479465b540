/*
 * Shows the device main page list as rows built from layout "pieces". getViewType turns each entry
 * into a set of piece flags. SimpleGenerator inflates a base layout and appends the layout of
 * every converter that supports that flag set, and onBind runs the same converters over the holder
 * to fill in data. The channel converters share one deviceNoticeSender:
 * notifyDeviceOrChannelChanged marks a channel for partial update and then redraws that row, while
 * any whole-dataset change cancels pending marks. Because rv is assigned only on attach,
 * notifyDeviceOrChannelChanged must not run before the adapter is attached to a RecyclerView.
 */
package com.mm.android.devicemodule.devicemainpage.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import app.api.config.ServiceProviders

import com.mm.android.devicemodule.R
import com.mm.android.devicemodule.ability.util.DeviceAbilityUtils
import com.mm.android.devicemodule.item.DeviceItemViewGenerator
import com.mm.android.devicemodule.devicemainpage.item.piece.AlwaysSingleChannelDisplay
import com.mm.android.devicemodule.devicemainpage.item.piece.ApListDisplay
import com.mm.android.devicemodule.devicemainpage.item.piece.BasicInfoDisplay
import com.mm.android.devicemodule.devicemainpage.item.piece.ChannelListDisplay
import com.mm.android.devicemodule.devicemainpage.item.piece.ChimeListDisplay
import com.mm.android.devicemodule.devicemainpage.item.piece.DevicePieceConverter
import com.mm.android.devicemodule.devicemainpage.item.piece.hasPiece
import com.mm.android.mobilecommon.entity.DataInfo
import com.mm.android.mobilecommon.entity.device.DHChannel
import com.mm.android.mobilecommon.entity.device.DHDeviceDisplayWrapper
import com.mm.android.mobilecommon.helper.DeviceHelper
import com.mm.android.mobilecommon.utils.LogUtils
import com.mm.android.mobilecommon.widget.PullToRefreshRecyclerView2
import com.mm.android.unifiedapimodule.dhdevice.IDHDeviceCustom

class DeviceAdapter2 @JvmOverloads constructor(
    recyclerPool: RecyclerView.RecycledViewPool? = null,
) :
    PullToRefreshRecyclerView2.AdapterWithHeaderAndFooter<DeviceItemVH>() {

    /**
     * Assigned in onAttachedToRecyclerView and read by notifyDeviceOrChannelChanged; since it is
     * lateinit, reading it before attachment throws UninitializedPropertyAccessException.
     */
    lateinit var rv: RecyclerView

    /**
     * Nullable, so every reader falls back through safe calls. replaceData copies into this list
     * and never swaps the reference.
     */
    var list: MutableList<DataInfo>? = ArrayList()

    private val mDeviceCustom: IDHDeviceCustom? = ServiceProviders.getDhDeviceCustomProvider()

    private val deviceNoticeSender = object : DeviceNotice() {
        init {
            // AdapterDataObserver.onChanged fires for notifyDataSetChanged but not for
            // notifyItemChanged. So a full refresh drops pending per-channel marks, while the
            // single-row refresh in notifyDeviceOrChannelChanged keeps the mark it has just set.
            this@DeviceAdapter2.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
                override fun onChanged() {
                    LogUtils.debug("testHomePageAlarmCoverTag", "DeviceAdapter2  onAllChanged")
                    cancelPartialChannelUpdate()
                }
            })
        }
    }

    /**
     * onBind and SimpleGenerator walk this list in the same order, so piece layouts are appended
     * and filled in this sequence. Both channel converters report through the shared
     * deviceNoticeSender.
     */
    val pieceConverters: List<DevicePieceConverter<DHDeviceDisplayWrapper>> = mutableListOf(
        BasicInfoDisplay.Converter(),
        AlwaysSingleChannelDisplay.Converter().apply {
            mDeviceCustom = this@DeviceAdapter2.mDeviceCustom
            deviceListener = deviceNoticeSender
        },
        ChannelListDisplay.Converter().apply {
            mDeviceCustom = this@DeviceAdapter2.mDeviceCustom
            deviceUpdateListener = deviceNoticeSender
            this.recyclerPool = recyclerPool
        },
        ApListDisplay.Converter().apply {
            this.recyclerPool = recyclerPool
        },
        ChimeListDisplay.Converter(),
    )

    private val itemViewGenerator = SimpleGenerator()

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        rv = recyclerView
    }

    override fun getCount(): Int {
        return list?.size ?: 0
    }

    /**
     * view type 由各个 piece 的标记位组合而成, 见 [hasPiece]
     */
    override fun getViewType(position: Int): Int {
        // An entry that is not a DHDeviceDisplayWrapper gets type 0, and onBind then skips it.
        val data = list?.get(position)
        if (data !is DHDeviceDisplayWrapper) {
            return 0
        }
        val device = data.dhDevice
        return if (data.chimeListDevice != null) {
            16
        } else if (DeviceHelper.isL871Device(device) || DeviceHelper.isH8xxDevice(device)) {
            // For example, an L871 or H8xx device with a non-empty aps list gets 13. With aps null
            // or empty it gets 5, the same type as any other multi-channel device, so those rows
            // share views.
            if (device.aps != null && device.aps.isNotEmpty()) 13 else 5
        } else if (DeviceAbilityUtils.isAgwDevice(device)) {
            9
        } else if (DeviceHelper.isMultiChannelDevice(device)) {
            5
        } else {
            3
        }
    }

    /**
     * item 绑定，在这里进行数据填充
     */
    override fun onBind(holder: DeviceItemVH, position: Int) {
        val data = list?.get(position)
        val wrapper = data as? DHDeviceDisplayWrapper
        LogUtils.debug(
            "testHomePageAlarmCoverTag",
            "DeviceAdapter bind,pos:${position},deviceName:${wrapper?.dhDevice?.name} ,channelNum:${
                wrapper?.dhDevice?.channels?.size ?: 0
            }"
        )
        for (converter in pieceConverters) {
            // Only converters whose flag matches the holder's pieceSpec run, which mirrors the
            // layouts that SimpleGenerator inflated for that view type.
            if (converter.isSupport(holder.pieceSpec) && data is DHDeviceDisplayWrapper) {
                converter.convert(position, data, holder)
            }
        }
    }

    override fun onCreate(parent: ViewGroup, viewType: Int): DeviceItemVH {
        val view = itemViewGenerator.generate(parent, viewType)
        return DeviceItemVH(view, viewType)
    }

    override fun getItemId(position: Int): Long {
        // The ID is the position, so it does not follow a device when the list is reordered.
        return position.toLong()
    }

    fun replaceData(newList: List<DataInfo>) {
        // Identity check: passing the adapter's own list would clear it before copying and leave
        // it empty. No notify call is made here, so callers must refresh the view themselves.
        if (newList !== list) {
            clearData()
            list?.addAll(newList)
        }
    }

    fun clearData() {
        list?.clear()
    }

    fun getData(): List<DataInfo>? = list

    fun getItem(position: Int): DataInfo? = list?.get(position)

    fun setItemClickListener(itemClickListener: OnDeviceItemClickListener) {
        for (converter in pieceConverters) {
            converter.itemClickListener = itemClickListener
        }
    }

    /**
     * 通知某个设备通道数据发生改变
     * param:[onlyAutoCover] 是否仅监听autoCover 通道
     */
    fun notifyDeviceOrChannelChanged(
        deviceId: String?,
        channelId: String?,
        onlyAutoCover: Boolean,
    ) {
        LogUtils.debug(
            "testHomePageAlarmCoverTag",
            " notifyDeviceOrChannelChanged $deviceId,$channelId "
        )
        if (deviceId != null && channelId != null) {
            // Gives -1 when no device matches and null when list is null; both cases do nothing.
            val posIndex = list?.indexOfFirst {
                ((it as? DHDeviceDisplayWrapper)?.dhDevice?.deviceId == deviceId)
            }
            if (posIndex != null && posIndex >= 0) {
                if (onlyAutoCover) {
                    val deviceDisplayWrapper = list?.get(posIndex) as? DHDeviceDisplayWrapper
                    // With onlyAutoCover set, the method goes on only if the matching channel's
                    // picType equals the auto cover mode name, ignoring case. A missing channel or
                    // picType counts as not auto.
                    val isAutoCover = deviceDisplayWrapper?.dhDevice?.channels?.firstOrNull {
                        it.channelId == channelId
                    }?.picType?.equals(DHChannel.CoverMode.auto.name, true) ?: false
                    if (!isAutoCover) {
                        return
                    }
                }

                // If the list is not shown, no mark is set and nothing is redrawn, and this method
                // keeps no record of the change.
                if (rv.isShown) {
                    LogUtils.debug(
                        "testHomePageAlarmCoverTag",
                        " deviceNoticeSender markChannelUpdate:$deviceId,$channelId,at pos:$posIndex "
                    )
                    deviceNoticeSender.markChannelUpdate(deviceId, channelId, true)
                    // posIndex is an index into list; getItemPos maps it to the adapter position
                    // that notifyItemChanged needs.
                    notifyItemChanged(getItemPos(posIndex))
                }
            }
        }
    }

    /**
     * 更新单个 item
     */
    fun updateSingleItem(deviceID: String, change: DHDeviceDisplayWrapper.() -> Unit) {
        var index = list?.indexOfFirst { obj ->
            (obj as? DHDeviceDisplayWrapper)?.dhDevice?.deviceId == deviceID
        }
        // An ID not found in the list may belong to a chime held under the first entry's
        // chimeListDevice. A match there makes row 0 the one that is updated.
        if (index == null || index < 0) {
            val first = list?.getOrNull(0) as? DHDeviceDisplayWrapper
            val chime = first?.chimeListDevice?.chimes?.firstOrNull {
                it.deviceId == deviceID
            }
            if (chime != null) {
                index = 0
            }
        }
        if (index != null && index >= 0) {
            val deviceDisplayWrapper =
                list?.get(index) as? DHDeviceDisplayWrapper
            if (deviceDisplayWrapper != null) {
                // The change lambda edits the wrapper in place. The row is still notified even
                // when the cast fails.
                deviceDisplayWrapper.change()
            }
            notifyItemChanged(getItemPos(index))
        }
    }

    /**
     * 清除指定设备的快照缓存
     */
    fun clearCoverCache(deviceId: String?, channelId: String?) {
        // Both IDs must be non-null whenever a device custom provider exists, because of the !!
        // assertions. Every URL returned is evicted from both the memory cache and the disk cache
        // of the image loader.
        mDeviceCustom?.getChannelImageUrls(deviceId!!, channelId!!)?.forEach {
            ServiceProviders.getImageLoader()
                .removeMemoryCache(it)
            ServiceProviders.getImageLoader()
                .removeDiskCache(it)
        }
    }

    inner class SimpleGenerator : DeviceItemViewGenerator {
        override fun generate(parent: ViewGroup, deviceSpec: Int): View {
            // Flag 16 chooses the chime base layout; every other view type uses the channel
            // layout.
            val group = LayoutInflater.from(parent.context).inflate(
                if (hasPiece(deviceSpec, 16)) R.layout.module_devicemodule_device_list_chime_view_type
                else R.layout.module_devicemodule_device_list_channel_view_type,
                parent, false
            ) as ViewGroup
            for (converter in pieceConverters) {
                if (converter.isSupport(deviceSpec)) {
                    // The two-argument inflate attaches each piece layout to group, so the pieces
                    // stack as children in converter order.
                    LayoutInflater.from(group.context).inflate(converter.pieceLayoutId, group)
                }
            }
            return group
        }
    }
}
