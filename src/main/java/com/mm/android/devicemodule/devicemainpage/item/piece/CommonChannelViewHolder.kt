/*
 * Renders one channel tile on a device list page and loads its cover picture. bind reads device
 * and channel status, abilities and battery data to decide which overlays show, and wires the
 * alarm, upgrade and privacy taps back to the OnDeviceItemClickListener using positions or ids.
 * displayChannelCover stores two tags on coverImg, the last channel and the last requested URI, so
 * that a reused view reloads only when something changed. Every view property calls findViewById
 * on pieceView each time it is read, so an implementer only has to supply pieceView.
 */
package com.mm.android.devicemodule.devicemainpage.item.piece

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.api.config.ServiceProviders
import com.mm.android.devicemodule.R
import com.mm.android.devicemodule.devicemainpage.adapter.OnDeviceItemClickListener
import com.mm.android.devicemodule.devicemainpage.helper.DeviceMainPageHelper
import com.mm.android.mobilecommon.entity.device.DHChannel
import com.mm.android.mobilecommon.entity.device.DHDevice
import com.mm.android.mobilecommon.helper.DeviceHelper
import com.mm.android.mobilecommon.utils.LogUtils
import com.mm.android.mobilecommon.utils.removeFilePrefix
import com.mm.android.mobilecommon.widget.lowAlpha
import com.mm.android.mobilecommon.widget.showByFlag
import com.mm.android.unifiedapimodule.extension.displayImage
import com.mm.android.unifiedapimodule.extension.tryLoadPic
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

interface CommonChannelViewHolder {

    /**
     * The tile's root view; none of the lookups below are cached, so each read of a property
     * searches this view again.
     */
    val pieceView: View

    val alarmBtn: ImageView get() = pieceView.findViewById(R.id.alarm_btn)

    val upgradeBtn: ImageView get() = pieceView.findViewById(R.id.channel_upgrade)

    val coverImg: ImageView get() = pieceView.findViewById(R.id.cover_img)

    val channelInfo: TextView get() = pieceView.findViewById(R.id.channel_info_txt)

    val privacyCoverImg: ImageView get() = pieceView.findViewById(R.id.privacy_cover_img)

    val playBtn: ImageView get() = pieceView.findViewById(R.id.play_btn)

    val grayShadow: View get() = pieceView.findViewById(R.id.fl_gray_shadow)

    val topGrayShadow: View get() = pieceView.findViewById(R.id.fl_top_gray_shadow)

    val offlineText: TextView get() = pieceView.findViewById(R.id.offline_txt)

    val powerStatus: ImageView get() = pieceView.findViewById(R.id.iv_device_battery_status)

    val electricTv: TextView get() = pieceView.findViewById(R.id.tv_device_battery_percent)

    val cameraPrivacyStateImg: View get() = pieceView.findViewById(R.id.camera_privacy_state_img)

    val loadingOnChangePrivacyPB: View get() = pieceView.findViewById(R.id.loading_change_camera_privacy_state)

    val privacyCenterHint: View get() = pieceView.findViewById(R.id.privacy_mode_hint_on_center)

