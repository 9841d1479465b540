/*
 * Draws a device item's preview piece from the device's first channel only. If the device has no
 * channels, the cover is hidden, a trace is logged and nothing else is bound. Otherwise the cover
 * reports a PREVIEW click with that channel's id. DeviceAlwaysSingleChannelViewHolder binds and
 * paints the cover, and the shared single-column adjuster then sizes it to the item width.
 */
package com.mm.android.devicemodule.devicemainpage.item.piece

import android.view.View
import com.mm.android.devicemodule.R
import com.mm.android.devicemodule.devicemainpage.adapter.DeviceChannelAdapter2
import com.mm.android.devicemodule.devicemainpage.adapter.DeviceDisplayHolder
import com.mm.android.devicemodule.devicemainpage.adapter.DeviceNotice
import com.mm.android.devicemodule.devicemainpage.helper.DeviceMainPageHelper
import com.mm.android.mobilecommon.entity.device.DHDeviceDisplayWrapper
import com.mm.android.mobilecommon.utils.LogUtils
import com.mm.android.mobilecommon.widget.showByFlag
import com.mm.android.unifiedapimodule.dhdevice.IDHDeviceCustom

object AlwaysSingleChannelDisplay {
    const val spec=2
    open class Converter: DevicePieceConverter<DHDeviceDisplayWrapper>() {

        var deviceListener:DeviceNotice?=null

        var mDeviceCustom: IDHDeviceCustom?=null

        override val pieceLayoutId: Int=R.layout.module_devicemodule_item_default_device_preview
        override val pieceFlag: Int= spec
        override fun convert(pos: Int, model: DHDeviceDisplayWrapper, itemHolder: DeviceDisplayHolder) {
            super.convert(pos, model, itemHolder)
            val dhDevice=model.dhDevice
            val channels= dhDevice.channels
            // Only the first channel is used; any further channels are ignored, and a null or
            // empty list takes the no-channel path below.
            val channel=channels?.firstOrNull()
            val view=itemHolder.rootView
            val pieceView=view.findViewById<View>(R.id.cover)
            pieceView.showByFlag(channel!=null)
            if(channel==null){
                LogUtils.trace("238644","deviceName:${dhDevice?.name} doesn't  have channel!!")
                return
            }
            // The upgrade flag passed to the holder is true only for upgradable devices that are
            // not shared with this user.
            val canUpgrade=dhDevice.isCanBeUpgrade&& !dhDevice.isShare
            val channelId=channel.channelIdIntValue
            // setOnClickListener returns Unit, so the chained run block simply executes
            // afterwards; the click handler and the holder binding are independent steps.
            pieceView.setOnClickListener{
                itemClickListener?.onDeviceItemAction(pos,channelId,DeviceMainPageHelper.ClickType.PREVIEW)
            }.run {
                DeviceAlwaysSingleChannelViewHolder(pieceView)
                    .bind(pos,channelId,dhDevice,channel,true,itemClickListener,canUpgrade)
                    .displayChannelCover(channel)
            }
            val coverView=pieceView.findViewById<View>(R.id.cover)
            adjuster.adjust(itemHolder.deviceViewWidthFixed,coverView,0,1)
        }
    }

    /**
     * Shared by every Converter instance, so every single-channel cover is sized by the same
     * single-column adjuster as channel covers.
     */
    private val adjuster=DeviceChannelAdapter2.chnSingleColumnAdjuster
}
