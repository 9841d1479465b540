/*
 * Fills a device card's title bar with the name and share suffix, upgrade flag, display-mode
 * control, add-AP and play-all buttons, scene status and signal icon. Which controls appear
 * depends on the holder's piece spec: the AP-list bit and bit 4 each turn on extra controls. The
 * title view is reset first, and then each flag is set from the device and its first channel.
 * `showWifiStatus` then picks the signal values from either the channel or the device.
 */
package com.mm.android.devicemodule.devicemainpage.item.piece

import android.view.View
import com.mm.android.devicemodule.R
import com.mm.android.devicemodule.ability.util.DeviceAbilityUtils
import com.mm.android.devicemodule.devicemainpage.adapter.DeviceDisplayHolder
import com.mm.android.devicemodule.devicemainpage.helper.DeviceMainPageHelper
import com.mm.android.devicemodule.devicemainpage.views.DeviceTitle2
import com.mm.android.mobilecommon.entity.device.DHChannel
import com.mm.android.mobilecommon.entity.device.DHDevice
import com.mm.android.mobilecommon.entity.device.DHDeviceDisplayWrapper
import com.mm.android.mobilecommon.helper.DeviceHelper

object BasicInfoDisplay {

    /**
     * Piece bit 0, value 1.
     */
    const val spec = 1 shl 0

    open class Converter : DevicePieceConverter<DHDeviceDisplayWrapper>() {

        override val pieceFlag: Int = BasicInfoDisplay.spec

        override val pieceLayoutId: Int = R.layout.device_piece_basic_info

        override fun convert(pos: Int, model: DHDeviceDisplayWrapper, itemHolder: DeviceDisplayHolder) {
            super.convert(pos, model, itemHolder)

            val infoViewSet = itemHolder.rootView.findViewById<View>(R.id.device_title) as DeviceTitle2
            val dhDevice = model.dhDevice
            var mChannel: DHChannel? = null
            val channels = dhDevice.channels
            if (channels != null) {
                // Only the first channel is used. A missing channel or an id that does not parse
                // as a number gives child index 0.
                mChannel = channels.getOrNull(0)
            }
            infoViewSet.mItemClickListener = itemClickListener
            infoViewSet.mPosition = pos
            infoViewSet.mChildIndex = mChannel?.channelId?.toIntOrNull() ?: 0
            // This is called before any flag below is set, so the flags set afterwards override
            // whatever it restores.
            infoViewSet.reset2DefaultStatus()

            val isOffline = "offline".equals(dhDevice.status, true)

            // A null name becomes empty. The share suffix is appended when the share status
            // matches "share" in any case.
            var deviceName = dhDevice.name ?: ""

            if (DHDevice.ShareStatus.share.name.equals(dhDevice.shareStatus, true)) {
                deviceName = deviceName + infoViewSet.resources.getString(R.string.device_share_suffix)
            }

            infoViewSet.deviceName = deviceName
            infoViewSet.enableDeviceName = !isOffline

            infoViewSet.canUpdate = DeviceAbilityUtils.isSelectableInfo(dhDevice) && dhDevice.isCanBeUpgrade


            // The display-mode control appears for H8xx devices or when the AP-list piece is on
            // the card. Add-AP is shown only for devices that are neither L871 nor shared, and it
            // is enabled only while online.
            if (DeviceHelper.isH8xxDevice(dhDevice) || hasPiece(itemHolder.pieceSpec, ApListDisplay.spec)) {
                infoViewSet.showDisplayModeController = true
                //显示 "添加子设备" 的条件：1，不是L871 2，不是共享设备
                infoViewSet.showAddAp = (!DeviceHelper.isL871Device(dhDevice)) && dhDevice.isShare == false
                infoViewSet.enableAddAp = !isOffline
            }
            // The scene icon needs at least one AP and the SceneMode ability. It is enabled only
            // when the device is online and the seniorConfigure function is allowed.
            infoViewSet.showSceneStatusImg = !dhDevice.aps.isNullOrEmpty() && dhDevice.hasAbility("SceneMode")
            if (infoViewSet.showSceneStatusImg) {
                infoViewSet.enableSceneStatusImg = !isOffline && DeviceHelper.isDeviceFunctionAllowed(dhDevice, DHDevice.Function.seniorConfigure.name)
                infoViewSet.sceneStatus = dhDevice.sceneMode
            }
            // With piece bit 4, play-all is shown for non-H8xx devices and enabled only when the
            // device is online and has channels.
            if (hasPiece(itemHolder.pieceSpec, 4)) {
                val hasChannel = dhDevice.channelNum != 0 && dhDevice.channels.size != 0
                infoViewSet.showDisplayModeController = true
                if (!DeviceHelper.isH8xxDevice(dhDevice)) {
                    infoViewSet.showPlayAll = true
                    infoViewSet.enablePlayAll = !isOffline && hasChannel
                }
            }
            // The mode is passed on only when the control is visible, whichever branch turned it
            // on.
            if (infoViewSet.showDisplayModeController) {
                infoViewSet.displayMode = model.deviceDisplayMode
            }

            // The signal icon is shown for AGW devices without channels, or for non-P2P devices
            // that have a first channel; in every other case the state icon is hidden.
            if ((DeviceAbilityUtils.isAgwDevice(dhDevice)
                            && (dhDevice.channelNum == 0 || dhDevice.channels.size == 0))
                    || (!dhDevice.isP2PDevice && mChannel != null)) {
                showWifiStatus(infoViewSet, dhDevice, mChannel)
            } else {
                infoViewSet.hideStateIcon()
            }

        }

        /**
         * With wifi ability, this builds intensity and dBm values and passes them on; without it,
         * the wifi state is turned off.
         */
        private fun showWifiStatus(title: DeviceTitle2, device: DHDevice, channel: DHChannel?) {
            val status = device.status
            val haveWifiAbility = DeviceMainPageHelper.hasWifiAbility(device, channel)
            if (haveWifiAbility) {
                val model = device.deviceModel
                // The channel's own signal values are used when the channel reports an intensity
                val `is4gMode`: Boolean
                `is4gMode` = if (channel == null) {
                    false
                } else {
                    channel!!.wifiIntensity != null
                }
                var intensity = device.wifiIntensity
                if (`is4gMode`) {
                    intensity = channel!!.wifiIntensity
                }
                // The dBm value follows the same choice as the intensity, so both values always
                // come from the same source.
                val dbmValue = if (`is4gMode`) channel!!.wifiSigStrength else device.wifiSigStrength


                // Devices with the SIMCA ability show the network access type with these values;
                // all others show the plain wifi state.
                if (device.hasAbility("SIMCA")) {
                    title.setNetworkAccessTypeState(device.networkAccessType, dbmValue, intensity, status, model)
                } else {
                    title.setWifiState(intensity, dbmValue, status, model)
                }
            } else {
                title.showWifiState = false
            }
        }

    }

}