    /**
     * devicePos and chnPos are only passed back through click callbacks, isSingleChannelDevice
     * picks whether battery data comes from the device or the channel, and the holder itself is
     * returned.
     */
    fun bind(
        devicePos: Int,
        chnPos: Int,
        dhDevice: DHDevice,
        dhChannel: DHChannel?,
        isSingleChannelDevice: Boolean,
        parentClickListener: OnDeviceItemClickListener?,
        canUpgrade: Boolean): CommonChannelViewHolder {

        // Either the device or the channel reporting "offline", in any letter case, marks the tile
        // offline; a null channel status leaves the decision to the device status.
        val isOffline = "offline".equals(dhDevice.status, true) ||
                "offline".equals(dhChannel?.status, true)
        val isOnline = !isOffline

        val isShowAlarm = DeviceHelper.isChannelFunctionAllowed(
            dhChannel,
            DHDevice.Function.seniorConfigure.name
        )
        // Visibility of the alarm button depends only on the seniorConfigure permission; when
        // offline it stays visible but dimmed, and its listener is set to null so taps do nothing.
        alarmBtn.visibility = if (isShowAlarm) View.VISIBLE else View.GONE
        if (isShowAlarm) {
            alarmBtn.lowAlpha(isOffline)
            alarmBtn.setOnClickListener(if (isOffline) null else View.OnClickListener {
                onNotificationClick(
                    parentClickListener,
                    devicePos,
                    chnPos,
                    it
                )
            })
            // Any snoozeStatus other than "on" or "off", including null, gets the default icon.
            alarmBtn.setImageResource(
                when {
                    "on".equals(dhChannel?.snoozeStatus, true) -> R.drawable.alarm_snooze_on
                    "off".equals(dhChannel?.snoozeStatus, true) -> R.drawable.alarm_snooze_off
                    else -> R.drawable.alarm_snooze_default
                }
            )
        }

        // Multi-channel devices read the level from the channel and single-channel devices from
        // the device; a missing level becomes -1, which fails the 0..100 check below and hides the
        // percentage text.
        val powerNumber = if (!isSingleChannelDevice) (dhChannel?.electricInfo?.minElectric)
        else dhDevice.electricInfo.minElectric
        val powerNum = powerNumber ?: -1

        val electricType =
            if (isSingleChannelDevice) dhDevice.electricType else dhChannel?.electricType
        // True when the channel model is a supported battery model or the "Electric" ability
        // exists (device-level for single-channel, channel-level otherwise); a null channel makes
        // the ability part null, and the == true turns that into false.
        val isShowPower = DeviceHelper.isElectricSupportedModel(dhChannel?.channelDevModel)
                || (if (isSingleChannelDevice) dhChannel?.hasAbilityInDevice("Electric")
                else dhChannel?.hasAbility("Electric")) == true

        val isPlugin = "adapter" == electricType
        // A plugged-in ("adapter") device at 80 shows the battery icon but no "80%" text, and so
        // does any device whose level is missing.
        val isShowElectric = isShowPower && powerNum in 0..100 && isOnline && !isPlugin

        electricTv.visibility = if (isShowElectric) View.VISIBLE else View.GONE
        if (isShowElectric) {
            electricTv.lowAlpha(isOffline)
            electricTv.text = "$powerNum%"
        }

        powerStatus.visibility = if (isShowPower) View.VISIBLE else View.GONE
        if (isShowPower) {
            val powerIconRes = DeviceMainPageHelper.getPowerIconRes(dhDevice, dhChannel, electricType, powerNum, isOffline, 0)
            powerStatus.lowAlpha(isOffline)

            // The helper returns 0 when it has no icon, and in that case the image already in the
            // view is kept.
            if (powerIconRes != 0)
                powerStatus.setImageResource(powerIconRes)
        }

        upgradeBtn.visibility = if (canUpgrade) View.VISIBLE else View.GONE
        if (canUpgrade) {
            // When offline the button stays visible with the offline drawable but has no click
            // listener.
            upgradeBtn.setOnClickListener(if (isOffline) null else View.OnClickListener {
                onUpgradeClick(
                    parentClickListener,
                    devicePos,
                    chnPos,
                    it
                )
            })
            upgradeBtn.setImageResource(if (isOffline) R.drawable.channel_upgrade_offline else R.drawable.channel_upgrade)
        }

        offlineText.showByFlag(isOffline)

        // The privacy toggle needs a channel, the device-level "CloseCamera" ability, a
        // configurable channel and the videoMonitor permission; isPrivacyOn needs only the ability
        // and a cameraStatus equal to "on" ignoring case.
        val isDevSupportCamera = dhChannel?.hasAbilityInDevice("CloseCamera") ?: false
        val isShowPrivacy = dhChannel != null
                && isDevSupportCamera
                && DeviceHelper.isChannelConfigurable(dhChannel)
                && DeviceHelper.isChannelFunctionAllowed(
            dhChannel,
            DHDevice.Function.videoMonitor.name
        )
        val isPrivacyOn = isDevSupportCamera && DHChannel.CameraStatus.on.name.equals(
            dhChannel?.cameraStatus,
            true
        )

        // With privacy on, the cover is hidden and the play button shows; the centre hint appears
        // only while online, and the gray shadow marks offline tiles.
        coverImg.showByFlag(!isPrivacyOn)
        playBtn.showByFlag(isPrivacyOn)
        privacyCenterHint.showByFlag(isPrivacyOn && isOnline)
        grayShadow.showByFlag(isOffline)

        privacyCoverImg.showByFlag(!isPrivacyOn && isOnline)
        cameraPrivacyStateImg.showByFlag(isShowPrivacy)

        // Offline disables and dims the toggle but its listener stays attached; isSelected holds
        // the current privacy state, which onPrivacyClick inverts to ask for the new one.
        if (isShowPrivacy) {
            cameraPrivacyStateImg.isEnabled = isOnline
            cameraPrivacyStateImg.isSelected = isPrivacyOn
            cameraPrivacyStateImg.lowAlpha(!isOnline)

            cameraPrivacyStateImg.setOnClickListener { onPrivacyClick(this, parentClickListener, dhChannel, it) }
        }

        // onPrivacyClick shows this spinner, so every bind hides it again, which restores the
        // toggle once the tile is rebound after the action.
        loadingOnChangePrivacyPB.visibility = View.GONE

        return this
    }

