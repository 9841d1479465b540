/*
 * Draws a device item's channel area, which is either an empty-state hint or a nested RecyclerView
 * of channels. A device with no channels shows an add-camera hint if it is an H871 model and a
 * plain empty tip otherwise. Text size, dimming and click behaviour depend on display mode, online
 * status and whether the device is shared. A device with channels fills a nested list whose
 * DeviceChannelAdapter2 is created on the holder's first bind. Later binds reuse that adapter and
 * refresh it either partially or in full. Nested lists can share one recycled view pool.
 */
package com.mm.android.devicemodule.devicemainpage.item.piece

import android.view.View
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mm.android.devicemodule.R
import com.mm.android.devicemodule.devicemainpage.adapter.DeviceChannelAdapter2
import com.mm.android.devicemodule.devicemainpage.adapter.DeviceDisplayHolder
import com.mm.android.devicemodule.devicemainpage.adapter.DeviceNotice
import com.mm.android.devicemodule.devicemainpage.adapter.DisplayModeAdjustable
import com.mm.android.devicemodule.devicemainpage.adapter.ItemViewAdjuster
import com.mm.android.devicemodule.devicemainpage.helper.DeviceMainPageHelper
import com.mm.android.mobilecommon.entity.device.DHDeviceDisplayWrapper
import com.mm.android.mobilecommon.helper.DeviceDisplayModeHelper
import com.mm.android.mobilecommon.helper.DeviceHelper
import com.mm.android.mobilecommon.helper.isSame
import com.mm.android.mobilecommon.widget.smallText
import com.mm.android.mobilecommon.widget.lowAlpha
import com.mm.android.mobilecommon.widget.showByFlag
import com.mm.android.unifiedapimodule.dhdevice.IDHDeviceCustom

object ChannelListDisplay {
    const val spec=4

    /**
     * The single-row mode reuses the single-column adjuster, so only two distinct adjusters are in
     * play.
     */
    open class Converter: DevicePieceConverter<DHDeviceDisplayWrapper>(),DisplayModeAdjustable<ItemViewAdjuster>{
        override val singleColumnAdjuster: ItemViewAdjuster = DeviceChannelAdapter2.chnSingleColumnAdjuster
        override val singleRowAdjuster: ItemViewAdjuster = DeviceChannelAdapter2.chnSingleColumnAdjuster
        override val twoColumnAdjuster: ItemViewAdjuster = DeviceChannelAdapter2.chnTwoColumnAdjuster
        var deviceUpdateListener : DeviceNotice?=null
        var mDeviceCustom: IDHDeviceCustom?=null
        /**
         * One pool shared by the channel lists of all device items.
         */
        var recyclerPool: RecyclerView.RecycledViewPool?=null