    /**
     * Swaps the toggle for the spinner and then requests the opposite of the toggle's selected
     * state; the listener is asserted with !!, so a privacy tile must be bound with a non-null
     * listener or the tap throws after the views have already been swapped.
     */
    private fun onPrivacyClick(
        holder: CommonChannelViewHolder,
        listener: OnDeviceItemClickListener?,
        dhChannel: DHChannel?,
        view: View?
    ) {
        holder.loadingOnChangePrivacyPB.visibility = View.VISIBLE
        holder.cameraPrivacyStateImg.visibility = View.GONE
        listener!!.onCameraAction(
            dhChannel?.deviceId,
            dhChannel?.channelId,
            !holder.cameraPrivacyStateImg.isSelected,
            DeviceMainPageHelper.ClickType.CAMERA_ACTION
        )
    }

    /**
     * Upgrade and notification taps forward the positions with their ClickType; a null listener
     * makes the tap do nothing.
     */
    private fun onUpgradeClick(
        listener: OnDeviceItemClickListener?,
        devicePos: Int,
        chnPos: Int,
        view: View?
    ) {
        listener?.onDeviceItemAction(devicePos, chnPos, DeviceMainPageHelper.ClickType.UPGRADE)
    }

    private fun onNotificationClick(
        listener: OnDeviceItemClickListener?,
        devicePos: Int,
        chnPos: Int,
        view: View?
    ) {
        listener?.onDeviceItemAction(devicePos, chnPos, DeviceMainPageHelper.ClickType.NOTIFICATION)
    }

    fun displayChannelCover(dhChannel: DHChannel) {

        var picUri: String? = dhChannel.picUrl

        // In auto cover mode both the URI and a local snapshot path come from the provider; in any
        // other mode the channel's picUrl is used as given and there is no local file.
        val localSnapshotFile: String? = if (DHChannel.CoverMode.auto.name.equals(dhChannel.picType, true)) {
            picUri = ServiceProviders.getDhDeviceCustomProvider().getChannelCoverUrl(dhChannel.deviceId, dhChannel.channelId)
            ServiceProviders.getDhDeviceCustomProvider().getLocalSnapshotPath(dhChannel.deviceId, dhChannel.channelId)
        } else {
            null
        }

        // A missing tag reads as "", so a view that never loaded a cover always passes the reload
        // check below.
        val tag = coverImg.getTag(R.id.cover_pic_uri_tag)?.toString() ?: ""

        val coverChannelId = "${dhChannel.deviceId}${dhChannel.channelId}"
        val preCoverChannelId = coverImg.getTag(R.id.cover_channel_tag)?.toString() ?: ""
        // The channel key is the device id and channel id joined together; it is compared with the
        // previous key and then overwritten before any loading starts.
        coverImg.setTag(R.id.cover_channel_tag, coverChannelId)
        val isSameChannel = coverChannelId == preCoverChannelId
        val coverChanged = picUri != tag
        val localSnapshotFileChanged = picUri?.startsWith("file://") == true
                && !ServiceProviders.getImageLoader().isCached(picUri)

        LogUtils.debug("testHomePageAlarmCoverTag", "displayChannelCover channel:${dhChannel.dhDevice?.name}-${dhChannel.channelName},channelTag:$coverChannelId,"
                +"previousChannelTag:$preCoverChannelId,localSnapshotFileChanged:$localSnapshotFileChanged,picUri:$picUri,previousUri:$tag,coverChanged:$coverChanged,"
        )
        // A reused view whose tag already holds the same http URI skips all loading and keeps its
        // current image.
        if (tag.isEmpty() || coverChanged || localSnapshotFileChanged) {
            // 封面Url不同，则进行加载
            LogUtils.debug("testHomePageAlarmCoverTag","  displayChannelCover channel:${dhChannel.dhDevice?.name},picUri:$picUri")

            val isAutoPic = DHChannel.CoverMode.auto.name.equals(dhChannel.picType, true)
            val isCached = ServiceProviders.getImageLoader().isCached(picUri)

            val tempDecoder = ServiceProviders.getDecodeProvider().getFileImageDecoder(dhChannel.deviceId)
            val displayImageOptions = DeviceMainPageHelper.createImageOptionsBuilder().apply {
                // For an auto cover on the same channel the fail image is 0, so a failed reload
                // does not replace the cover already shown with the default icon.
                if (isSameChannel && isAutoPic) {
                    // 是同一个通道，如果是自动更新，则不展示默认图标
                    showImageOnFail(0)
                }
            }.build()

            CoroutineScope(Dispatchers.Main).launch {
                // The tag is written before loading so that later steps can tell whether another
                // call has since claimed this view with a different URI.
                coverImg.setTag(R.id.cover_pic_uri_tag, picUri)
                displayImageOptions.defaultImageRes?.let { defaultImageRes ->
                    // 展示本地占位图
                    LogUtils.debug("testHomePageAlarmCoverTag","displayChannelCover channel:${dhChannel.dhDevice?.name}-${dhChannel.channelName},use default local cover resource")
                    coverImg.setImageResource(defaultImageRes)
                }

                // 自动封面使用本地缓存路径，否则使用封面Url
                val originLocalSnapshotFile = if (isAutoPic) localSnapshotFile else picUri

                // An auto cover uses the local snapshot path and other modes use picUri; the file
                // is shown only if it exists on disk after removing the prefix, and a network load
                // may still follow.
                if (originLocalSnapshotFile?.startsWith("file://") == true
                    && File(originLocalSnapshotFile.removeFilePrefix()).exists()
                ) {
                    // 尝试本地图片
                    displayImage(originLocalSnapshotFile, coverImg, displayImageOptions, tempDecoder)
                    LogUtils.debug("testHomePageAlarmCoverTag","displayChannelCover channel:${dhChannel.dhDevice?.name}-${dhChannel.channelName}, use local cover img,localFile:$originLocalSnapshotFile")
                }

                // Only URIs starting with "http" are downloaded, and the bitmap is applied only if
                // the tag still equals picUri, meaning no newer call has rebound the view
                // meanwhile.
                if (picUri?.startsWith("http") == true) {
                    // 联网图片
                    val (loadRet, bitmap) = tryLoadPic(
                        picUri,
                        DeviceMainPageHelper.getImageOptions(),
                        tempDecoder
                    )

                    LogUtils.debug("testHomePageAlarmCoverTag","displayChannelCover channel:${dhChannel.dhDevice?.name}-${dhChannel.channelName}  download  cover img finish,result:$loadRet,bitmap ${bitmap?.let { "exist" }?:"not exist"}" +
                            "picUri:$picUri,currentCoverPicUrl:${coverImg.getTag(R.id.cover_pic_uri_tag)} ")

                    val isSamePic = picUri == coverImg.getTag(R.id.cover_pic_uri_tag)
                    val isExist = loadRet && bitmap != null

                    // Clearing the tag after a failed load for the current URI makes it read as
                    // "", so the next call retries.
                    if (isSamePic && !isExist) {
                        // 加载失败则将标记置空
                        coverImg.setTag(R.id.cover_pic_uri_tag, null)
                    }

                    if (isExist) {

                        if (isSamePic) {
                            // 联网缓存拿到了图
                            coverImg.setImageBitmap(bitmap)
                        }

                        // isCached was read before loading started, so an auto cover that was not
                        // cached then is saved as the channel snapshot, even when the view has
                        // since moved on to another picture.
                        if (isAutoPic && !isCached) {
                            // 更新缓存的封面图
                            ServiceProviders.getDhDeviceCustomProvider().saveSnapshot(
                                dhChannel.deviceId,
                                dhChannel.channelId,
                                bitmap
                            )

                        }
                    }
                }
            }
        }
    }

}