        /**
         * Delegates to the DisplayModeAdjustable default and is used to size the empty-state view
         * for the item's display mode.
         */
        override fun getAdjuster(mode: Int?): ItemViewAdjuster? = super.getAdjuster(mode)
        override val pieceLayoutId: Int=R.layout.module_devicemodule_item_channel_or_door_header
        override val pieceFlag: Int= spec
        override fun convert(pos: Int, model: DHDeviceDisplayWrapper, itemHolder: DeviceDisplayHolder) {
            super.convert(pos, model, itemHolder)
            val view=itemHolder.rootView
            val context=view.context
            val dhDevice=model.dhDevice
            val channels= dhDevice.channels
            val isEmpty=channels.isEmpty()
            // The status is compared case-insensitively with "online"; a null or any other status
            // counts as offline.
            val isOnline="online".equals(dhDevice.status,ignoreCase = true)
            val isH871=DeviceHelper.isH871Model(dhDevice.deviceModel)
            // When the list is empty, exactly one of these two flags is true; when channels exist,
            // both are false.
            val shouldDisplayAddCamera=isEmpty &&isH871
            val shouldDisplayEmptyTip=isEmpty && !isH871
            // Only display mode 2 sets this flag, which shrinks the hint texts and scales down the
            // add-camera icon.
            val isTow=model.deviceDisplayMode==2
            val recyclerView: RecyclerView =view.findViewById(R.id.channel_list)
            val emptyTipTv = view.findViewById<TextView>(R.id.tv_channel_list_empty_tip)
            val addCameraTip = view.findViewById<View>(R.id.rv_add_camera_hint)
            val addCameraBtn = view.findViewById<TextView>(R.id.tv_add_camera_hint)
            val deviceOfflineTip = view.findViewById<TextView>(R.id.tv_add_offline_hint)

            emptyTipTv.showByFlag(shouldDisplayEmptyTip)
            if(shouldDisplayEmptyTip){
                emptyTipTv.smallText(isTow)
                emptyTipTv.lowAlpha(!isOnline,true)
            }

            addCameraTip.showByFlag(shouldDisplayAddCamera)
            addCameraBtn.showByFlag(shouldDisplayAddCamera)
            // The offline tip appears only for an owned, offline H871 device with no channels; its
            // text size is set whether or not it is shown.
            deviceOfflineTip.showByFlag(shouldDisplayAddCamera &&!isOnline && !dhDevice.isShare)
            deviceOfflineTip.smallText(isTow)
            if(shouldDisplayAddCamera){
                // A shared device gets a null listener, so the hint does nothing when tapped; an
                // owned one reports ADD_ARC with child index 0.
                val listener=if(dhDevice.isShare) null else {
                    // Throws if itemClickListener was never set and the hint is tapped.
                    View.OnClickListener{ itemClickListener!!.onDeviceItemAction(pos,0, DeviceMainPageHelper.ClickType.ADD_ARC) }
                }
                addCameraTip.setOnClickListener(listener)
                addCameraTip.lowAlpha(!isOnline && dhDevice.isShare)
                addCameraBtn.smallText(isTow,16)
                addCameraBtn.lowAlpha(!isOnline && dhDevice.isShare)
                // A shared device shows the share-offline text and no icon in place of the
                // add-camera label.
                addCameraBtn.setText(if(dhDevice.isShare) R.string.module_common_share_offline_tip else R.string.device_add_device_camera)
                val topDrawable=if(dhDevice.isShare) null else ResourcesCompat.getDrawable(context.resources,R.drawable.ic_add_camera_tip,null)
                // setCompoundDrawables uses the drawable's bounds as they are, so bounds must be
                // set here; with ratio 0.6 a 100x80 icon gets bounds 60x48.
                topDrawable?.run{
                    val ratio=if(isTow) 0.6f else 1f
                    val intrinsicWidth=(intrinsicWidth * ratio).toInt()
                    val intrinsicHeight=(intrinsicHeight * ratio).toInt()
                    setBounds(0, 0, intrinsicWidth, intrinsicHeight)
                }
                addCameraBtn.setCompoundDrawables(null,topDrawable,null,null)
            }

            recyclerView.isFocusableInTouchMode=false
            // With no channels the list is hidden, and the visible hint is sized instead:
            // addCameraTip for H871 models, emptyTipTv for others.
            if(channels.isEmpty()){
                recyclerView.visibility=View.GONE
                getAdjuster(model.deviceDisplayMode)?.adjust(itemHolder.deviceViewWidthFixed,if(isH871) addCameraTip else emptyTipTv,0,1)
            }else{
                recyclerView.visibility=View.VISIBLE
                recyclerView.isNestedScrollingEnabled=false
                // The shared pool is attached only when it differs, so rebinding the same holder
                // does not swap its pool.
                if (recyclerView.recycledViewPool != recyclerPool) {
                    recyclerView.setRecycledViewPool(recyclerPool)
                }
                // A new layout manager is built on every bind but installed only on the first bind
                // or when isSame reports a difference.
                val layoutManager= DeviceDisplayModeHelper.getLayoutManager(context,model.deviceDisplayMode)
                (layoutManager as? LinearLayoutManager)?.recycleChildrenOnDetach = true
                // First bind of this holder: the adapter is wired with listeners and data. Child
                // taps report PREVIEW with the parent and child positions and throw if
                // itemClickListener is unset at tap time.
                if (recyclerView.adapter == null) {
                    recyclerView.layoutManager = layoutManager
                    val channelAdapter =
                        DeviceChannelAdapter2(itemHolder.deviceViewWidthFixed)
                            .apply {
                            setOnChildClickListener { parentPos, childPos ->
                                itemClickListener!!.onDeviceItemAction(parentPos,childPos, DeviceMainPageHelper.ClickType.PREVIEW)
                            }
                            parentClickListener = itemClickListener
                            channelListUpdateListener = deviceUpdateListener
                            setParentPosition(pos)
                            channelList = channels
                            deviceCustom = mDeviceCustom
                            setDisplayMode(model.deviceDisplayMode)
                        }
                    recyclerView.adapter = channelAdapter
                } else {
                    // A partial update is used only when the listener reports support for these
                    // channels; with no listener, the full refresh runs.
                    var isPartialUpdate=deviceUpdateListener?.isSupportPartialUpdate(channels)?:false
                    // A changed layout manager forces a full refresh, because the rows must be
                    // laid out again for the new mode.
                    if(!layoutManager.isSame(recyclerView.layoutManager)){
                        recyclerView.layoutManager=layoutManager
                        isPartialUpdate=false
                    }
                    // If the adapter is some other type, the cast yields null and neither refresh
                    // runs.
                    val channelAdapter = recyclerView.adapter as? DeviceChannelAdapter2
                    if(isPartialUpdate){
                        channelAdapter?.notifyPartialChannelsChanged()
                    }else{
                        // The full refresh resets position, mode and channel list, because the
                        // recycled holder may now show a different device.
                        channelAdapter?.apply {
                            setParentPosition(pos)
                            setDisplayMode(model.deviceDisplayMode)
                            channelList = channels
                            notifyDataSetChanged()
                        }
                    }
                }
            }
        }
    }
}
